/*
 * Lets the user choose a debug repeat count from five options, stores it under
 * debug_action_repeat_times in the global shared preferences, and closes as soon as one is picked.
 * Each option view is tied to a fixed value: 1, 2 and 5 for the repeat views, 0 for the reset view
 * and -1 for the finish-directly view.
 */
package daily.yoga.workout.beginner.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workouts.beginner.R;

public class DebugSetActionTimesActivity extends BaseActivity {

    private View repeatOneView;
    private View repeatTwoView;
    private View repeatFiveView;
    private View repeatResetView;

    private View finishDirectlyView;

    private SharedPreferences prefs;

    private View[] repeatViews;

    private void setupOption(final View option, final int count) {
        // The stored value decides which option starts selected; with nothing stored, the default
        // 0 selects the reset option.
        int currentCount = prefs.getInt("debug_action_repeat_times", 0);
        if (count == currentCount) {
            option.setSelected(true);
        } else {
            option.setSelected(false);
        }

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so code that reads the value after finish sees the new count.
                prefs.edit().putInt("debug_action_repeat_times", count).apply();
                clearSelection();
                option.setSelected(true);
                finish();
            }
        });
    }

    private void clearSelection() {
        // Covers the finish-directly view as well, so after a click only the clicked option stays
        // selected.
        for (View v : repeatViews) {
            v.setSelected(false);
        }
    }

    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, DebugSetActionTimesActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_repeat_times);

        prefs = SharedPrefs.getGlobalPreferences();

        repeatOneView = findViewById(R.id.repeat_1);
        repeatTwoView = findViewById(R.id.repeat_2);
        repeatFiveView = findViewById(R.id.repeat_5);
        repeatResetView = findViewById(R.id.repeat_reset);
        finishDirectlyView = findViewById(R.id.go_finish_directly);

        // clearSelection walks this array, so it must hold all five views before any option is
        // clicked.
        repeatViews = new View[]{repeatOneView, repeatTwoView, repeatFiveView,
        repeatResetView, finishDirectlyView};

        setupOption(repeatOneView, 1);
        setupOption(repeatTwoView, 2);
        setupOption(repeatFiveView, 5);
        setupOption(repeatResetView, 0);
        setupOption(finishDirectlyView, -1);
    }
}
