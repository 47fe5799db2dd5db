/*
 * Counts a fixed number of ticks on the main thread, calling onTick after each interval and
 * onFinish right after the last tick. stop pauses the count, and start resumes from the tick
 * already reached.
 */
package daily.yoga.workout.beginner.excercise;

import android.os.Handler;
import android.os.Looper;

public abstract class TickTimer {

    private boolean running;
    private Handler handler;
    private long intervalMillis;
    private int totalTicks;
    private int tickCount;
    private boolean finished;

    public TickTimer(int ticks, long interval) {
        this.handler = new Handler(Looper.getMainLooper());
        this.totalTicks = ticks;
        this.intervalMillis = interval;
    }

    public abstract void onTick(int ticked, int left);

    public abstract void onFinish();

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        stop();
    }

    public void start() {
        if (!this.running) {
            scheduleTick();
        }
    }

    public void scheduleTick() {
        // With 0 ticks nothing is posted, so onFinish never runs and isFinished stays false.
        if (tickCount < totalTicks) {
            running = true;
            // Every tick waits a full interval, including the first one after start or after
            // resuming.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter is raised before the call, so with 3 ticks onTick sees (1,2),
                    // (2,1) and (3,0).
                    onTick(++tickCount, totalTicks - tickCount);
                    if (tickCount < totalTicks) {
                        handler.postDelayed(this, intervalMillis);
                    } else {
                        finished = true;
                        onFinish();
                    }
                }
            }, intervalMillis);
        }
    }

}
