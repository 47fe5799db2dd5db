/*
 * Posts a task to the main looper, so it runs on the main thread after delayMillis milliseconds.
 */
package daily.yoga.workout.beginner.o;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadHandler {

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
