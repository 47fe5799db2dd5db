package daily.yoga.workout.beginner.o;

import android.app.Activity;

/**
 * Interstitial ad holder. No ad network is built in, so nothing is loaded or shown.
 */
public class InterstitialAdManager {

    private final Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Would load an ad from one of the given units; no network is available.
     */
    public void selectAdUnit(int[] weights, String[] adUnitIds) {
    }

    /**
     * Would show a loaded ad and load the next one; no ad is ever loaded.
     */
    public void reset() {
    }
}
