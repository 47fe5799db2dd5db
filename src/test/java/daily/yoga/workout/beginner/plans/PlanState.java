package daily.yoga.workout.beginner.plans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import daily.yoga.workout.beginner.o.BackgroundHandler;
import daily.yoga.workout.beginner.steps.FreshState;

/**
 * Robolectric gives each test a new Application, new preference files and a new database, but the app's singletons
 * live on in the shared sandbox with the previous test's preferences and caches. The plan tests start from a new
 * process instead: new progress stores, new audio, new bus, no video popup.
 */
final class PlanState {
    private PlanState() {
    }

    static void reset() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        try {
            FreshState.set(EventBus.class, "defaultInstance", null);
            FreshState.set(Class.forName("daily.yoga.workout.beginner.video.VideoPopupManager"), "instance", null);
            FreshState.renew("daily.yoga.workout.beginner.excercise.progress.WorkoutProgress$ProgressHolder",
                    "daily.yoga.workout.beginner.excercise.progress.WorkoutProgress");
            FreshState.renew("daily.yoga.workout.beginner.excercise.progress.AdvanceProgress$AdvanceHolder",
                    "daily.yoga.workout.beginner.excercise.progress.AdvanceProgress");
            FreshState.renew("daily.yoga.workout.beginner.excercise.audio.ExerciseAudio$InstanceHolder",
                    "daily.yoga.workout.beginner.excercise.audio.ExerciseAudio");
            FreshState.renew("daily.yoga.workout.beginner.utils.units.UnitSettings$InstanceHolder",
                    "daily.yoga.workout.beginner.utils.units.UnitSettings");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's clock forward. */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Waits until the background thread has run what was posted to it so far (time records). */
    static void drainBackground() {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundHandler.post(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("background thread stuck");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
