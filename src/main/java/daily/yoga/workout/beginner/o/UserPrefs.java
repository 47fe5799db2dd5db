package daily.yoga.workout.beginner.o;

import android.content.Context;
import android.content.SharedPreferences;

import daily.yoga.workout.beginner.WorkoutApplication;

/**
 * The user's app-level settings, kept in one preference file. Each value is stored under one key,
 * whatever name it is read or written by.
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_USER_FROM = "user_from";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAST_INTERSTITIAL_TIME = "last_interstitial_time";
    private static final String KEY_ADS_REMOVED = "ads_removed";
    private static final String KEY_PREMIUM_USER = "premium_user";
    private static final String KEY_WORKOUT_COUNT = "workout_count";
    private static final String KEY_CURRENT_PLAN = "current_plan";
    private static final String KEY_FIRST_ENTER_DIET = "first_enter_diet";

    private static UserPrefs instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context may be null once the application has started; the application context is used
     * then.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : WorkoutApplication.getAppContext();
        if (instance == null || (appContext != null && instance.context != appContext)) {
            instance = new UserPrefs(appContext);
        }
        return instance;
    }

    public void setUserFrom(String userFrom) {
        prefs.edit().putString(KEY_USER_FROM, userFrom).apply();
    }

    public String getUserFrom() {
        return prefs.getString(KEY_USER_FROM, AdConfig.googlePlayStore);
    }

    /**
     * The store channel is the user source written by setUserFrom.
     */
    public String getStoreChannel() {
        return getUserFrom();
    }

    public boolean isPrivacyAgreed() {
        return prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs.edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    /**
     * True until the main screen has been opened once (setFirstLaunch(false)).
     */
    public boolean isFirstUserApp() {
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    public long getLastInterstitialTime() {
        return prefs.getLong(KEY_LAST_INTERSTITIAL_TIME, 0L);
    }

    public void setLastInterstitialTime(long millis) {
        prefs.edit().putLong(KEY_LAST_INTERSTITIAL_TIME, millis).apply();
    }

    /**
     * No purchase is made in this app, so this stays false unless setAdsRemoved is called.
     */
    public boolean isAdsRemoved() {
        return prefs.getBoolean(KEY_ADS_REMOVED, false);
    }

    public void setAdsRemoved(boolean removed) {
        prefs.edit().putBoolean(KEY_ADS_REMOVED, removed).apply();
    }

    /**
     * No purchase is made in this app, so this stays false unless setPremiumUser is called.
     */
    public boolean isPremiumUser() {
        return prefs.getBoolean(KEY_PREMIUM_USER, false);
    }

    public void setPremiumUser(boolean premium) {
        prefs.edit().putBoolean(KEY_PREMIUM_USER, premium).apply();
    }

    public int getWorkoutCount() {
        return prefs.getInt(KEY_WORKOUT_COUNT, 0);
    }

    public void setWorkoutCount(int count) {
        prefs.edit().putInt(KEY_WORKOUT_COUNT, count).apply();
    }

    /**
     * 0 easy, 1 advance, 2 custom.
     */
    public int getCurrentPlan() {
        return prefs.getInt(KEY_CURRENT_PLAN, 0);
    }

    public void setCurrentPlan(int plan) {
        prefs.edit().putInt(KEY_CURRENT_PLAN, plan).apply();
    }

    public void setFirstEnterDiet(boolean firstEnter) {
        prefs.edit().putBoolean(KEY_FIRST_ENTER_DIET, firstEnter).apply();
    }
}
