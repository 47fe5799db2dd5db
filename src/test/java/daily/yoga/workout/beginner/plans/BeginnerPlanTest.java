/*
 * Robolectric tests of the beginner plan. The first test checks that a locked day explains itself
 * with a tip dialog. It then follows day 1 from the plan list through the day screen and the
 * ExerciseActivity player, checking the count, pause, rest break and finish page. It also checks
 * the elapsed time written in the background, and that day 2 is next. The second test checks that
 * a rotation keeps the running pose on screen. Timing comes only from moving the main looper's
 * clock, and PlanState.reset runs before each test.
 */
package daily.yoga.workout.beginner.plans;

import static daily.yoga.workout.beginner.plans.PlanState.drainBackground;
import static daily.yoga.workout.beginner.plans.PlanState.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import daily.yoga.workout.beginner.DayActivity;
import daily.yoga.workout.beginner.data.BeginnerData;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseActivity;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class BeginnerPlanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PlanState.reset();
    }

    @Test
    public void dayOneRunsFromThePlanToTheFinishPageAndOpensDayTwo() {
        // Plan index 0 is the beginner plan, whose days open DayActivity.
        ActivityController<WorkoutPlanActivity> plan = Robolectric.buildActivity(WorkoutPlanActivity.class,
                WorkoutPlanActivity.createIntent(app, 0)).setup();
        RecyclerView days = plan.get().findViewById(R.id.day_recycler_view);

        // day 2 is still locked: its screen says why
        days.getChildAt(1).performClick();
        Activity locked = Robolectric.buildActivity(DayActivity.class, shadowOf(plan.get()).getNextStartedActivity())
                .setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(tip.findViewById(R.id.disable_tip_dialog_btn));
        // Closed by hand because only the dialog mattered, and the test moves on to day 1.
        locked.finish();

        days.getChildAt(0).performClick();
        ActivityController<DayActivity> day = Robolectric.buildActivity(DayActivity.class,
                shadowOf(plan.get()).getNextStartedActivity()).setup();
        Activity dayScreen = day.get();
        RecyclerView poses = dayScreen.findViewById(R.id.day_recycler_view);
        assertEquals("30s", ((TextView) poses.getChildAt(0).findViewById(R.id.item_action_count)).getText().toString());
        // Tapping a pose opens its info panel. Back is pressed while the panel is open, and the
        // same day screen's start button is used right after.
        poses.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, dayScreen.findViewById(R.id.day_action_info).getVisibility());
        assertEquals("Mountain Pose", text(dayScreen, R.id.info_action_title));
        dayScreen.onBackPressed();

        dayScreen.findViewById(R.id.day_start_btn).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), start.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(ExerciseActivity.class, start).setup().get();
        assertEquals("Ready to go", text(player, R.id.break_title));
        // Skips the "Ready to go" break so that the first pose starts counting.
        player.findViewById(R.id.break_skip).performClick();
        // Ten seconds into the pose, the title reads 9 of the 30 counts. Note the two spaces
        // before the pose name.
        idle(Duration.ofSeconds(10));
        String counted = text(player, R.id.exercise_title);
        assertEquals("9/30  Mountain Pose", counted);
        // paused, the clock stands still
        player.findViewById(R.id.exercise_pause_btn).performClick();
        // A full minute paused leaves the title exactly as it was.
        idle(Duration.ofSeconds(60));
        assertEquals(counted, text(player, R.id.exercise_title));
        player.findViewById(R.id.pause_resume_btn).performClick();
        // Twenty-five more seconds take the count past 30, so the first pose ends and a rest break
        // names the second of seven poses.
        idle(Duration.ofSeconds(25));
        assertEquals("Take a rest", text(player, R.id.break_title));
        assertEquals("2/7 Raised Arms Stretch", text(player, R.id.break_next_action_title));

        // Ten minutes runs the remaining poses and rests through to the finish page.
        idle(Duration.ofMinutes(10));
        assertNotNull(player.findViewById(R.id.finish_card_container));
        assertEquals(1, WorkoutProgress.getInstance().getDayIndex());
        // Day 1's saved pose position goes back to 0 once the day is done.
        assertEquals(0, WorkoutProgress.getInstance().getDayId(1));
        // Elapsed-time records are written on the background thread and must be flushed before
        // they are read.
        drainBackground();
        // 5 × 30 s + 60 s single poses, 8 two-sided repeats of 2 × 2 s
        assertEquals(242000L, WorkoutProgress.getInstance().getRecentRecords().values().stream()
                .mapToLong(r -> r.getElapsed()).sum());

        // leaving the finish page closes the player and the day screen
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertTrue(dayScreen.isFinishing());
        // Re-reading the plan on resume shows day 1 done and day 2 as the next day.
        plan.pause().resume();
        assertEquals(100, BeginnerData.items.get(0).progress);
        assertTrue(BeginnerData.items.get(1).highlighted);
    }

    @Test
    public void turningThePhoneKeepsThePoseOnScreen() {
        ActivityController<ExerciseActivity> player = Robolectric.buildActivity(ExerciseActivity.class,
                ExerciseActivity.createIntent(app, 1, 0)).setup();
        player.get().findViewById(R.id.break_skip).performClick();
        idle(Duration.ofSeconds(10));
        // The rotation happens ten seconds into the pose. Afterwards the break view must be gone
        // and the pose title must still show the same pose.
        player.recreate();
        idle(Duration.ofSeconds(1));
        assertNull(player.get().findViewById(R.id.break_title));
        assertTrue(text(player.get(), R.id.exercise_title).endsWith("Mountain Pose"));
    }

    /**
     * Reads the text of a TextView with the given id on an activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
