/*
 * Process-wide setup: it keeps the application context in a static field, records the install
 * source, and prepares WebView, plugins, the database, language, the notification receiver and the
 * reminder schedule. UMeng analytics is always preinitialised, but its full init and initModules
 * run here only when privacy consent is already stored. Otherwise SplashActivity runs them when
 * the user agrees.
 */
package daily.yoga.workout.beginner;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import c.e.a.a_2;

import com.sadfxg.fasg.App;
import com.umeng.commonsdk.UMConfigure;

import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.FeatureFlags;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.r.LanguageManager;
import daily.yoga.workout.beginner.reminder.notification.NotificationHelper;
import daily.yoga.workout.beginner.reminder.notification.ReminderScheduler;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workout.beginner.waterReminder.ReminderManager;

public class WorkoutApplication extends App {

    /**
     * Stays null until onCreate assigns it, so getAppContext and initModules depend on onCreate
     * having run.
     */
    private static Context appContext;

    public WorkoutApplication() {
        super(0);
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static void configureWebView() {
        // setDataDirectorySuffix and Application.getProcessName both require API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            // Give each process its own WebView data directory.
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }

    /**
     * Reads the static context, so it must run after onCreate; SplashActivity also calls it after
     * consent.
     */
    public static void initModules() {
        c.e.a.d.b_2 initTask = new c.e.a.d.b_2();
        initTask.a(getAppContext());

        //health module
        if (FeatureFlags.isFeatureEnabled()) {
            StepCounter.getInstance().initialize(appContext);
            ReminderManager.getInstance().init(appContext);
            if (Build.VERSION.SDK_INT < 29) {
                StepCounter.getInstance().isNotificationEnabled();
                // On API 25 or 27 and 28, notifications are switched on once; the first-enabled
                // flag that is set next stops this from repeating on later starts.
                if (!StepCounter.getInstance().isFirstNotificationEnabled() && (Build.VERSION.SDK_INT >= 27 || Build.VERSION.SDK_INT == 25)) {
                    StepCounter.getInstance().setNotificationEnabled(true);
                    StepCounter.getInstance().setFirstNotificationEnabled(true);
                }
            }
        }
        // Called on every initModules run, with the application context.
        MidnightAlarmService alarmService = new MidnightAlarmService();
        alarmService.onRestart(WorkoutApplication.getAppContext());
    }

    private void initPlugins() {
        a_2.b(appContext, false);
    }


    public void onModulesReady() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The source is written on every start and read back just below for the analytics calls.
        UserPrefs.getInstance(appContext).setUserFrom(AdConfig.googlePlayStore);

        String userFrom = UserPrefs.getInstance(appContext).getUserFrom();

        configureWebView();
        initPlugins();
        DatabaseHelper.init(this);
        LanguageManager.getInstance().initLanguage(appContext);

        // notification
        NotificationHelper.getInstance().registerDynamicReceiver(getAppContext());
        // scheduler
        ReminderScheduler.getInstance().cancelAll();
        // Every reminder is cancelled just before this, so each process start rebuilds the
        // schedule from a clean slate.
        ReminderScheduler.getInstance().rescheduleAll();

        UMConfigure.setLogEnabled(false);
        // Preinit runs on every start, and the full init waits for stored consent.
        UMConfigure.preInit(getApplicationContext(), AdConfig.appKey, userFrom);
        if (UserPrefs.getInstance(this).isPrivacyAgreed()) {
            UMConfigure.init(getApplicationContext(), AdConfig.appKey, userFrom, UMConfigure.DEVICE_TYPE_PHONE, "");
            initModules();
            onModulesReady();
        }
    }
}
