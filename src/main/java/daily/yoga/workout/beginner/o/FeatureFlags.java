package daily.yoga.workout.beginner.o;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import daily.yoga.workout.beginner.WorkoutApplication;

/**
 * Switches for the app's optional modules and checks of what the platform supports.
 */
public class FeatureFlags {

    /**
     * The health module: step counter, step and water reminders.
     */
    private static final boolean HEALTH_MODULE_ENABLED = true;

    public static boolean isFeatureEnabled() {
        return HEALTH_MODULE_ENABLED;
    }

    /**
     * The steps row belongs to the health module, so it is on only when that module is.
     */
    public static boolean isStepsEnabled() {
        return isFeatureEnabled();
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From API 31 exact alarms also need the user's permission.
     */
    public static boolean isExactAlarmSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) WorkoutApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }
}
