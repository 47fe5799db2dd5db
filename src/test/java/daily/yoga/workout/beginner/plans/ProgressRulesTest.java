/*
 * Robolectric tests of the progress rules shared by the beginner plan (WorkoutProgress) and the
 * advanced plan (AdvanceProgress), which both tests read as singletons. They check that exercise
 * time from both plans adds up into one daily ExerciseDao record, that a rest day moves the day
 * index only after a day has passed, and that day 30 can be reset from the plan list. They also
 * check that finishing day 30 in either player returns that plan to its start. Every test first
 * calls PlanState.reset, because the singletons and stored progress outlive a single test.
 */
package daily.yoga.workout.beginner.plans;

import static daily.yoga.workout.beginner.plans.PlanState.drainBackground;
import static daily.yoga.workout.beginner.plans.PlanState.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import daily.yoga.workout.beginner.DayActivity;
import daily.yoga.workout.beginner.DayProActivity;
import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.database.dao.ExerciseDao;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseActivity;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseProActivity;
import daily.yoga.workout.beginner.excercise.TimeCounter;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressRulesTest {
    /**
     * Context for building the activity intents in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PlanState.reset();
    }

    /**
     * Beginner plan progress singleton; the short helpers keep the plan-by-plan assertions
     * readable.
     */
    private WorkoutProgress beginner() {
        return WorkoutProgress.getInstance();
    }

    private AdvanceProgress advance() {
        return AdvanceProgress.getInstance();
    }

    @Test
    public void exerciseTimeAddsUpAcrossWorkoutsAndBothPlans() {
        // lastKey gives the newest key of the recent records, which the test treats as today's day
        // value for both saving and querying.
        long today = beginner().getRecentRecords().lastKey();
        // 5 s stored earlier today, before the app was restarted
        ExerciseDao.saveExercise(new TimeCounter(today, 5000));
        // Two beginner workouts of 30 s each, then an advanced one of 60 s, all on the same day.
        beginner().recordMillis(30000);
        beginner().recordMillis(30000);
        advance().recordMillis(60000);
        // drainBackground lets the queued saves finish before the DAO is read.
        drainBackground();
        // Worked sum: 5000 stored earlier plus 30000 + 30000 + 60000 recorded now gives 125000 ms
        // in one record for today.
        assertEquals(125000L, ExerciseDao.queryExercises(today, today).get(today).getElapsed());
    }

    @Test
    public void aRestDayEndsAfterItsDayInBothPlans() {
        // Both plans stand at index 3, so the intents below open the following day, day 4.
        beginner().setDayIndex(3);
        advance().setDayIndexAdvance(3);
        // opening day 4, a rest day, starts the rest
        Robolectric.buildActivity(DayActivity.class, DayActivity.createIntent(app, 0, 4)).setup();
        Robolectric.buildActivity(DayProActivity.class, DayProActivity.createIntent(app, 0, 4)).setup();
        // Opening the plan list right after the rest began must not move either index: both stay
        // at 3.
        Robolectric.buildActivity(WorkoutPlanActivity.class, WorkoutPlanActivity.createIntent(app, 0)).setup();
        assertEquals(3, beginner().getDayIndex());
        assertEquals(3, advance().getDayIndexAdvance());

        // a day and an hour later
        long started = System.currentTimeMillis() - Duration.ofHours(25).toMillis();
        // The rest start is written to both the global and the secondary preferences, so each plan
        // sees a rest that began 25 hours ago.
        SharedPrefs.getGlobalPreferences().edit().putLong("rest_start_millis", started).apply();
        SharedPrefs.getSecondaryPreferences().edit().putLong("rest_start_millis", started).apply();
        // Reopening the plan list is where the elapsed rest is checked; both indexes are expected
        // to move from 3 to 4.
        Robolectric.buildActivity(WorkoutPlanActivity.class, WorkoutPlanActivity.createIntent(app, 1)).setup();
        assertEquals(4, beginner().getDayIndex());
        assertEquals(4, advance().getDayIndexAdvance());
    }

    @Test
    public void resetProgressClearsEveryDayOfEitherPlanIncludingDay30() {
        // Both plans are put on day 30 with a stored day id of 3, so there is progress on that
        // last day to clear.
        beginner().setDayIndex(29);
        beginner().setDayId(30, 3);
        advance().setDayIndexAdvance(29);
        advance().setDayId(30, 3);
        // One pass for each plan value, 0 and 1, each resetting from its own plan list.
        for (int plan = 0; plan < 2; plan++) {
            Activity screen = Robolectric.buildActivity(WorkoutPlanActivity.class,
                    WorkoutPlanActivity.createIntent(app, plan)).setup().get();
            RecyclerView days = screen.findViewById(R.id.day_recycler_view);
            // Row 31 is the one whose click opens the reset dialog; the scroll and the idle after
            // it lay that row out, since findViewHolderForAdapterPosition returns null for a row
            // that is not bound.
            days.scrollToPosition(31);
            idle(Duration.ofMillis(100));
            days.findViewHolderForAdapterPosition(31).itemView.performClick();
            // The OK button of the latest dialog confirms the reset.
            ShadowDialog.getLatestDialog().findViewById(R.id.reset_workout_ok_btn).performClick();
        }
        // After both resets every index and the day 30 id read 0 in both plans.
        assertEquals(0, beginner().getDayIndex());
        assertEquals(0, beginner().getDayId(30));
        assertEquals(0, advance().getDayIndexAdvance());
        assertEquals(0, advance().getDayId(30));
    }

    @Test
    public void day30EndsOnTheFinishPageAndStartsEitherPlanOver() {
        // Beginner plan on day 30 with day id 9 before the player opens day 30.
        beginner().setDayIndex(29);
        beginner().setDayId(30, 9);
        Activity player = Robolectric.buildActivity(ExerciseActivity.class,
                ExerciseActivity.createIntent(app, 30, 0)).setup().get();
        // Skipping the break starts the remaining exercise; idling three minutes lets it play
        // through to the finish page.
        player.findViewById(R.id.break_skip).performClick();
        idle(Duration.ofMinutes(3));
        assertNotNull(player.findViewById(R.id.finish_card_container));
        assertEquals(0, beginner().getDayIndex());
        assertEquals(0, beginner().getDayId(30));

        advance().setDayIndexAdvance(29);
        // The advanced day id is set to the last exercise of group 30, its length minus one (for
        // example 9 for a group of 10), so only one exercise is left to play.
        advance().setDayId(30, ActionGroupRegistry.getGroupAction(30).getExercises().length - 1);
        player = Robolectric.buildActivity(ExerciseProActivity.class,
                ExerciseProActivity.createIntent(app, 30, 0)).setup().get();
        player.findViewById(R.id.break_skip).performClick();
        // Five minutes of idle time is allowed here for the advanced player to reach its finish
        // page.
        idle(Duration.ofMinutes(5));
        assertNotNull(player.findViewById(R.id.finish_card_container));
        assertEquals(0, advance().getDayIndexAdvance());
        assertEquals(0, advance().getDayId(30));
    }
}
