/*
 * Shows the 30-day meal plan as a two-column grid of MealDayAdapter cells and opens
 * DailyDietActivity for the tapped day. onCreate() sets up the grid and the title bar.
 * loadDietValues() then reads the diet column of every row in the results table into dietValues,
 * using MealDbHelper's shared handle.
 */
package daily.yoga.workout.beginner.meal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.NoOpHelper;
import daily.yoga.workouts.beginner.R;

import java.util.ArrayList;

public class MealplanActivity extends BaseActivity implements MealDayAdapter.OnDayClickListener {
	private RecyclerView recyclerView;
	/**
	 * Holds one entry per results row, in the order the query returns them.
	 */
	private ArrayList<Integer> dietValues = new ArrayList<Integer>();
	private View backArrow;

	private void loadDietValues() {
		// The handle is closed again right after reading, so it is not held open while the screen
		// is visible.
		SQLiteDatabase db = MealDbHelper.openDatabase(this);
		Cursor cursor = db.query("results", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			// The column index is looked up once and reused for every row; an empty table adds
			// nothing.
			int index = cursor.getColumnIndex("diet");
			do {
				dietValues.add(cursor.getInt(index));
			} while (cursor.moveToNext());
		}
		cursor.close();
		MealDbHelper.closeDatabase();
	}

	private void setupTitleBar() {
		backArrow = findViewById(R.id.title_bar_arrow);
		TextView titleBarTextView = (TextView) findViewById(R.id.title_bar_text);
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBarTextView.setText(getString(R.string.nav_meal));
	}

	@Override
	public void onDayClick(int day) {
		Intent intent = new Intent(this, DailyDietActivity.class);
		// The zero-based adapter position becomes the diet_day extra, which DailyDietActivity uses
		// directly as its list index; the intent is started with request code 11.
		intent.putExtra("diet_day", day);
		startActivityForResult(intent, 11);
	}

	@Override
	public void onBackPressed() {
		NoOpHelper.noop();
		super.onBackPressed();
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
		setContentView(R.layout.activity_meal_plan);
		recyclerView = (RecyclerView) findViewById(R.id.rv_diet_days);
		recyclerView.setHasFixedSize(true);
		ViewCompat.setNestedScrollingEnabled(recyclerView, false);
		// Two columns, vertical scrolling, not reversed.
		LinearLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		final MealDayAdapter adapter = new MealDayAdapter(this, dietValues);
		recyclerView.setAdapter(adapter);
		adapter.setOnDayClickListener(this);
		setupTitleBar();
		loadDietValues();
	}

}
