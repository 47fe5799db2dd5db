/*
 * Settings screen for water intake. It shows the saved target, opens a dialog to change it,
 * toggles the water reminder and opens the reminder settings screen. The switch handler saves the
 * new state, updates the reminder through ReminderManager and posts a SwitchEvent. The target view
 * and preferences are static, so refreshTargetText can run without an instance once onCreate has
 * set both.
 */
package daily.yoga.workout.beginner.waterReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.dialog.WaterTargetInputDialog;
import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workouts.beginner.R;

public class WaterSettingActivity extends BaseActivity {

  /**
   * Static, and shared across instances of this screen. onDestroy clears it only while it still
   * holds this screen's view.
   */
  public static TextView targetText;
  public static SharedPreferences preferences;
  public View notificationSwitch;

  private void setupNotificationSwitch() {
    final ReminderManager mgr = ReminderManager.getInstance();
    notificationSwitch.setSelected(
        preferences.getBoolean("notification_water_switch", true));
    notificationSwitch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The view's selected state is the switch state, so a click inverts it.
        boolean status = !notificationSwitch.isSelected();
        notificationSwitch.setSelected(status);
        // Saved under the same key that ReminderManager reads, so the calls below see the new
        // value.
        preferences.edit().putBoolean("notification_water_switch", status).commit();

        // Without the step permission only the saved switch and the event change, not the service.
        if (preferences.getBoolean("step_permission_grant", false)) {
          if (status) {
            mgr.scheduleWaterReminder();
          } else {
            // With the step switch still on, refreshReminders posts instead of cancelling, because
            // it checks either switch and the step switch is true.
            if (preferences.getBoolean("notification_step_switch", false)) {
              mgr.refreshReminders();
            } else {
              mgr.cancelWaterReminder();
            }
          }
        }

        // Posted in every case, carrying the new state.
        EventBus.getDefault().post(SwitchEvent.of(status));
      }
    });
  }

  private void setupTargetIntake() {
    View target = findViewById(R.id.setting_target_intake);
    target.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Below KitKat the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          new WaterTargetInputDialog(WaterSettingActivity.this).show();
        }
      }
    });
  }

  public static void refreshTargetText() {
    // Shows 2000 when no target has been saved.
    targetText.setText(String.valueOf(preferences.getInt("totalintake", 2000)));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_water_setting);

    targetText = (TextView) findViewById(R.id.target_data);
    notificationSwitch = findViewById(R.id.setting_item_notification_switch);

    StatusBarHelper.setStatusBarColor(this, R.color.abc_popup_background_mtrl_mult);

    setupTargetIntake();

    View back = findViewById(R.id.title_bar_arrow);
    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WaterSettingActivity.this.finish();
      }
    });

    // This must come before refreshTargetText and setupNotificationSwitch, because both read
    // preferences.
    preferences = getSharedPreferences("user_pref", MODE_PRIVATE);
    refreshTargetText();
    setupNotificationSwitch();

    findViewById(R.id.setting_reminder).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(WaterSettingActivity.this, ReminderSettingActivityV2.class);
        startActivity(intent);
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Lets go of this screen's view, unless a newer screen has already set its own.
    if (targetText == findViewById(R.id.target_data)) {
      targetText = null;
    }
  }

}
