/*
 * Robolectric tests of the reminder screens, the ReminderPrefs storage and the alarms scheduled in
 * AlarmManager. Before each test the ReminderScheduler singleton is replaced, so alarms are set
 * through this test's application. alarmFor picks a reminder's alarm out of the shadow
 * AlarmManager by the "id" extra of its PendingIntent, and rows counts the entries on the settings
 * page. Together they check that the switch, the weekday buttons and the time lead to the expected
 * alarm or to none, and that a fired alarm posts a notification that opens the water screen.
 */
package daily.yoga.workout.beginner.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.me.ReminderAddActivity;
import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workout.beginner.reminder.notification.ReminderScheduler;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workouts.beginner.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {

    /**
     * Application used to reach the AlarmManager and NotificationManager shadows and the started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The scheduler is a process singleton holding the first test's context: give it this one's. */
    @Before
    public void freshScheduler() throws Exception {
        // The private no-argument constructor builds the replacement. The static INSTANCE field of
        // the nested Holder class is then overwritten, so every later getInstance call in this
        // test returns the new object. This has to run before any activity is built.
        Constructor<ReminderScheduler> ctor = ReminderScheduler.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        Field instance = Class.forName(ReminderScheduler.class.getName() + "$Holder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, ctor.newInstance());
    }

    /**
     * Scans every alarm the shadow AlarmManager holds and reads the saved intent of its
     * PendingIntent. It returns the first alarm whose "id" extra equals id, or null if none
     * matches. Alarms without the extra read as -1 and never match a reminder id.
     */
    private ScheduledAlarm alarmFor(int id) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Counts items in the reminder list adapter; the adapter count also covers rows that are not
     * laid out.
     */
    private int rows(ReminderSettingActivityV2 page) {
        return ((RecyclerView) page.findViewById(R.id.reminder_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void addedReminderIsListedSavedScheduledNotifiedAndKept() throws Exception {
        ReminderSettingActivityV2 page = Robolectric.buildActivity(ReminderSettingActivityV2.class).setup().get();
        // A newly opened page lists two reminders.
        assertEquals(2, rows(page));

        page.findViewById(R.id.reminder_add_btn).performClick();
        // The add button starts ReminderAddActivity, and that activity is built from the captured
        // intent.
        Intent addIntent = shadowOf(app).getNextStartedActivity();
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class, addIntent).setup().get();
        RecyclerView addList = add.findViewById(R.id.reminder_add_page_recycler_view);
        // first row: drink water (id 2), 18:41 Mon-Fri; add Saturday and save
        addList.getChildAt(0).findViewById(R.id.reminder_add_item_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the dayIds order used below, btn6 is the sixth weekday counting from Monday,
        // Saturday. Clicking it adds Saturday to the Monday-Friday days, and reminder_dialog_btn
        // then saves.
        dialog.findViewById(R.id.reminder_item_data_btn6).performClick();
        dialog.findViewById(R.id.reminder_dialog_btn).performClick();
        // Idling the main looper runs the work posted by the save before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(add.isFinishing());
        assertEquals(3, rows(page));
        // getDays()[5] is Saturday in a Monday = 0 array, so the saved config has to carry the day
        // added in the dialog.
        ReminderConfig saved = new ReminderPrefs().loadConfig(2);
        assertTrue(saved.isEnabled() && saved.isDisplayPage() && saved.getDays()[5]);

        // The saved reminder has an alarm, and its trigger time is checked in local time as 18:41.
        ScheduledAlarm alarm = alarmFor(2);
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(41, at.get(Calendar.MINUTE));

        // the alarm fires: the drink-water notification, whose tap opens the water screen
        alarm.operation.send();
        // Sending the PendingIntent and idling the looper delivers the alarm, which should post
        // notification 88.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(88);
        // The title must be the drink-water reminder string, and the content intent must target
        // WaterActivity.
        assertEquals(app.getString(R.string.reminder_title_drink_water),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(WaterActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // opening the page again keeps the added reminder
        assertEquals(3, rows(Robolectric.buildActivity(ReminderSettingActivityV2.class).setup().get()));
    }

    @Test
    public void switchAndDaysDecideTheAlarm() {
        ReminderSettingActivityV2 page = Robolectric.buildActivity(ReminderSettingActivityV2.class).setup().get();
        RecyclerView list = page.findViewById(R.id.reminder_recycler_view);
        // row 1: morning warm-up (id 3), off by default; switching it on schedules its alarm
        list.getChildAt(1).findViewById(R.id.reminder_item_switch_btn).performClick();
        // After the switch is turned on, an alarm carries id 3.
        assertNotNull(alarmFor(3));

        // only the day after tomorrow left: the alarm moves to that weekday at 08:00
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_YEAR, 2);
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 modulo 7 shifts
        // that to Monday = 0. For example Monday is 2 and gives 0, Saturday is 7 and gives 5, and
        // Sunday is 1 and gives 6.
        int targetIndex = (target.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
        // Buttons in Monday-first order to match that index; btn0 is Sunday, placed last.
        int[] dayIds = {R.id.reminder_item_data_btn1, R.id.reminder_item_data_btn2, R.id.reminder_item_data_btn3,
                R.id.reminder_item_data_btn4, R.id.reminder_item_data_btn5, R.id.reminder_item_data_btn6,
                R.id.reminder_item_data_btn0};
        // Clicks only the days whose stored state differs from "is the target day", leaving the
        // target as the only day selected whatever the defaults were.
        boolean[] days = new ReminderPrefs().loadConfig(3).getDays();
        for (int i = 0; i < 7; i++) {
            if (days[i] != (i == targetIndex)) {
                list.getChildAt(1).findViewById(dayIds[i]).performClick();
            }
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarmFor(3).getTriggerAtMs());
        // The alarm falls on the target's day of the year at 08:00.
        assertEquals(target.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));

        // no day left: no alarm; switched off: none either
        list.getChildAt(1).findViewById(dayIds[targetIndex]).performClick();
        // With no weekday selected, no alarm with id 3 remains.
        assertEquals(null, alarmFor(3));
        // Selecting Monday again brings an alarm back while the switch is still on.
        list.getChildAt(1).findViewById(dayIds[0]).performClick();
        assertNotNull(alarmFor(3));
        list.getChildAt(1).findViewById(R.id.reminder_item_switch_btn).performClick();
        assertEquals(null, alarmFor(3));
        // Turning the switch off also stores the reminder as disabled.
        assertFalse(new ReminderPrefs().loadConfig(3).isEnabled());
    }

    @Test
    public void oneDayReminderWhoseTimeHasPassedIsSetForNextWeek() {
        // morning warm-up (id 3) on today's weekday only, at 00:00, which has passed
        ReminderPrefs prefs = new ReminderPrefs();
        ReminderConfig config = prefs.loadConfig(3);
        // Only today's weekday is set, and the config is saved before the page opens, so the page
        // reads it from ReminderPrefs.
        boolean[] days = new boolean[7];
        days[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7] = true; // Monday = 0
        config.setDays(days);
        config.setTime(0, 0);
        prefs.saveConfig(config);

        ReminderSettingActivityV2 page = Robolectric.buildActivity(ReminderSettingActivityV2.class).setup().get();
        RecyclerView list = page.findViewById(R.id.reminder_recycler_view);
        list.getChildAt(1).findViewById(R.id.reminder_item_switch_btn).performClick();
        ScheduledAlarm alarm = alarmFor(3);
        assertNotNull(alarm);
        // Today's 00:00 has passed, so the next run is expected on the same weekday a week later,
        // more than six days (each 86,400,000 ms) from now.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 6 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void dialogClosedWithoutSavingLeavesTheSavedDays() {
        // The add page is built without an intent; its first row holds the reminder that is
        // already saved.
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class).setup().get();
        RecyclerView addList = add.findViewById(R.id.reminder_add_page_recycler_view);
        addList.getChildAt(0).findViewById(R.id.reminder_add_item_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn1 is Monday. The click changes it only inside the dialog, and dismiss closes the
        // dialog without pressing the save button.
        dialog.findViewById(R.id.reminder_item_data_btn1).performClick();
        dialog.dismiss();

        addList.getChildAt(0).findViewById(R.id.reminder_add_item_add_btn).performClick();
        // Opening the dialog again shows Monday selected, so the dismissed change did not reach
        // the saved days.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_item_data_btn1).isSelected());
    }
}
