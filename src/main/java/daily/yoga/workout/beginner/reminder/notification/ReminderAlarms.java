package daily.yoga.workout.beginner.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

/**
 * Schedules repeating reminder alarms with an explicit interval. ReminderScheduler instead sets
 * one-shot alarms and relies on the receiver to re-arm.
 */
public class ReminderAlarms {
    public static final String TAG = "a";
    static final String ALARM_ACTION_REMIND =
            "slim.women.fitness.workout.alarm.REMIND";

    /**
     * Schedules reminder alarm to be sent on a daily or weekday basis
     *
     * @param context    Context
     * @param type       0 for a one-time alarm, 1 for daily, 2 for weekly
     * @param hour       Hour portion of the time to invoke this alarm
     * @param minute     Minute portion of the time to invoke this alarm
     * @param reminderId Reminder id
     * @param weekday    Day of the week (only applies for weekday reminders)
     */
    public static void setReminderAlarm(Context context, int type, int hour,
                                        int minute, int reminderId, int weekday) {
        // 计算两个提醒之间的时间间隔
        long interval = 0;
        // Type 0 leaves the interval at 0, meaning a one-time alarm.
        if (type == 1) {
            interval = AlarmManager.INTERVAL_DAY;
        } else if (type == 2) {
            interval = AlarmManager.INTERVAL_DAY * 7;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Builds today's date at hour:minute:01. Milliseconds are left as they were at the time of
        // the call.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 1);

        Intent i = new Intent(ALARM_ACTION_REMIND);
        i.setClass(context, ReminderAlarmReceiver.class);
        i.putExtra("intervalMillis", interval);
        i.putExtra("id", reminderId);

        // The request code is the weekday, and FLAG_CANCEL_CURRENT drops any earlier PendingIntent
        // with the same code. Calling again for the same weekday therefore replaces that day's
        // alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                weekday, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    computeNextTriggerTime(weekday, cal.getTimeInMillis()), interval, pi);
        } else {
            // Before KitKat, a one-time alarm uses today's time as is. Repeating alarms start at
            // the next matching day.
            if (type == 0) {
                am.set(AlarmManager.RTC_WAKEUP,
                        cal.getTimeInMillis(), pi);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        computeNextTriggerTime(weekday, cal.getTimeInMillis()), interval, pi);
            }
        }

        // Recomputed only for the log line below.
        cal.setTimeInMillis(computeNextTriggerTime(weekday, cal.getTimeInMillis()));
        Log.d(TAG, "alarm set: week: " + weekday + " " + cal.getTime());
    }

    /**
     * The action, target class and request code must match those used when scheduling, because
     * PendingIntent matching ignores extras.
     */
    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action);
        intent.setClass(context, ReminderAlarmReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context,
                id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
        Log.d(TAG, "alarm cancel: " + id);
    }

    /**
     * Cancels reminder alarm
     *
     * @param context    Context
     * @param weekday    Weekday the alarm was scheduled for, its request code
     */
    public static void cancelReminderAlarm(Context context, int weekday) {
        cancelAlarm(context, ALARM_ACTION_REMIND, weekday);
    }

    /**
     * Compute trigger time in milliseconds
     * <p>
     * If trigger time is a time that has already elapsed, next valid trigger time is determined.
     * From next valid trigger time, subsequent trigger times can be generated through
     * specified interval.
     *
     * @param day               Day of the week, 1 for Monday through 7 for Sunday,
     *                          or 0 for a daily reminder
     * @param referenceTimeInMs Reference time at which trigger time is computed
     */
    private static long computeNextTriggerTime(int day, long referenceTimeInMs) {
        long intervalInMs = 0;
        if (day == 0) {
            intervalInMs = AlarmManager.INTERVAL_DAY;
            if (referenceTimeInMs > System.currentTimeMillis()) {
                return referenceTimeInMs;
            }
        } else {
            Calendar currentCalendar = Calendar.getInstance();
            int today = currentCalendar.get(Calendar.DAY_OF_WEEK);

            // Calendar counts Sunday=1 through Saturday=7. This remaps to Monday=1 through
            // Sunday=7 to match the day parameter.
            if (Calendar.SUNDAY == today) {
                today = 7;
            } else if (Calendar.MONDAY == today) {
                today = 1;
            } else if (Calendar.TUESDAY == today) {
                today = 2;
            } else if (Calendar.WEDNESDAY == today) {
                today = 3;
            } else if (Calendar.THURSDAY == today) {
                today = 4;
            } else if (Calendar.FRIDAY == today) {
                today = 5;
            } else if (Calendar.SATURDAY == today) {
                today = 6;
            }

            if (day != today) {
                int calendarDay = 0;
                if (day > today) {
                    calendarDay = day - today;
                    return referenceTimeInMs + AlarmManager.INTERVAL_DAY * calendarDay;
                } else if (day < today) {
                    // Wraps into next week. With today Wednesday (3) and day 1 (Monday), 1 - 3 + 7
                    // = 5 days ahead.
                    calendarDay = day - today + 7;
                    return referenceTimeInMs + AlarmManager.INTERVAL_DAY * (calendarDay);
                }
                return 0;
            } else {
                // On the same weekday, the alarm is today if the time is still ahead, otherwise
                // one week later.
                if (referenceTimeInMs > System.currentTimeMillis()) {
                    return referenceTimeInMs;
                } else {
                    intervalInMs = AlarmManager.INTERVAL_DAY * 7;
                }
            }
        }
        return referenceTimeInMs + intervalInMs;
    }

    public static void scheduleWeekly(Context context, int day, int hour, int minute) {
        try {
            // The weekday is the request code, so each of the seven days has its own alarm.
            // Rescheduling one day replaces only that day's alarm. Each carries the daily workout id.
            setReminderAlarm(context, 2, hour, minute, ReminderType.DAILY_WORKOUT.getId(), day);
        } catch (Exception e) {
        }
    }
}
