package daily.yoga.workout.beginner.o;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workouts.beginner.R;

/**
 * Small app-wide helpers: units, install age, store and share intents.
 */
public class AppUtils {

    private static final String KEY_FIRST_INSTALL_TIME = "first_install_time";

    /**
     * The shortest time between two interstitials.
     */
    private static final long INTERSTITIAL_COOLDOWN_MILLIS = 60 * 1000L;

    /**
     * Bits of the features that are switched on: 0 the weight tracker shortcut, 1 the share
     * dialog.
     */
    private static final int ENABLED_FEATURES = (1 << 0) | (1 << 1);

    /**
     * Bits of the flags that are set: 0 hides the premium row (nothing can be bought), 3 lets the
     * share dialog show.
     */
    private static final int SET_FLAGS = (1 << 0) | (1 << 3);

    /**
     * Plan banner images, in plan order: beginner, advance, custom.
     */
    private static final int[] BANNER_IMAGES = {
            R.drawable.workout_plan1_bg, R.drawable.workout_plan2_bg, R.drawable.workout_plan3_bg
    };

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(62.35f, 1) gives 62.4.
     */
    public static float round(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Keeps the first value: later calls change nothing.
     */
    public static void recordFirstInstallTime() {
        SharedPreferences prefs = SharedPrefs.getGlobalPreferences();
        if (!prefs.contains(KEY_FIRST_INSTALL_TIME)) {
            prefs.edit().putLong(KEY_FIRST_INSTALL_TIME, getPackageInstallTime()).apply();
        }
    }

    /**
     * Before recordFirstInstallTime has run, the install time the system keeps for the package is
     * used.
     */
    public static long getFirstInstallMillis() {
        return SharedPrefs.getGlobalPreferences().getLong(KEY_FIRST_INSTALL_TIME, getPackageInstallTime());
    }

    private static long getPackageInstallTime() {
        Context context = WorkoutApplication.getAppContext();
        try {
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            if (installTime > 0) {
                return installTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static boolean isInstalledForAtLeastDays(int days) {
        return System.currentTimeMillis() - getFirstInstallMillis() >= days * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isInstalledWithinDays(int days) {
        return System.currentTimeMillis() - getFirstInstallMillis() < days * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isInterstitialCooldownPassed(Context context) {
        long last = UserPrefs.getInstance(context).getLastInterstitialTime();
        return System.currentTimeMillis() - last >= INTERSTITIAL_COOLDOWN_MILLIS;
    }

    public static boolean isFeatureEnabled(int id) {
        return (ENABLED_FEATURES & (1 << id)) != 0;
    }

    public static boolean checkFlag(int id) {
        return (SET_FLAGS & (1 << id)) != 0;
    }

    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + getStoreUrl(context));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the market app; without one, the web page.
     */
    public static void openMarketOrBrowser(Context context, String marketUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            if (!(context instanceof Activity)) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(webIntent);
        }
    }

    public static void openAppStorePage(Context context) {
        openMarketOrBrowser(context, "market://details?id=" + context.getPackageName(), getStoreUrl(context));
    }

    /**
     * Hook for an analytics SDK's page tracking; none is built in.
     */
    public static void onActivityResume(Activity activity) {
    }

    public static List<Integer> getBannerImageList(int count) {
        List<Integer> images = new ArrayList<>();
        for (int i = 0; i < count && i < BANNER_IMAGES.length; i++) {
            images.add(BANNER_IMAGES[i]);
        }
        return images;
    }

    /**
     * Today as yyyy-MM-dd, the day key of the water records.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
