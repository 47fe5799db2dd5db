/*
 * Keeps an alarm that fires just after each local midnight; each firing posts ResetEvent and sets
 * the next alarm. As a KeepAliveAction, onServiceStart is where the pending intent arrives;
 * reschedule also runs from onRestart and whenever a TimeSetEvent arrives, since a clock or zone
 * change moves midnight. Every reschedule cancels the pending alarm, sets the next one and
 * registers this action with KeepAliveManager again.
 */
package daily.yoga.workout.beginner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import daily.yoga.workout.beginner.guard.service.KeepAliveAction;
import daily.yoga.workout.beginner.guard.service.KeepAliveManager;
import daily.yoga.workout.beginner.o.FeatureFlags;

import java.util.TimeZone;

import common.time.core.receiver.event.TimeSetEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MidnightAlarmService extends KeepAliveAction {

    /**
     * Looked up once, from the application context, when the object is constructed.
     */
    private final AlarmManager alarmManager;

    /**
     * Registers with EventBus at construction, so onTimeChanged receives TimeSetEvent from then
     * on.
     */
    public MidnightAlarmService() {
        EventBus.getDefault().register(this);
        alarmManager =
                (AlarmManager) WorkoutApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }
    /**
     * Milliseconds left until the next local midnight, using the zone's current UTC offset,
     * daylight saving included. For example, at local 23:00 this gives 3,600,000.
     */
    private long computeMillisUntilMidnight() {
        long now = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // now % DAY is the time elapsed since local midnight. At 06:30 that is 23,400,000, which
        // leaves 63,000,000. At exactly midnight the result is a full day, never 0.
        return DateUtils.DAY_IN_MILLIS - now % DateUtils.DAY_IN_MILLIS;
    }

    private void scheduleNext() {
        // The result is back in UTC epoch millis, which AlarmManager.RTC expects. The extra 1000
        // ms puts the trigger one second past midnight, inside the new day.
        long triggerAt = System.currentTimeMillis() + computeMillisUntilMidnight() + 1000;
        PendingIntent pi = createPendingIntent();
        if (FeatureFlags.isExactAlarmSupported()) {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, pi);
        } else {
            // Fallback when exact alarms are off; the system may delay or batch a plain set.
            alarmManager.set(AlarmManager.RTC, triggerAt, pi);
        }
    }

    private void reschedule() {
        // Cancelling first clears any alarm already set with an equal PendingIntent before the new
        // time is set.
        cancelAlarm();
        scheduleNext();
        KeepAliveManager.register(this);
    }

    private void cancelAlarm() {
        PendingIntent pi = createPendingIntent();
        alarmManager.cancel(pi);
    }

    @Override
    public void onServiceStart(Service service, Intent intent) {
        // The reset is posted before the next alarm is set, so subscribers see it on every service
        // start.
        EventBus.getDefault().post(ResetEvent.INSTANCE);
        reschedule();
    }

    @Override
    public String getAction() {
        return "action_midnight";
    }

    /**
     * Request code 1 plus buildIntent() identify the alarm, and cancelAlarm builds an equal
     * PendingIntent to match it. FLAG_ONE_SHOT allows it to be sent once, and FLAG_IMMUTABLE stops
     * the sender from filling in the intent.
     */
    public PendingIntent createPendingIntent() {
        return PendingIntent.getService(
                WorkoutApplication.getAppContext(),
                1,
                buildIntent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void onRestart(Context context) {
        reschedule();
    }

    /**
     * Delivered on the main thread, like the other subscribers in these files.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeSetEvent event) {
        reschedule();
    }
}
