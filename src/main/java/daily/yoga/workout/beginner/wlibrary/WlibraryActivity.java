/*
 * Shows the action library as a vertical list backed by ActionDataHolder. The holder is loaded on
 * create and then again on each resume, and the adapter is then told to redraw from the same items
 * list. The title bar arrow goes back the same way as the system back button.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.data.ActionDataHolder;
import daily.yoga.workouts.beginner.R;

public class WlibraryActivity extends BaseActivity {

    private LibraryAdapter adapter;

    /**
     * Builds the launch intent. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, as
     * startActivity then requires.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, WlibraryActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void refreshList() {
        // The adapter was built from ActionDataHolder.items, so the redraw shows the reload only
        // as far as load changes that same list.
        ActionDataHolder.load();
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        View arrow =  findViewById(R.id.title_bar_arrow);
        TextView title = (TextView) findViewById(R.id.title_bar_text);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(getString(R.string.library_title));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // The status bar color API exists only from Lollipop on, so older devices keep their
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        initTitleBar();

        Application app = getApplication();

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.library_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));

        // Loaded here so the adapter has data at once. onResume loads it again right after.
        ActionDataHolder.load();
        adapter = new LibraryAdapter(ActionDataHolder.items);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
}
