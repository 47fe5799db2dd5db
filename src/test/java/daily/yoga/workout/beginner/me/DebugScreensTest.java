/*
 * Robolectric tests of the debug screens and the older weekly reminder. From DebugActivity, one
 * button opens a reminder preview screen, where a long click posts a reminder notification.
 * Another button opens a screen that overrides how long each action of a workout lasts: a fixed
 * count, a reset to the planned counts, or finish after the first count. The second test switches
 * reminders back on, adds Saturday, and checks the weekly alarms that result. It then fires one
 * alarm and checks the notification it posts. Both tests read notifications through the shown()
 * helper.
 */
package daily.yoga.workout.beginner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import daily.yoga.workout.beginner.DebugActivity;
import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.excercise.DebugSetActionTimesActivity;
import daily.yoga.workouts.beginner.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the notification posted under id 88. The reminder preview and the fired alarm are
     * both expected to post under this id, so this returns the most recent one.
     */
    private Notification shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(88);
    }

    @Test
    public void debugScreensPostNotificationsAndSetRepeatTimes() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();

        debug.findViewById(R.id.see_reminder_notify_activity).performClick();
        Intent reminders = shadowOf(debug).getNextStartedActivity();
        ReminderDebugActivity notify = Robolectric.buildActivity(ReminderDebugActivity.class, reminders).setup().get();
        // A long click on the morning warm-up item posts that reminder at once, with no alarm
        // involved.
        notify.findViewById(R.id.debug_item_morning_warmup).performLongClick();
        assertEquals(app.getString(R.string.reminder_title_morning_warmup),
                shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SpecialActivity.class.getName(),
                shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());

        debug.findViewById(R.id.set_action_repeatAndDuration).performClick();
        // This start is read from the application's shadow, not the debug activity's, so it is
        // expected to go through the application context.
        Intent times = shadowOf(app).getNextStartedActivity();
        DebugSetActionTimesActivity set = Robolectric.buildActivity(DebugSetActionTimesActivity.class, times).setup().get();
        // Keeps the first planned count of action 1 so that the reset below can be checked against
        // it.
        int planned = ActionRegistry.getAction(1).getCounts()[0];
        set.findViewById(R.id.repeat_2).performClick();
        assertTrue(set.isFinishing());
        // every action of a workout now counts 2
        assertEquals(2, ActionList.durationAt(ActionRegistry.getAction(1), 0));

        // A new page built from the same Intent shows the saved choice as selected, so the
        // override was stored.
        set = Robolectric.buildActivity(DebugSetActionTimesActivity.class, times).setup().get();
        assertTrue(set.findViewById(R.id.repeat_2).isSelected());
        set.findViewById(R.id.repeat_reset).performClick();
        assertEquals(planned, ActionList.durationAt(ActionRegistry.getAction(1), 0));
        // finish directly: every action ends after its first count
        set = Robolectric.buildActivity(DebugSetActionTimesActivity.class, times).setup().get();
        // This page is built again because choosing an option finishes it, as the isFinishing
        // check on repeat_2 shows.
        set.findViewById(R.id.go_finish_directly).performClick();
        assertEquals(1, ActionList.durationAt(ActionRegistry.getAction(1), 0));
    }

    @Test
    public void oldWeeklyReminderAlarmsCarryTheReminderIdAndRepeatWeekly() throws Exception {
        ReminderSettingActivity page = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        // Turning the switch off and on again restores the default schedule, Monday to Friday at
        // 20:00. Adding Saturday makes six days.
        page.findViewById(R.id.reminder_switch_btn).performClick(); // off
        page.findViewById(R.id.reminder_switch_btn).performClick(); // on again: Mon-Fri at 20:00
        page.findViewById(R.id.reminder_repeat_btn6).performClick(); // and Saturday

        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Keeps only the alarms whose PendingIntent carries the reminder action, so other
            // alarms the app schedules are not counted.
            if ("slim.women.fitness.workout.alarm.REMIND".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.add(alarm);
            }
        }
        assertEquals(6, alarms.size());
        boolean saturday = false;
        for (ScheduledAlarm alarm : alarms) {
            // There is one alarm per chosen weekday, each repeating every 7 × INTERVAL_DAY. That
            // gives 6 alarms for Monday to Saturday.
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);
            // The -1 default makes a missing "id" extra fail the check instead of passing
            // silently.
            assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
            // Collects with OR, so this is true if any of the six alarms falls on a Saturday.
            saturday |= at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        }
        assertTrue(saturday);

        // one fires: the daily-workout notification, whose tap opens the home screen
        alarms.get(0).operation.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper delivers it
        // and lets the notification be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.reminder_title_daily_workout),
                shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
