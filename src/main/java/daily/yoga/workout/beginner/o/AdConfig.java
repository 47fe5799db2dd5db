package daily.yoga.workout.beginner.o;

import android.content.Context;

/**
 * Store channel names and ad settings. No ad network is built into this app: the unit ids and the
 * analytics key are empty and no ad is shown.
 */
public class AdConfig {

    public static final String googlePlayStore = "google_play";
    public static final String samsungStore = "samsung";

    public static final String appKey = "";

    public static final String adUnitId1 = "";
    public static final String adUnitId2 = "";
    public static final String adUnitId3 = "";
    public static final String adUnitId4 = "";
    public static final String adUnitId5 = "";
    public static final String adUnitId6 = "";
    public static final String testDeviceId = "";

    public static boolean isAdsRemoved(Context context) {
        return UserPrefs.getInstance(context).isAdsRemoved();
    }

    /**
     * No ad network is available, so ads are never shown.
     */
    public static boolean shouldShowAds(Context context) {
        return false;
    }
}
