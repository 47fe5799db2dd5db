/*
 * Settings screen for the step target and the step notification. Tapping the target item opens
 * StepTargetInputDialog. The shown target refreshes on Tick events, which the activity receives
 * between onCreate and onDestroy. The notification switch starts from StepCounter's enabled state.
 * Each tap stores the new state under "notification_step_switch" in "user_pref", starts, updates
 * or stops the notification service, and posts BooleanFlag with the new state.
 */
package daily.yoga.workout.beginner.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.dialog.StepTargetInputDialog;
import daily.yoga.workout.beginner.steps.event.BooleanFlag;
import daily.yoga.workout.beginner.steps.event.Tick;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepSettingActivity extends BaseActivity {
    /**
     * Static, and reassigned in every onCreate; the switch listener reads it through the class.
     */
    private static SharedPreferences prefs;
    private TextView targetCountView;

    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, StepSettingActivity.class);
        intent.putExtra("entry", entry);
        // Non-Activity contexts cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so it is
        // added only for them.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void setupTargetItem() {
        findViewById(R.id.step_setting_item_target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StepTargetInputDialog(StepSettingActivity.this).show();
            }
        });
        this.targetCountView = (TextView) findViewById(R.id.target_step_count);
        // Called only after targetCountView is found, since refreshTargetCount writes to it.
        refreshTargetCount();
    }

    private void setupNotificationSwitch() {
        final StepCounter instance = StepCounter.getInstance();
        final View notificationSwitch = findViewById(R.id.step_setting_item_notification_switch);
        // The initial state comes from StepCounter, not from the stored preference.
        notificationSwitch.setSelected(instance.isNotificationEnabled());
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = !notificationSwitch.isSelected();
                notificationSwitch.setSelected(isSelected);
                instance.setNotificationEnabled(isSelected);
                StepSettingActivity.prefs.edit().putBoolean("notification_step_switch", isSelected).commit();
                // Turning the switch on starts the service. Turning it off updates the
                // notification while "notification_water_switch" is on (true when never stored);
                // only when both are off is stopAlternateService called.
                if (isSelected) {
                    instance.startNotificationService();
                } else if (StepSettingActivity.prefs.getBoolean("notification_water_switch", true)) {
                    instance.updateNotification();
                } else {
                    instance.stopAlternateService();
                }
                EventBus.getDefault().post(BooleanFlag.of(isSelected));
            }
        });
    }

    private void setupTitleBar() {
        ((TextView) findViewById(R.id.title_bar_text)).setText(R.string.steps_setting_title);
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StepSettingActivity.this.finish();
            }
        });
    }

    private void refreshTargetCount() {
        this.targetCountView.setText(Integer.toString(StepCounter.getInstance().getStepTarget()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_step_setting);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        EventBus.getDefault().register(this);
        // Assigned before the switch listener exists, so a click always finds prefs set.
        prefs = getSharedPreferences("user_pref", MODE_PRIVATE);
        setupTitleBar();
        setupTargetItem();
        setupNotificationSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepsChanged(Tick tick) {
        refreshTargetCount();
    }
}
