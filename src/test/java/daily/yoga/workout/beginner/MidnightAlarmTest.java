/*
 * Checks under Robolectric that the midnight alarm is scheduled within the next day and that
 * firing it through KeepAliveService counts one ResetEvent and leaves a midnight alarm set. It
 * also checks that a clock-change broadcast counts one TimeSetEvent and reschedules, and that the
 * trigger falls at local midnight in a zone on daylight time. An EventBus subscriber counts the
 * events, and the alarm is found by the action of its saved intent.
 */
package daily.yoga.workout.beginner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import common.time.core.receiver.event.TimeSetEvent;
import daily.yoga.workout.beginner.guard.service.KeepAliveService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MidnightAlarmTest {

    /**
     * Counts the events it receives while registered on the default EventBus. The test registers
     * it before acting and unregisters it in finally.
     */
    public static class Events {
        int resets;
        int timeSets;

        @Subscribe
        public void onReset(ResetEvent event) {
            resets++;
        }

        @Subscribe
        public void onTimeSet(TimeSetEvent event) {
            timeSets++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first scheduled alarm whose PendingIntent saved an intent with action
     * action_midnight, or null when none is scheduled.
     */
    private ScheduledAlarm midnightAlarm(ShadowAlarmManager alarms) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("action_midnight".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void midnightRollsTheDayOverAndAClockChangeMovesTheAlarm() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        try {
            new MidnightAlarmService().onRestart(app); // as WorkoutApplication.initModules does
            ScheduledAlarm alarm = midnightAlarm(alarms);
            assertNotNull(alarm);
            long wait = alarm.triggerAtTime - System.currentTimeMillis();
            // The trigger must lie in the future and no more than a day away, with one second of
            // slack.
            assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY + 1000);

            // midnight: the alarm starts the service with its action; the day rolls over, a new alarm is set
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
            // The alarm is cancelled before its PendingIntent is sent by hand, so a midnight alarm
            // found afterward must have been set again rather than left over.
            alarm.operation.send();
            Intent start = shadowOf(app).getNextStartedService();
            // Sending only records the start request; here the service is built and given that
            // intent, as the system would.
            Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1);
            assertEquals(1, events.resets);
            assertNotNull(midnightAlarm(alarms));

            // the clock is changed: one TimeSetEvent, and the midnight alarm is set anew
            app.getSystemService(AlarmManager.class).cancel(midnightAlarm(alarms).operation);
            // The earlier cancel means the alarm asserted below must come from the reaction to
            // this broadcast.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            // Broadcasts are delivered on the main looper, so the looper is idled before the
            // events are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.timeSets);
            assertNotNull(midnightAlarm(alarms));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void midnightAlarmIsSetForLocalMidnightInSummerTime() {
        // a zone now on daylight saving time: Berlin in the northern summer, Sydney in the southern one
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin");
        if (!zone.inDaylightTime(new Date())) {
            zone = TimeZone.getTimeZone("Australia/Sydney");
        }
        // The default time zone is global to the JVM, so it is restored in finally.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            new MidnightAlarmService().onRestart(app);
            Calendar at = Calendar.getInstance(zone);
            at.setTimeInMillis(midnightAlarm(shadowOf(app.getSystemService(AlarmManager.class))).triggerAtTime);
            // Read in the same zone, the trigger must fall in hour 0. An error of one hour from
            // daylight time would show up as 23 or 1.
            assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
