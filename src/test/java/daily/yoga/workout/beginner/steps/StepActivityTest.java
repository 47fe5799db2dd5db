/*
 * Robolectric tests of the step screen, from granting the activity recognition permission to
 * sensor readings, saved records, the ongoing notification and the daily target. setUp renews the
 * singletons, runs AsyncTask work inline and adds a step counter sensor to the shadow
 * SensorManager. agreeOnSplash starts the health module, and walk sends the sensor's running total
 * to its listeners. The tests rely on the first reading only setting a baseline, and on a baseline
 * stored by an earlier session letting steps taken while the app was closed count. They also check
 * a week chart updated by a late load and a target dialog that refuses out-of-range values.
 */
package daily.yoga.workout.beginner.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.github.mikephil.charting.charts.BarChart;
import common.time.core.DayUtils;
import daily.yoga.workout.beginner.SplashActivity;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.database.dao.StepDao;
import daily.yoga.workout.beginner.guard.service.KeepAliveService;
import daily.yoga.workout.beginner.o.BackgroundHandler;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {
    /**
     * Context for the sensor, notification and permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FreshState.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor(TYPE_STEP_COUNTER) in walk and in the app would
        // find none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    /** The user agrees to the privacy policy on the splash screen, which starts the health module. */
    static void agreeOnSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds let the splash screen show the agreement dialog before its agree button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The step counter sensor reports its running total since boot. */
    static void walk(int totalSinceBoot) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The event's single value is the running total since boot, the form a step counter sensor
        // reports in.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[]{totalSinceBoot}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        // After the event is delivered, the looper runs 31 seconds ahead so the work the listeners
        // post or delay gets done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void grantedStepsAreCountedShownKeptAndNotified() throws Exception {
        agreeOnSplash();
        UnitSettings.getInstance().setDistanceMetric(true);   // the user's choice in the unit settings
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        // The step screen asks for ACTIVITY_RECOGNITION as the first permission of its last
        // request.
        assertEquals("android.permission.ACTIVITY_RECOGNITION", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        // The permission is granted in the shadow first and the result callback then delivered by
        // hand, with request code 1 and result 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();

        // the ongoing notification runs as the keep-alive service's foreground notification
        Intent start = shadowOf(app).getNextStartedService();
        // The service is started from the intent the grant produced, and its foreground
        // notification id must be 89.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1).get();
        assertEquals(89, shadowOf(service).getLastForegroundNotificationId());

        walk(5000);   // the first reading since boot only sets the baseline
        walk(5500);
        // 5500 - 5000 gives 500 steps today; distance, unit and calories are checked as the screen
        // formats them with metric units.
        assertEquals("500", ((TextView) activity.findViewById(R.id.curr_day_steps_count)).getText().toString());
        assertEquals("0.32", ((TextView) activity.findViewById(R.id.curr_day_walk_distance)).getText().toString());
        assertEquals("km", ((TextView) activity.findViewById(R.id.curr_day_walk_unit)).getText().toString());
        assertEquals("14.68", ((TextView) activity.findViewById(R.id.curr_day_burn_heat)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch saved = new CountDownLatch(1);
        BackgroundHandler.post(saved::countDown);   // runs after the save queued before it
        // Waits up to ten seconds for the marker runnable, so the step record has been written
        // before it is queried.
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        long today = DayUtils.toDay(System.currentTimeMillis());
        assertEquals(500, StepDao.queryStepRange(today, today).get(today).getSteps());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(89);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so their texts
        // can be read like normal views.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("500", ((TextView) content.findViewById(R.id.line2)).getText().toString());
        // 500 steps show as 5% of the daily target.
        assertEquals("5%", ((TextView) content.findViewById(R.id.progress_text)).getText().toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    /** An earlier session saved 300 steps today, at a sensor total of 4000; the permission is granted. */
    private void earlierSession(long today) {
        // Stores 300 steps for today and 4000 as the sensor total that earlier session ended at.
        StepDao.saveStep(new StepBean(today, 300, 0));
        SharedPrefs.getGlobalPreferences().edit().putInt("step_count_system_init", 4000).commit();
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
    }

    @Test
    public void stepsWalkedWhileTheAppWasClosedCountAtTheFirstReading() {
        long today = DayUtils.toDay(System.currentTimeMillis());
        earlierSession(today);
        agreeOnSplash();   // today's record loads before the sensor's first reading
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        walk(4500);
        // The first reading, 4500, is measured against the stored 4000, so 500 new steps plus the
        // saved 300 give 800.
        assertEquals("800", ((TextView) activity.findViewById(R.id.curr_day_steps_count)).getText().toString());
        assertEquals(800, StepCounter.getInstance().getTodayRecord().getSteps());
    }

    @Test
    public void weekChartShowsWhatTheLoadAddsAfterItWasDrawn() {
        long today = DayUtils.toDay(System.currentTimeMillis());
        earlierSession(today);
        // A 100-step record six days ago gives the week chart a second bar.
        StepDao.saveStep(new StepBean(today - 6, 100, 0));
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of run, so today's record is still loading
        // when the screen opens and the sensor reads.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        agreeOnSplash();
        // opened from the step notification while today's record still loads
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        walk(4500);
        // Running the queued loads and then idling draws the result after the screen, and the
        // chart's highest bar must then be today's 800.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800f, ((BarChart) activity.findViewById(R.id.graph_bar_chart)).getData().getYMax(), 0f);
    }

    @Test
    public void targetDialogRefusesOutOfRangeAndChangesTheTargetEverywhere() {
        agreeOnSplash();
        StepActivity steps = Robolectric.buildActivity(StepActivity.class).setup().get();
        steps.findViewById(R.id.title_bar_setting).performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();
        StepSettingActivity settings = Robolectric.buildActivity(StepSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.step_setting_item_target).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // 999 and 50001 must be refused, and so must 99999999999, which is above the int maximum
        // of 2,147,483,647; 12000 is accepted.
        for (String value : new String[]{"999", "50001", "99999999999", "12000"}) {
            ((android.widget.EditText) dialog.findViewById(R.id.height_input)).setText(value);
            dialog.findViewById(R.id.height_input_ok_btn).performClick();
            // A refused value leaves the dialog showing, and only 12000 closes it.
            assertEquals(!value.equals("12000"), dialog.isShowing());
        }
        assertEquals("12000", ((TextView) settings.findViewById(R.id.target_step_count)).getText().toString());
        // The new target shows on the settings page and on the step screen that opened it.
        assertEquals("Target: 12000 steps", ((TextView) steps.findViewById(R.id.curr_day_target_btn)).getText().toString());
    }
}
