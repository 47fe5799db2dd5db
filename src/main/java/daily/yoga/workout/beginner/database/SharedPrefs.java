/*
 * Hands out three separate private preference files from the application context, one per purpose;
 * each call asks the framework again, so WorkoutApplication's context must already exist.
 */
package daily.yoga.workout.beginner.database;

import android.content.Context;
import android.content.SharedPreferences;

import daily.yoga.workout.beginner.WorkoutApplication;

public class SharedPrefs {

    public static SharedPreferences getGlobalPreferences() {
        return WorkoutApplication.getAppContext().getSharedPreferences("global_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSecondaryPreferences() {
        return WorkoutApplication.getAppContext().getSharedPreferences("global_sp1", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getReminderPreferences() {
        return WorkoutApplication.getAppContext().getSharedPreferences("reminder_sp", Context.MODE_PRIVATE);
    }

}
