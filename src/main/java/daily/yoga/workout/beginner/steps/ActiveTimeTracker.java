/*
 * Measures how long steps keep arriving. markActive opens a span and re-arms a 5 s idle timer on
 * the main looper. If no step follows, the span closes minus that wait. takeActiveMillis closes
 * any open span, then returns the total and resets it.
 */
package daily.yoga.workout.beginner.steps;

import android.os.Handler;
import android.os.Looper;

public class ActiveTimeTracker {
  private long startMillis = -1;
  private long activeMillis;
  private Handler handler = new Handler(Looper.getMainLooper());

  private void addElapsed(boolean halt) {
    if (startMillis == -1) {
      return;
    }

    long currentTimeMillis = System.currentTimeMillis();
    long diff = currentTimeMillis - startMillis;
    if (halt) {
      diff -= 5000;
    }
    // Each closed span counts at least 1 s. For one lone step, 5000 ms elapsed minus the 5000 ms
    // wait gives 0, which is raised to 1000.
    diff = Math.max(diff, 1000);
    activeMillis += diff;
    startMillis = -1;
  }

  public long takeActiveMillis() {
    handler.removeCallbacksAndMessages(null);
    addElapsed(false);
    long result = activeMillis;
    activeMillis = 0;
    return result;
  }

  public void markActive(int currentSteps) {
    if (startMillis == -1) {
      startMillis = System.currentTimeMillis();
    }

    handler.removeCallbacksAndMessages(null);

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        addElapsed(true);
      }
    }, 5000);
  }
}
