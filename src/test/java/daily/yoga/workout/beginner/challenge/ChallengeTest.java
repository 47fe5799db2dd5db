/*
 * Drives ChallengeActivity and ChallengeExerciseActivity under Robolectric with a stubbed media
 * player. It checks which grid target a tap selects and that the chosen count reaches the exercise
 * screen as an intent extra. It also checks that a squat run goes from the ready break through a
 * pause to the finish cards. Time is advanced by idling the main looper for fixed durations, and
 * text is read only from visible views.
 */
package daily.yoga.workout.beginner.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.challenge.exercise.ChallengeExerciseActivity;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Before
    public void setUp() {
        // Every media source reports a 200 ms length, so the players the screens create can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null for a missing or hidden view, so tests can assert that a title is gone as well
     * as read it.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    /** Taps the grid cell whose label is text. */
    private static void tapTarget(RecyclerView grid, String text) {
        // Measuring and laying out at 1080 by 2000 px makes the RecyclerView bind its cells before
        // they are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        tapShownTarget(grid, text);
    }

    /** Taps the cell as it is on screen, without a layout pass first. */
    private static void tapShownTarget(RecyclerView grid, String text) {
        // Only cells currently attached as children are searched. The label must match exactly,
        // and an AssertionError is thrown if none does.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.challenge_target_text);
            if (label.getText().toString().equals(text)) {
                label.performClick();
                return;
            }
        }
        throw new AssertionError("no target " + text);
    }

    @Test
    public void aSecondTargetTappedBeforeTheGridRedrawsIsTheOneStarted() {
        // Type 0 shows time labels, and 3 min must arrive as 180; type 1 shows counts, and 50 must
        // arrive as 50.
        for (int type = 0; type < 2; type++) {
            Intent open = ChallengeActivity.createIntent(RuntimeEnvironment.getApplication(), type);
            Activity setup = Robolectric.buildActivity(ChallengeActivity.class, open).setup().get();
            RecyclerView grid = setup.findViewById(R.id.target_recyclerView);
            tapTarget(grid, type == 0 ? "1 min" : "30");
            // No layout pass runs between the two taps, so the grid still shows the cells bound
            // after the first choice. The started intent must nevertheless carry the second
            // choice.
            tapShownTarget(grid, type == 0 ? "3 min" : "50");
            setup.findViewById(R.id.challenge_start_btn).performClick();
            Intent start = shadowOf(setup).getNextStartedActivity();
            assertEquals(type == 0 ? 180 : 50, start.getIntExtra(ChallengeExerciseActivity.EXTRA_TIMES, 0));
        }
    }

    @Test
    public void squatChallengeRunsTheChosenTargetToTheFinishCards() {
        Intent open = ChallengeActivity.createIntent(RuntimeEnvironment.getApplication(), 1);
        Activity setup = Robolectric.buildActivity(ChallengeActivity.class, open).setup().get();
        assertEquals(setup.getString(R.string.challenge_squat), text(setup, R.id.workout_challenge_title));
        tapTarget(setup.findViewById(R.id.target_recyclerView), "30");
        setup.findViewById(R.id.challenge_start_btn).performClick();
        Intent start = shadowOf(setup).getNextStartedActivity();
        assertEquals(ChallengeExerciseActivity.class.getName(), start.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(ChallengeExerciseActivity.class, start).setup().get();
        assertEquals(setup.getString(R.string.ready_to_go), text(player, R.id.break_title));
        // 10.5 s covers the ready break. After it, the title must begin with the rep count 0/30.
        idle(10_500);
        assertTrue(text(player, R.id.exercise_title).startsWith("0/30 "));

        player.findViewById(R.id.exercise_pause_btn).performClick();
        idle(100);
        assertNotNull(text(player, R.id.pause_title));
        String paused = text(player, R.id.exercise_title);
        // Five seconds pass while paused, and the title must stay the same, so the count is held.
        idle(5_000);
        assertEquals(paused, text(player, R.id.exercise_title));
        player.findViewById(R.id.pause_resume_btn).performClick();
        idle(100);
        // After resume, the pause view is gone from the hierarchy, so findViewById returns null
        // rather than a hidden view.
        assertNull(player.findViewById(R.id.pause_title));

        // one rep takes 1 s, or two 2 s ticks for a two-image pose; the page changes 1 s after the last
        idle((ActionList.secondChallenge.getActions()[0].isDualImage() ? 4_000L : 1_000L) * 30 + 1_500);
        ViewGroup cards = player.findViewById(R.id.finish_card_container);
        assertTrue(cards.getChildCount() > 0);
        // the next run of this challenge starts from its first action again
        assertEquals(0, WorkoutProgress.getInstance().getDayId(ChallengeExerciseActivity.getWorkoutId()));

        // Back on the finish screen must finish both the player and the setup screen beneath it.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertTrue(setup.isFinishing());
    }
}
