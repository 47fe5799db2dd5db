/*
 * Follows a recommended course from the home banner list through SpecialActivity into
 * SpecialExerciseActivity. The player's ready countdown, pose timer, pause and rest are moved
 * along by advancing the paused main looper by fixed amounts. WorkoutProgress.getInstance() holds
 * the saved pose index for each workout id; the screens write it and the assertions read it. It is
 * 0 after a fresh start or a restart, 1 once the first pose is done, and back to 0 when the last
 * pose finishes. The third test checks that resetting the plan leaves those per-course indexes
 * untouched.
 */
package daily.yoga.workout.beginner.excercise.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.home.BannerList;
import daily.yoga.workout.beginner.home.CourseBanner;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class SpecialCourseTest {

    /**
     * Workout id of the balance course that the first home banner opens; the progress checks are
     * keyed by it.
     */
    private static final int BALANCE = ActionList.balanceDay.getId();

    @Before
    public void setUp() {
        // Runs before each test, before any player exists: every data source the shadow
        // MediaPlayer is given reports a 200 ms duration and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the next intent the activity started and fails unless it targets the expected class;
     * the intent is returned so the caller can build that screen from it.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Home banner -> course -> info panel -> player: ready, pose, pause, rest, quit -> Continue / Restart. */
    @Test
    public void homeBannerCourseRunsInThePlayerAndKeepsItsProgress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView banners = main.findViewById(R.id.recommend_recyclerView);
        banners.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<SpecialActivity> specialController =
                Robolectric.buildActivity(SpecialActivity.class, next(main, SpecialActivity.class)).setup();
        SpecialActivity special = specialController.get();
        assertEquals("Balance Yoga", text(special, R.id.special_head_title));
        assertTrue(text(special, R.id.special_head_desc).startsWith("Standing poses"));

        RecyclerView rows = special.findViewById(R.id.day_recycler_view);
        // Position 1 holds the second pose, which the player later shows as 2/9.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tree Pose (Left)", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("40s", ((TextView) row.findViewById(R.id.item_action_count)).getText().toString());
        row.performClick();
        assertEquals(View.VISIBLE, special.findViewById(R.id.day_action_info).getVisibility());
        assertEquals("Tree Pose (Left)", text(special, R.id.info_action_title));
        special.onBackPressed();
        assertEquals(View.INVISIBLE, special.findViewById(R.id.day_action_info).getVisibility());
        // Back is taken up by the info panel and does not close the course.
        assertFalse(special.isFinishing());

        special.findViewById(R.id.day_start_btn).performClick();
        Activity player = Robolectric.buildActivity(SpecialExerciseActivity.class,
                next(special, SpecialExerciseActivity.class)).setup().get();
        assertEquals("Ready to go", text(player, R.id.break_title));
        assertEquals("1/9 Mountain Pose", text(player, R.id.break_next_action_title));
        // 10.5 s outlasts the ready countdown, so the first pose is running when its progress text
        // is read.
        idle(10_500);
        assertEquals("1/9", text(player, R.id.exercise_progress_text));

        player.findViewById(R.id.exercise_pause_btn).performClick();
        idle(100);
        assertEquals("Mountain Pose", text(player, R.id.pause_title));
        idle(60_000);
        // A minute spent paused does not count: the first pose is not yet done, so the index stays
        // at 0.
        assertEquals(0, WorkoutProgress.getInstance().getDayId(BALANCE));
        player.findViewById(R.id.pause_resume_btn).performClick();
        // 41.5 s of running time after resuming carries the first pose through to the rest screen,
        // and only then is the index saved as 1.
        idle(41_500);
        assertEquals("Take a rest", text(player, R.id.break_title));
        assertEquals("2/9 Tree Pose (Left)", text(player, R.id.break_next_action_title));
        assertEquals(1, WorkoutProgress.getInstance().getDayId(BALANCE));

        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(player.isFinishing());
        // Replays the course screen coming back to the front, so it shows the saved progress.
        specialController.pause().stop().restart().resume();
        assertEquals("Continue", text(special, R.id.day_start_btn));
        special.findViewById(R.id.day_restart_btn).performClick();
        assertEquals(0, WorkoutProgress.getInstance().getDayId(BALANCE));
        next(special, SpecialExerciseActivity.class);
    }

    /** The last pose ends on the finish page, resets the course to its first pose and closes the course screen. */
    @Test
    public void lastPoseFinishesTheCourse() {
        // Index 8 is the ninth and last of nine poses, shown as 9/9.
        WorkoutProgress.getInstance().setDayId(BALANCE, 8);
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.createIntent(RuntimeEnvironment.getApplication(), 0, BALANCE)).setup().get();
        special.findViewById(R.id.day_start_btn).performClick();
        Activity player = Robolectric.buildActivity(SpecialExerciseActivity.class,
                next(special, SpecialExerciseActivity.class)).setup().get();
        assertEquals("9/9 Corpse Pose", text(player, R.id.break_next_action_title));
        // Skipping the countdown starts the last pose at once, and 61.5 s then runs it out to the
        // finish page.
        player.findViewById(R.id.break_skip).performClick();
        idle(61_500);
        assertNotNull(player.findViewById(R.id.finish_card_container));
        assertEquals(0, WorkoutProgress.getInstance().getDayId(BALANCE));
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Back on the finish page closes the course screen as well as the player.
        assertTrue(special.isFinishing());
    }

    /** Resetting the 30-day plan leaves every recommended course's progress alone. */
    @Test
    public void planResetKeepsCourseProgress() {
        WorkoutProgress progress = WorkoutProgress.getInstance();
        for (CourseBanner banner : BannerList.defaultList.getItems()) {
            // Each banner's course is seeded at index 2 through its action type.
            progress.setDayId(banner.getActionType(), 2);
        }
        progress.resetProgress();
        for (CourseBanner banner : BannerList.defaultList.getItems()) {
            assertEquals(2, progress.getDayId(banner.getActionType()));
        }
    }
}
