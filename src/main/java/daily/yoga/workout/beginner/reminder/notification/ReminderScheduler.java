/*
 * Sets one-shot RTC_WAKEUP alarms for reminder types from per-id settings in ReminderPrefs:
 * enabled weekdays and a time of day. scheduleAlarm computes the delay to the next enabled weekday
 * at that time. The PendingIntent targets ReminderAlarmReceiver with the type id as request code,
 * and the receiver reschedules after each firing, which chains the reminder. cancelAlarm rebuilds
 * an equal PendingIntent so AlarmManager finds and removes it.
 */
package daily.yoga.workout.beginner.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import common.util.log.Logger;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.reminders.ReminderConfig;
import daily.yoga.workout.beginner.reminders.ReminderPrefs;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.util.Map;

public class ReminderScheduler {
    public static final String TAG = "b";
    private final Context context = WorkoutApplication.getAppContext();
    private final ReminderPrefs configStore = new ReminderPrefs();
    /**
     * Overwritten by every computeDelayMillis call, so it holds only the config loaded last.
     */
    private ReminderConfig currentConfig;

    public static ReminderScheduler getInstance() {
        return ReminderScheduler.Holder.INSTANCE;
    }

    public void cancelAlarm(ReminderType reminderType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(reminderType);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        Logger.log(TAG, "#cancelAlarm " + reminderType);
    }

    /**
     * Walks every registered id, including ones never scheduled; cancelling an alarm that was
     * never set has no effect.
     */
    public void cancelAll() {
        for (Map.Entry<Integer, ReminderType> entry : ReminderRegistry.getReminders().entrySet()) {
            ReminderType reminder = entry.getValue();
            cancelAlarm(reminder);
        }
    }

    private long computeDelayMillis(ReminderType reminderType) {
        int id = reminderType.getId();
        currentConfig = configStore.loadConfig(id);
        boolean[] days = currentConfig.getDays();
        long timeOfDay = currentConfig.getTime();
        LocalDateTime today = new LocalDateTime();
        int day = today.getDayOfWeek();
        // then is today's date at the configured time: withMillisOfDay(0) gives midnight, plus the
        // stored milliseconds, which fit an int for any time within a day (at most 86,399,999).
        LocalDateTime then = today.withDayOfWeek(day).withMillisOfDay(0).plusMillis((int) timeOfDay);
        // search the next enabled weekday, starting today or tomorrow, up to the same weekday a
        // week later (the only day of a one-day reminder whose time has passed today)
        int index = today.isAfter(then) ? 1 : 0;
        for (; index <= 7; index++) {
            // days runs 0 for Monday to 6 for Sunday, Joda's day-of-week minus one. Example:
            // Friday (5) at 20:00 with a 19:00 reminder starts at index 1; with only Monday
            // enabled, slots 5 and 6 fail, and index 3 gives (4+3)%7 = 0, Monday.
            if (days[(day - 1 + index) % 7]) {
                break;
            }
        }
        // With no enabled day among the eight checked, this returns -1, which scheduleAlarm treats
        // as "schedule nothing".
        if (index > 7) {
            return -1;
        }
        then = then.plusDays(index);
        // Milliseconds from now to the trigger; in the Friday example, Monday 19:00 minus Friday
        // 20:00, that is 71 hours.
        return new Period(today, then, PeriodType.millis()).getMillis();
    }

    public void scheduleAlarm(ReminderType reminderType) {
        long durationMillis = computeDelayMillis(reminderType);
        if (durationMillis == -1) {
            Logger.log(TAG, "durationMillis = -1, do nothing");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(reminderType);

        // The delay was measured from a slightly earlier instant, so the trigger lands at or a few
        // milliseconds after the configured time.
        long triggerTimeMillis = System.currentTimeMillis() + durationMillis;
        if (alarmManager != null) {
            // set() is inexact from API 19, so the system may defer delivery.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
        }
    }

    public void rescheduleAll() {
        for (Map.Entry<Integer, ReminderType> entry : ReminderRegistry.getReminders().entrySet()) {
            ReminderType reminder = entry.getValue();

            int id = reminder.getId();
            ReminderConfig config = configStore.loadConfig(id);
            boolean displayPage = config.isDisplayPage();
            boolean enabled = config.isEnabled();

            if (displayPage && enabled) {
                scheduleAlarm(reminder);
            }
        }
    }

    private PendingIntent createPendingIntent(ReminderType reminderType) {
        int id = reminderType.getId();
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and intent.
        // Scheduling again therefore replaces the pending alarm, and cancelAlarm matches it.
        return PendingIntent.getBroadcast(context, id,
                ReminderAlarmReceiver.createIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static final class Holder {
        private static ReminderScheduler INSTANCE = new ReminderScheduler();
    }

    private ReminderScheduler() {
    }
}
