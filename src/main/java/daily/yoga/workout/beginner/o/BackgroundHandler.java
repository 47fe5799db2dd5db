package daily.yoga.workout.beginner.o;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work in order on one background thread, started on first use (and again if it has ended).
 */
public class BackgroundHandler {

    private static HandlerThread thread;
    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
