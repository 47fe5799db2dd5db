/*
 * Robolectric tests of the advanced plan. The first test follows day 1 from the plan list through
 * DayProActivity and the ExerciseProActivity player to the finish page. It then checks that
 * progress moved on and that the plan list shows day 2 next. The second test only drives the
 * player through skip, pause, resume, rotation and teardown; it passes if nothing throws.
 * PlanState.reset runs before each test, so stored progress does not carry over from an earlier
 * test.
 */
package daily.yoga.workout.beginner.plans;

import static daily.yoga.workout.beginner.plans.PlanState.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import daily.yoga.workout.beginner.DayProActivity;
import daily.yoga.workout.beginner.data.AdvanceData;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseProActivity;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class AdvancePlanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PlanState.reset();
    }

    @Test
    public void advancedDayOneRunsToTheFinishPageAndOpensDayTwo() {
        // Plan index 1 is the one whose days open DayProActivity, as checked below.
        ActivityController<WorkoutPlanActivity> plan = Robolectric.buildActivity(WorkoutPlanActivity.class,
                WorkoutPlanActivity.createIntent(app, 1)).setup();
        RecyclerView days = plan.get().findViewById(R.id.day_recycler_view);
        // The first child of the list is day 1.
        days.getChildAt(0).performClick();
        Intent open = shadowOf(plan.get()).getNextStartedActivity();
        assertEquals(DayProActivity.class.getName(), open.getComponent().getClassName());
        Activity dayScreen = Robolectric.buildActivity(DayProActivity.class, open).setup().get();
        RecyclerView poses = dayScreen.findViewById(R.id.day_recycler_view);
        // Each pose of an advanced day is shown as 60 seconds.
        assertEquals("60s", ((TextView) poses.getChildAt(0).findViewById(R.id.item_action_count)).getText().toString());

        dayScreen.findViewById(R.id.day_start_btn).performClick();
        // The player start is read from the application's shadow, so it is expected to go through
        // the application context.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ExerciseProActivity.class.getName(), start.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(ExerciseProActivity.class, start).setup().get();
        // The break before the first pose names it as the first of eight.
        assertEquals("1/8 Mountain Pose", ((TextView) player.findViewById(R.id.break_next_action_title)).getText().toString());
        // Twenty-five minutes of clock covers every pose and rest of the day. After that, the
        // finish cards are on screen.
        idle(Duration.ofMinutes(25));
        assertNotNull(player.findViewById(R.id.finish_card_container));
        // Finishing day 1 moves the plan to day index 1 and sets day 1's saved pose position back
        // to 0.
        assertEquals(1, AdvanceProgress.getInstance().getDayIndexAdvance());
        assertEquals(0, AdvanceProgress.getInstance().getDayId(1));

        player.findViewById(R.id.finish_back_arrow).performClick();
        // Leaving the finish page closes both the player and the day screen below it.
        assertTrue(player.isFinishing());
        assertTrue(dayScreen.isFinishing());
        // Pausing and resuming the plan makes it re-read its items. Day 1 now shows 100 percent
        // and day 2 is marked as the next day.
        plan.pause().resume();
        assertEquals(100, AdvanceData.items.get(0).progress);
        assertTrue(AdvanceData.items.get(1).highlighted);
    }

    @Test
    public void thePlayerClosesAfterAPauseAndATurnOfThePhone() {
        ActivityController<ExerciseProActivity> player = Robolectric.buildActivity(ExerciseProActivity.class,
                ExerciseProActivity.createIntent(app, 1, 0)).setup();
        // Skips the opening break so that the pose is running when pause, resume and the rotation
        // happen.
        player.get().findViewById(R.id.break_skip).performClick();
        idle(Duration.ofSeconds(5));
        player.get().findViewById(R.id.exercise_pause_btn).performClick();
        idle(Duration.ofSeconds(1));
        player.get().findViewById(R.id.pause_resume_btn).performClick();
        idle(Duration.ofSeconds(1));
        player.recreate();
        // Ends the activity's life cycle so that timers and audio are torn down. An exception
        // anywhere here fails the test.
        player.pause().stop().destroy();
    }
}
