/*
 * Robolectric test of the pose info panel's video button on a day screen. Without the overlay
 * permission the tap shows a FloatPermissionDialog. Once the permission is granted, the same tap
 * attaches the shared VideoPopupManager's player view to a VideoPopupLayout, and going back
 * detaches it. Opening a DayProActivity afterwards must move that same manager over to the new
 * screen.
 */
package daily.yoga.workout.beginner.plans;

import static daily.yoga.workout.beginner.plans.PlanState.idle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import daily.yoga.workout.beginner.DayActivity;
import daily.yoga.workout.beginner.DayProActivity;
import daily.yoga.workout.beginner.dialog.FloatPermissionDialog;
import daily.yoga.workout.beginner.video.VideoPopupLayout;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class PoseVideoTest {
    /**
     * Robolectric's application for this test, used only as the context for building activity
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // PlanState.reset runs before every test, so plan state left by an earlier test in the
        // same sandbox does not carry over.
        PlanState.reset();
    }

    /** Opens the first pose's info panel and taps its video button. */
    private static void tapVideo(Activity day) {
        // Clicking child 0 of the day list opens the info panel of the first pose, which holds the
        // video button.
        RecyclerView poses = day.findViewById(R.id.day_recycler_view);
        poses.getChildAt(0).performClick();
        day.findViewById(R.id.info_action_video_btn).performClick();
        // Waits 100 ms through PlanState.idle so the work posted by both clicks runs before
        // callers check dialogs or views.
        idle(Duration.ofMillis(100));
    }

    @Test
    public void theVideoPlaysInThePopupOrAsksForThePermissionItNeeds() {
        // The overlay permission is refused first, so the video button has to ask for it instead
        // of playing.
        ShadowSettings.setCanDrawOverlays(false);
        // setup() drives the activity through create, start and resume, so the day list is laid
        // out before tapVideo reads child 0.
        Activity day = Robolectric.buildActivity(DayActivity.class, DayActivity.createIntent(app, 0, 1)).setup().get();
        tapVideo(day);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof FloatPermissionDialog && ask.isShowing());
        // Dismissed so the next getLatestDialog or click does not act on the permission dialog.
        ask.dismiss();

        ShadowSettings.setCanDrawOverlays(true);
        // The info panel is still open from tapVideo, so the button is clicked directly rather
        // than through tapVideo again.
        day.findViewById(R.id.info_action_video_btn).performClick();
        VideoPopupManager popup = VideoPopupManager.getInstance(day);
        // A player view whose parent is a VideoPopupLayout means the video is showing in the
        // popup.
        assertTrue(popup.getPlayerView().getParent() instanceof VideoPopupLayout);
        // closing the info panel closes the video
        day.onBackPressed();
        // A null parent means the player view was detached when the panel closed.
        assertNull(popup.getPlayerView().getParent());

        Activity pro = Robolectric.buildActivity(DayProActivity.class, DayProActivity.createIntent(app, 0, 1)).setup().get();
        tapVideo(pro);
        // popup is still the instance fetched with the first screen, so this checks that the same
        // manager reattaches its player for the pro screen.
        assertTrue(popup.getPlayerView().getParent() instanceof VideoPopupLayout);
        // the manager works for the screen now playing, not the first one
        assertSame(pro, popup.activity);
    }
}
