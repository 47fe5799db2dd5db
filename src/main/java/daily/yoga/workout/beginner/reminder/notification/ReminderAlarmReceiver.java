/*
 * Handles fired reminder alarms. It looks up the ReminderType from the intent's "id" extra, shows
 * its notification and asks ReminderScheduler for the next occurrence, since the scheduler sets
 * one-shot alarms.
 */
package daily.yoga.workout.beginner.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.util.log.Logger;

public class ReminderAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = ReminderAlarmReceiver.class.getSimpleName();

    /**
     * Builds the explicit intent that ReminderScheduler wraps; the same id is that PendingIntent's
     * request code.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        intent.putExtra("id", id);
        return intent;
    }

    private void rescheduleAlarm(ReminderType reminderType) {
        ReminderScheduler.getInstance().scheduleAlarm(reminderType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which the registry maps to WATER_ID_0; unknown ids give null
        // and are ignored.
        ReminderType reminderType = ReminderRegistry.getReminder(intent.getIntExtra("id", 0));
        Logger.log(TAG, "ReminderAlarmReceiver#onReceive " + reminderType);
        if (reminderType != null) {
            NotificationHelper.getInstance().showNotification(context, reminderType);
            rescheduleAlarm(reminderType);
        }
    }
}
