/*
 * Robolectric tests drive the water tracker through its screens: glasses added on the main screen,
 * the daily target validated in the settings dialog, and the reminder switch in settings, which
 * starts KeepAliveService with an intent. The tests capture each started intent and build the next
 * activity or the service from it themselves, because Robolectric records starts without running
 * them. Each test starts from FreshState.reset. The reminder tests first pass the splash agreement
 * through agreeWithStepsOnceGranted, which clears earlier service starts so that
 * getNextStartedService returns the switch's own intent.
 */
package daily.yoga.workout.beginner.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import daily.yoga.workout.beginner.SplashActivity;
import daily.yoga.workout.beginner.guard.service.KeepAliveService;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.steps.FreshState;
import daily.yoga.workouts.beginner.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {
    /**
     * The Robolectric application the helper and tests share; its shadow records started
     * activities and services and holds granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test; the first assertion of the glasses test expects today's intake to
        // read 0 ml after it.
        FreshState.reset();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Types a value and taps the dialog's OK button; callers then check isShowing, since a refused
     * value leaves the dialog open.
     */
    private static void enter(Dialog dialog, int field, String value, int ok) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(ok).performClick();
    }

    /** The user agrees on the splash screen; the step permission was granted in an earlier session. */
    private void agreeWithStepsOnceGranted() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the main looper three seconds lets the splash show its agreement dialog before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        // commit writes the flag synchronously, so the settings screen built right after already
        // sees the step permission as granted.
        app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putBoolean("step_permission_grant", true).commit();
        // Forgets the services the splash started, so the next getNextStartedService call yields
        // only what the reminder switch starts.
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void glassesCountAgainstTheTargetSetInSettings() {
        ActivityController<WaterActivity> water = Robolectric.buildActivity(WaterActivity.class).setup();
        View screen = water.get().getWindow().getDecorView();
        assertEquals("0 ml", text(screen, R.id.water_today_intake));
        screen.findViewById(R.id.water_add_glass_btn).performClick();
        screen.findViewById(R.id.water_add_glass_btn).performClick();
        // Two taps show 500 ml, so each glass adds 250 ml; the same total must be stored for today
        // through WaterDao.
        assertEquals("500 ml", text(screen, R.id.water_today_intake));
        assertEquals(500, new WaterDao(app).getIntakeOfDay(AppUtils.getCurrentDate()));

        screen.findViewById(R.id.title_bar_setting).performClick();
        Intent next = shadowOf(water.get()).getNextStartedActivity();
        WaterSettingActivity settings = Robolectric.buildActivity(WaterSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.setting_target_intake).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 40 is below the 50 minimum, 8001 above the 8000 maximum and 99999999999 does not fit an
        // int; each keeps the dialog open, while 2500 closes it.
        enter(dialog, R.id.water_target_input, "40", R.id.water_target_input_ok_btn);
        assertTrue("below 50 is refused", dialog.isShowing());
        enter(dialog, R.id.water_target_input, "8001", R.id.water_target_input_ok_btn);
        assertTrue("above 8000 is refused", dialog.isShowing());
        enter(dialog, R.id.water_target_input, "99999999999", R.id.water_target_input_ok_btn);
        assertTrue("too long for an int is refused", dialog.isShowing());
        enter(dialog, R.id.water_target_input, "2500", R.id.water_target_input_ok_btn);
        assertFalse(dialog.isShowing());
        assertEquals("2500", text(settings.getWindow().getDecorView(), R.id.target_data));

        // Pausing and resuming makes the water screen read the new target; 500 of 2500 ml gives a
        // progress of 20.
        water.pause().resume();
        assertEquals("Target: 2500 ml", text(screen, R.id.water_today_target));
        assertEquals(20, ((android.widget.ProgressBar) screen.findViewById(R.id.water_today_progress)).getProgress());
    }

    @Test
    public void reminderSwitchSchedulesAndCancelsTheWaterNotification() {
        // the state after the step permission was granted: the modules run and today's record is loaded
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        // Running AsyncTasks inline makes the loading they start finish before the next line, so
        // today's record is in place when settings open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        agreeWithStepsOnceGranted();

        WaterSettingActivity settings = Robolectric.buildActivity(WaterSettingActivity.class).setup().get();
        View toggle = settings.findViewById(R.id.setting_item_notification_switch);
        // The switch starts selected, so the first tap turns the reminder off.
        assertTrue(toggle.isSelected());
        toggle.performClick();
        Intent off = shadowOf(app).getNextStartedService();
        // With true as the default, this passes only when the extra is present and false.
        assertFalse(off.getBooleanExtra("extra_show_or_close", true));
        // Replaying the captured intent through create and startCommand is how the service's
        // reaction is observed; the off command must leave the foreground state stopped.
        KeepAliveService closing = Robolectric.buildService(KeepAliveService.class, off).create().startCommand(0, 1).get();
        assertTrue(shadowOf(closing).isForegroundStopped());

        toggle.performClick();
        Intent on = shadowOf(app).getNextStartedService();
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, on).create().startCommand(0, 2).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // apply inflates the notification's RemoteViews into real views so the water entry can be
        // checked and clicked; the click must start WaterActivity.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, content.findViewById(R.id.notification_water).getVisibility());
        content.findViewById(R.id.notification_water).performClick();
        assertEquals(WaterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationServiceEntersTheForegroundBeforeTodaysStepsLoad() {
        // the step permission was granted once and later taken back, so today's steps never load
        agreeWithStepsOnceGranted();

        WaterSettingActivity settings = Robolectric.buildActivity(WaterSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_notification_switch).performClick();
        Intent off = shadowOf(app).getNextStartedService();
        // No permission is granted here, so step data never loads, yet the service started for the
        // off command must still post a foreground notification, expected with id 89.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, off).create().startCommand(0, 1).get();
        // started with startForegroundService, it has to call startForeground
        assertEquals(89, shadowOf(service).getLastForegroundNotificationId());
    }
}
