package daily.yoga.workout.beginner.o;

import android.content.Context;

/**
 * Weights of the ad networks an interstitial is picked from. No network is built in.
 */
public class AdNetworkConfig {

    public static int[] getAdWeights(Context context) {
        return new int[0];
    }
}
