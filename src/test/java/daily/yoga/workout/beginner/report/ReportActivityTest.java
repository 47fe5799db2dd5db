/*
 * Robolectric tests of ReportActivity and ReportHistoryActivity, reading workout and step records
 * written in setUp. Each test starts from FreshState.reset and runs AsyncTask work inline. The
 * install time is set a week back, and the app is taken through the splash agreement.
 * ReportActivity loads its records on a worker thread, so the tests poll the main looper until the
 * step total shows. They then check the week totals and rows, the history grouped by week from
 * install onward, an adapter that holds no rows until it is notified, and the oldest week that a
 * Saturday install forms.
 */
package daily.yoga.workout.beginner.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import common.time.core.DayUtils;
import daily.yoga.workout.beginner.SplashActivity;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.database.dao.ExerciseDao;
import daily.yoga.workout.beginner.database.dao.StepDao;
import daily.yoga.workout.beginner.excercise.TimeCounter;
import daily.yoga.workout.beginner.steps.FreshState;
import daily.yoga.workout.beginner.steps.StepBean;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() {
        // Renews the EventBus and the app singletons, so the report reads this test's records
        // rather than those cached by an earlier test.
        FreshState.reset();
        // AsyncTask work runs immediately on the thread that submits it, instead of on
        // Robolectric's paused executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The activity recognition permission is granted up front, so the step part of the report
        // is not blocked by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        // installed a week ago; workouts (in milliseconds, as the players record them) and steps saved today and yesterday
        long now = System.currentTimeMillis();
        // 7 * 86,400,000 ms is seven days; commit writes synchronously, before anything reads the
        // install time.
        SharedPrefs.getGlobalPreferences().edit().putLong("first_install_time", now - 7 * 86400000L).commit();
        long today = DayUtils.toDay(now);
        // Workouts of 600,000 ms today and 330,000 ms yesterday, which are 10:00 and 5:30, 15:30
        // together; steps of 1234 today and 4000 yesterday, 5234 together.
        ExerciseDao.saveExercise(new TimeCounter(today, 600_000));
        ExerciseDao.saveExercise(new TimeCounter(today - 1, 330_000));
        StepDao.saveStep(new StepBean(today, 1234, 0));
        StepDao.saveStep(new StepBean(today - 1, 4000, 0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of looper time let the splash screen show its agreement dialog before
        // agree_btn is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void totalsOfTheWeekAndEveryDaySinceInstallByWeek() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        TextView totalSteps = report.findViewById(R.id.report_header_total_step_str);
        // the records load on a worker thread, which posts the result to the main thread
        for (int i = 0; i < 50 && totalSteps.getText().toString().equals("0"); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Worked totals: 1234 + 4000 steps and 10:00 + 5:30 of workout.
        assertEquals("5234", totalSteps.getText().toString());
        assertEquals("15:30", ((TextView) report.findViewById(R.id.report_header_total_workout_str)).getText().toString());
        RecyclerView list = report.findViewById(R.id.report_list);
        // The list has one row for each of the seven days of the week, with today at position 0.
        assertEquals(7, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder todayRow = list.findViewHolderForAdapterPosition(0);
        assertEquals("10:00", ((TextView) todayRow.itemView.findViewById(R.id.report_sub_item_workout_str)).getText().toString());
        assertEquals("1234", ((TextView) todayRow.itemView.findViewById(R.id.report_sub_item_step_str)).getText().toString());

        report.findViewById(R.id.report_header_more_btn).performClick();
        Intent more = shadowOf(report).getNextStartedActivity();
        ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history screen is built from the intent the more button started.
        ExpandableListAdapter weeks = ((ExpandableListView) history.findViewById(R.id.report_history_list_view)).getExpandableListAdapter();
        // eight days from install to today always span two Sunday-to-Saturday weeks, newest first
        assertEquals(2, weeks.getGroupCount());
        // From install seven days ago up to today, counting both ends, there are 8 days, split
        // over the two weeks.
        assertEquals(8, weeks.getChildrenCount(0) + weeks.getChildrenCount(1));
        // Group 0 is the newest week, and its first child is today's record.
        ReportItem newest = (ReportItem) weeks.getChild(0, 0);
        assertEquals(DayUtils.toDay(System.currentTimeMillis()), newest.getDate());
        assertEquals(1234, newest.getSteps());
    }

    @Test
    public void reopenedReportStillListsEveryDayOfTheWeek() {
        // a workout on the week's first day too, so the second opening finds both end days cached
        ExerciseDao.saveExercise(new TimeCounter(DayUtils.toDay(System.currentTimeMillis()) - 6, 60_000));
        // The second opening runs on records the first one cached, and must still show all seven
        // days.
        for (int opening = 0; opening < 2; opening++) {
            ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
            TextView totalSteps = report.findViewById(R.id.report_header_total_step_str);
            for (int i = 0; i < 50 && totalSteps.getText().toString().equals("0"); i++) {
                ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(7, ((RecyclerView) report.findViewById(R.id.report_list)).getAdapter().getItemCount());
        }
    }

    @Test
    public void adapterSeesTheRecordsOnlyWhenItIsNotified() throws Exception {
        // the worker thread waits for the step records, which this test holds, after reading the workouts
        Field cache = StepCounter.class.getDeclaredField("recordCache");
        cache.setAccessible(true);
        synchronized (cache.get(StepCounter.getInstance())) {
            ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
            // Sleeps until some thread is seen blocked inside loadReports, that is, the loader has
            // read the workouts and is stuck on the lock.
            while (!loaderWaits()) {
                Thread.sleep(10);
            }
            // While the loader is stuck, the list adapter still reports no items.
            assertEquals(0, ((RecyclerView) report.findViewById(R.id.report_list)).getAdapter().getItemCount());
        }
    }

    /**
     * Scans every live thread's stack and returns true if any BLOCKED thread has loadReports in
     * its stack text.
     */
    private static boolean loaderWaits() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getState() == Thread.State.BLOCKED && Arrays.toString(thread.getValue()).contains("loadReports")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void historyStartsAWeekAfterASundayWithoutRecords() {
        // installed on the Saturday eight days before this week's Sunday; workouts then and on the Wednesday after
        long today = DayUtils.toDay(System.currentTimeMillis());
        // Worked example: today = 10 gives (10 + 4) % 7 = 0, so sunday = 10; today = 12 gives 16 %
        // 7 = 2, so sunday is again 10.
        long sunday = today - (today + 4) % 7; // day 3, 4 January 1970, was a Sunday
        // The install time is today minus (today - sunday + 8) days, which is sunday - 8, the
        // Saturday of the workout below.
        SharedPrefs.getGlobalPreferences().edit()
                .putLong("first_install_time", System.currentTimeMillis() - (today - sunday + 8) * 86400000L).commit();
        ExerciseDao.saveExercise(new TimeCounter(sunday - 8, 300_000));
        ExerciseDao.saveExercise(new TimeCounter(sunday - 4, 300_000));
        ExpandableListAdapter weeks = null;
        for (int open = 0; open < 2; open++) { // the second opening reads the records the first one cached
            ReportHistoryActivity history = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            weeks = ((ExpandableListView) history.findViewById(R.id.report_history_list_view)).getExpandableListAdapter();
        }
        // the Saturday is a week of its own, the oldest
        assertEquals(1, weeks.getChildrenCount(weeks.getGroupCount() - 1));
    }
}
