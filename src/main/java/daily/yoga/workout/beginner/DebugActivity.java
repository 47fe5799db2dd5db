/*
 * Debug screen with two buttons: one opens DebugSetActionTimesActivity through its intent factory
 * with argument 0, the other opens ReminderDebugActivity.
 */
package daily.yoga.workout.beginner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import daily.yoga.workout.beginner.excercise.DebugSetActionTimesActivity;
import daily.yoga.workout.beginner.me.ReminderDebugActivity;
import daily.yoga.workouts.beginner.R;

public class DebugActivity extends BaseActivity{

    private void setupActionTimesButton() {
        findViewById(R.id.set_action_repeatAndDuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = DebugSetActionTimesActivity.createIntent(getApplicationContext(),0);
                startActivity(intent);
            }
        });
    }

    private void setupReminderButton() {
        findViewById(R.id.see_reminder_notify_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderDebugActivity.start(DebugActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Both setup methods look up views by id, so they must run after setContentView has
        // inflated the layout.
        setupActionTimesButton();
        setupReminderButton();
    }
}
