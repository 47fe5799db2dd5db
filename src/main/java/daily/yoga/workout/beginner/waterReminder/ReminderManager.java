/*
 * Keeps one shared manager that decides, from the switches saved in "user_pref", whether to start
 * the step notification service, stop it or post a notification. init loads the preferences and
 * builds two StepNotificationAction objects, one with true and one with false. The scheduling
 * methods then pass one of them to KeepAliveManager.
 */
package daily.yoga.workout.beginner.waterReminder;

import android.content.Context;
import android.content.SharedPreferences;

import daily.yoga.workout.beginner.guard.service.KeepAliveManager;
import daily.yoga.workout.beginner.guard.service.StepNotificationAction;

/**
 * {@link #init(Context)} must be called before the reminder methods are used.
 */
public class ReminderManager {

  private StepNotificationAction enabledService;
  private StepNotificationAction disabledService;
  private static SharedPreferences prefs;

  /**
   * 唯一实例.
   */
  public static ReminderManager getInstance() {
    return ReminderManager.Holder.instance;
  }

  public void init(Context c) {
    prefs = c.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    enabledService = new StepNotificationAction(true);
    disabledService = new StepNotificationAction(false);
  }

  public void scheduleWaterReminder() {
    // The water switch counts as on when no value has been saved.
    if (prefs.getBoolean("notification_water_switch", true)) {
      KeepAliveManager.startAndRegister(enabledService);
    }
  }

  public void cancelWaterReminder() {
    KeepAliveManager.startAndRegister(disabledService);
  }

  public void refreshReminders() {
    // Either switch being on is enough to post. The step switch defaults to off and the water
    // switch to on.
    if (prefs.getBoolean("notification_step_switch", false)
        || prefs.getBoolean("notification_water_switch", true)) {
      enabledService.postNotification();
    }
  }

  private static final class Holder {
    private static ReminderManager instance = new ReminderManager();
  }

  private ReminderManager() {
  }
}
