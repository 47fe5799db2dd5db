/*
 * Exercises MainActivity under Robolectric: what its tabs, drawer, banner pages and dialogs open,
 * and how it behaves across repeated starts within one test. Helpers build the activity and drain
 * the main looper, draw frames so the drawer animation advances, and check the next started intent
 * either by its target class or as a share chooser. Several tests depend on state that outlives a
 * single MainActivity: the chosen plan, the open counter, the one-time share dialog and UserPrefs
 * values set before start. Others depend on EventBus, which the tabs register with and which
 * carries ScrollState to the home header.
 */
package daily.yoga.workout.beginner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.to.aboomy.pager2banner.Banner;

import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.ScrollState;
import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.dialog.ExitDialog;
import daily.yoga.workout.beginner.dialog.RateDialog;
import daily.yoga.workout.beginner.dialog.WorkoutPlanDialog;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workout.beginner.me.AboutUsActivity;
import daily.yoga.workout.beginner.me.FeedbackActivity;
import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workout.beginner.me.SettingActivity;
import daily.yoga.workout.beginner.meal.MealplanActivity;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.report.ReportActivity;
import daily.yoga.workout.beginner.steps.StepActivity;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workout.beginner.weightTracker.WeightTrackerActivity;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workout.beginner.wlibrary.WlibraryActivity;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setup() runs create, start and resume; idling the main looper afterwards runs whatever the
     * startup queued, so dialogs and views are in place before the test reads them.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs display frames, which move the drawer's slide animation along. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the window must already be laid out; a zero width
        // or height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms cover about 960 ms, and drawing after each step lets the drawer
        // compute its next scroll position.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static void assertOpens(Activity activity, Class<?> screen, View view) {
        view.performClick();
        // getNextStartedActivity pops the intent, so each call checks only the start that this
        // click made.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void assertShares(Activity activity, View view) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and both levels are checked.
        assertEquals(Intent.ACTION_SEND, ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    private static View bannerPage(Banner banner, int page) {
        // Jumps without smooth scrolling, and the idle lets ViewPager2 lay out the page; its first
        // child is the RecyclerView that holds the pages, where adapter position equals page
        // index.
        banner.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(page).itemView;
    }

    @Test
    public void tabsShowTheirContentAndOpenTheirScreens() {
        MainActivity a = start();

        // Home: plan pages, cards and the recommended courses
        Banner banner = a.findViewById(R.id.top_banner);
        // Page 1 of the top banner opens the plan screen, and page 2 opens MyWorkoutActivity.
        assertOpens(a, WorkoutPlanActivity.class, bannerPage(banner, 1));
        assertOpens(a, MyWorkoutActivity.class, bannerPage(banner, 2));
        assertOpens(a, StepActivity.class, a.findViewById(R.id.course_step));
        assertOpens(a, WaterActivity.class, a.findViewById(R.id.course_water));
        assertOpens(a, MealplanActivity.class, a.findViewById(R.id.course_diet));
        RecyclerView courses = a.findViewById(R.id.recommend_recyclerView);
        // The list must be non-empty so that position 0 exists to be clicked.
        assertTrue(courses.getAdapter().getItemCount() > 0);
        assertOpens(a, SpecialActivity.class, courses.findViewHolderForAdapterPosition(0).itemView);

        // Poses: the pose list
        RecyclerView poses = a.findViewById(R.id.action_list);
        assertTrue(poses.getAdapter().getItemCount() > 0);

        // Me: each row
        assertOpens(a, WeightTrackerActivity.class, a.findViewById(R.id.me_weight_tracker));
        assertOpens(a, ReportActivity.class, a.findViewById(R.id.me_report));
        assertOpens(a, ReminderSettingActivityV2.class, a.findViewById(R.id.me_reminder));
        assertOpens(a, SettingActivity.class, a.findViewById(R.id.me_unit));
        assertOpens(a, AboutUsActivity.class, a.findViewById(R.id.me_about));
        assertOpens(a, FeedbackActivity.class, a.findViewById(R.id.me_feedback));
        // Share goes through a chooser instead of a named target class.
        assertShares(a, a.findViewById(R.id.me_share));
    }

    @Test
    public void drawerOpensFromTheMenuAndItsRowsOpenTheirScreens() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.content_main_menu_btn).performClick();
        // The click only starts the slide; the drawer reports open only after the frames have run
        // it.
        frames(a);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        assertOpens(a, ReminderSettingActivityV2.class, a.findViewById(R.id.nav_reminder));
        assertOpens(a, ReportActivity.class, a.findViewById(R.id.nav_report));
        assertOpens(a, MealplanActivity.class, a.findViewById(R.id.nav_meal));
        assertOpens(a, FeedbackActivity.class, a.findViewById(R.id.nav_feedback));
        assertOpens(a, SettingActivity.class, a.findViewById(R.id.nav_setting));
        assertOpens(a, StepActivity.class, a.findViewById(R.id.nav_steps));
        // The library row is clicked through the parent of its label.
        assertOpens(a, WlibraryActivity.class, (View) a.findViewById(R.id.nav_library_str).getParent());
        assertShares(a, a.findViewById(R.id.nav_share));
        // unpaid: nothing to buy, so the premium row is hidden; ads are not removed, so that row stays
        assertEquals(View.INVISIBLE, a.findViewById(R.id.nav_premium).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_remove_ads).getVisibility());
    }

    @Test
    public void removeAdsRowCollapsesOnceAdsAreRemoved() {
        // Set before start so the activity finds the flag when it is created.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setAdsRemoved(true);
        MainActivity a = start();
        View row = a.findViewById(R.id.nav_remove_ads);
        // With ads removed, the row is collapsed to zero height as well as hidden.
        assertEquals(0, row.getLayoutParams().height);
        assertEquals(View.INVISIBLE, row.getVisibility());
    }

    @Test
    public void chosenPlanIsKeptAndShownOnHome() {
        MainActivity a = start();
        a.findViewById(R.id.current_workout_plan).performClick();
        WorkoutPlanDialog dialog = (WorkoutPlanDialog) ShadowDialog.getLatestDialog();
        // With no plan chosen yet, the easy plan is checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.easy_workout_plan)).isChecked());
        dialog.findViewById(R.id.advance_workout_plan).performClick();
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing the advanced plan moves the top banner to page 1.
        assertEquals(1, ((Banner) a.findViewById(R.id.top_banner)).getCurrentPager());

        // the next start opens on the same plan, and the dialog offers it checked
        MainActivity b = start();
        assertEquals(1, ((Banner) b.findViewById(R.id.top_banner)).getCurrentPager());
        b.findViewById(R.id.current_workout_plan).performClick();
        dialog = (WorkoutPlanDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.advance_workout_plan)).isChecked());
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingOnceThenToExit() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.content_main_menu_btn).performClick();
        frames(a);
        // The first back only closes the drawer, and the frames run its closing slide.
        a.onBackPressed();
        frames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        a.onBackPressed();
        // On this first open, the second back offers a rating.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        rate.dismiss();

        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.exit_ok).performClick();
        // Exit goes to the launcher through a home intent and dismisses the dialog, but the
        // activity itself is not finished.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
    }

    /** The open counter is kept: from the second start on, back goes to the exit dialog. */
    @Test
    public void backOffersNoRatingFromTheSecondStart() {
        // A full run from create to destroy counts as the first open.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity a = start();
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    /** Off the Play Store channel there is no rating prompt and no share row. */
    @Test
    public void otherStoreChannelGoesStraightToExitAndHidesSharing() {
        // Set before start so the activity reads this store channel when it builds the Me tab and
        // decides how back behaves.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserFrom(AdConfig.samsungStore);
        MainActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.me_share).getVisibility());
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void shareDialogShowsOnceAndItsButtonShares() {
        MainActivity a = start();
        // The share dialog is already up right after the first start.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertShares(a, share.findViewById(R.id.share_dialog_btn));
        assertFalse(share.isShowing());

        start();
        // A second start shows no new dialog, so the latest one is still the first.
        assertSame(share, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeHeaderKeepsItsScrolledSizeAcrossTabSwitches() {
        MainActivity a = start();
        ScrollState scrolled = new ScrollState();
        scrolled.tab = 0;
        // A negative offset on tab 0 shrinks the header; only the open range 0 to 1 is checked,
        // not an exact scale.
        scrolled.scrollOffset = -100;
        EventBus.getDefault().post(scrolled);
        View header = a.findViewById(R.id.content_main_half_round_bg);
        float scale = header.getScaleX();
        assertTrue(scale > 0f && scale < 1f);

        ViewPager pager = a.findViewById(R.id.main_pager);
        // Leaving the home page and coming back must not reset the header to full size.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The 0.0001 tolerance allows for float rounding while still catching any reset.
        assertEquals(scale, header.getScaleX(), 0.0001f);
    }

    /** Closing the main screen takes its tabs off the event bus. */
    @Test
    public void closedMainScreenLeavesNoTabOnTheEventBus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragments are taken before destroy so the same instances can be checked after it.
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        assertTrue(tabs.size() >= 3);
        controller.pause().stop().destroy();
        for (Fragment tab : tabs) {
            // The fragment's toString labels a failure with the tab that stayed registered.
            assertFalse(tab.toString(), EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void languageChangeInSettingsRelabelsTabsAndDrawer() {
        MainActivity a = start();
        TabLayout tabs = a.findViewById(R.id.main_pager_tabs);
        TextView homeTab = tabs.getTabAt(0).getCustomView().findViewById(R.id.custom_tab_title);
        TextView reminderRow = a.findViewById(R.id.nav_reminder_str);
        // the app ships one set of strings, so the labels are marked stale to see them set again
        homeTab.setText("");
        reminderRow.setText("");

        a.findViewById(R.id.nav_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_language).performClick();
        ListView languages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the third entry, at position and id 2, from the language list.
        languages.performItemClick(null, 2, 2);
        // Runs the queued work before the stale labels are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Home", homeTab.getText().toString());
        // The reminder row is compared with its string resource rather than with a literal.
        assertEquals(a.getString(R.string.nav_reminder), reminderRow.getText().toString());
    }
}
