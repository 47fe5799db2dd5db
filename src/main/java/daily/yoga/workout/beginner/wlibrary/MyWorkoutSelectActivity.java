/*
 * Shows the workout items of one workout in a list and lets the user leave for that workout's
 * action list. The workout id comes from the launching intent, and WorkoutRepository2 is reloaded
 * for it on create and again on every resume before the adapter is told to redraw. A static field
 * keeps at most one live instance: each new one finishes the one before it. The save button
 * finishes this screen and starts another activity through the application context.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.LogUtil;
import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.data.WorkoutRepository2;
import daily.yoga.workouts.beginner.R;

public class MyWorkoutSelectActivity extends BaseActivity {
    /**
     * The screen currently on top. onCreate replaces it and onDestroy clears it, so an older
     * instance can be finished from a newer one.
     */
    private static MyWorkoutSelectActivity instance;

    private WorkoutListAdapter adapter;
    private RelativeLayout dayBtnContainer;

    private boolean editMode = false;
    private ImageView saveButton;

    private int workoutId;

    private void loadWorkoutId() {
        Intent intent = getIntent();
        // Falls back to workout 1 when the extra is missing.
        workoutId = intent.getIntExtra("workout_id", 1);
        LogUtil.debug("maple", "workoutId =  " + workoutId);
    }

    /**
     * Builds the launch intent. The entry value is stored but not read in this class.
     */
    public static Intent createIntent(Context context, int entry, int workoutId) {
        Intent intent = new Intent(context, MyWorkoutSelectActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("workout_id", workoutId);
        // Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android needs for
        // startActivity from such a context. The save button calls this with the application
        // context, so it takes this path.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void refreshList() {
        // The adapter keeps the list object it was given in onCreate, so the redraw shows the
        // reload only as far as loadWorkouts changes that same list.
        WorkoutRepository2.loadWorkouts(workoutId);
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        View arrow =  findViewById(R.id.title_bar_arrow);
        TextView title = (TextView) findViewById(R.id.title_bar_text);
        saveButton = (ImageView) findViewById(R.id.title_bar_save);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(getString(R.string.my_workout_list_select));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode starts false in each instance, so the first tap makes it true and opens
                // the action list in edit mode. A second tap on the same instance goes back to
                // false and reopens this screen.
                editMode = !editMode;
                finish();
                if (editMode) {
                    Intent intent = MyWorkoutActionListActivity.createIntent(getApplicationContext(), workoutId, 0, 0, null, true);
                    getApplicationContext().startActivity(intent);
                } else {
                    Intent intent = MyWorkoutSelectActivity.createIntent(getApplicationContext(), 0, workoutId);
                    getApplicationContext().startActivity(intent);
                }
            }
        });

        // This runs during onCreate, before any tap, so editMode is still false and the save icon
        // is shown.
        if (editMode) {
            saveButton.setImageResource(R.drawable.my_workout_eidt);
        } else {
            saveButton.setImageResource(R.drawable.my_workout_save);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workout_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        // Finishing the earlier screen before taking its place keeps one instance on the back
        // stack.
        if (instance != null) {
            instance.finish();
        }
        instance = this;

        initTitleBar();

        // Runs after initTitleBar, which is fine because the click handlers read workoutId only
        // when tapped.
        loadWorkoutId();

        Application app = getApplication();

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.library_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));

        // onResume follows onCreate, so the repository is loaded twice when the screen opens.
        WorkoutRepository2.loadWorkouts(workoutId);
        adapter = new WorkoutListAdapter(WorkoutRepository2.workoutItems);
        recyclerView.setAdapter(adapter);

        dayBtnContainer = (RelativeLayout) findViewById(R.id.day_btn_container);
        // The day buttons in the shared layout are not used here.
        dayBtnContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the field, and this check keeps it from being
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
}
