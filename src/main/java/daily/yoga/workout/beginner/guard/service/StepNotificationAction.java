/*
 * Keep-alive action that builds and shows one ongoing notification combining today's step count
 * and water intake. It is registered with KeepAliveManager, and when the service starts
 * onServiceStart puts the service in the foreground with that notification or leaves the
 * foreground at once. postNotification reposts it under the same id 89 to refresh the numbers. The
 * notification reads StepCounter, WaterDao and the user_pref preferences each time it is built,
 * and two switches there choose which panels appear.
 */
package daily.yoga.workout.beginner.guard.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.FeatureFlags;
import daily.yoga.workout.beginner.steps.StepActivity;
import daily.yoga.workout.beginner.steps.StepBean;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workout.beginner.waterReminder.WaterDao;
import daily.yoga.workouts.beginner.R;

public class StepNotificationAction extends KeepAliveAction {

    /**
     * Obtained once in the constructor from the application context and used only by
     * postNotification.
     */
    private final NotificationManager notificationManager;
    /**
     * Written into the intent by buildIntent and read back from the intent in onServiceStart; it
     * decides whether the service stays in the foreground.
     */
    private boolean showNotification;
    private SharedPreferences prefs;
    private int dailyGoal;
    /**
     * These water fields are reassigned on each buildNotification call and hold no state between
     * calls.
     */
    private WaterDao waterDao;
    private String todayKey;
    private int waterIntake;

    public StepNotificationAction(boolean show) {
        this.showNotification = show;
        Context context = WorkoutApplication.getAppContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = context.getSharedPreferences("user_pref",Context.MODE_PRIVATE);
    }

    /**
     * On O and later, creates a low-importance channel whose id is the package name and returns
     * that id, so every call yields the same channel. Before O it returns an empty id, which
     * NotificationCompat does not use.
     */
    public static String createChannel(Context context) {
        if (FeatureFlags.isOreoOrLater()) {
            String channelId = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, "yoga", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            return channelId;
        } else {
            return "";
        }
    }

    @Override
    public Intent buildIntent() {
        Intent intent = createIntent();
        intent.setAction(getAction());
        intent.putExtra("extra_show_or_close", showNotification);
        return intent;
    }

    @Override
    public void onServiceStart(Service service, Intent intent) {
        Notification notification = buildNotification();
        if (notification != null) {
            // The extra defaults to true, so an intent without it keeps the service in the
            // foreground.
            boolean show = intent.getBooleanExtra("extra_show_or_close", true);
            if (show) {
                // Id 89 is also used by postNotification, so a later notify replaces this
                // foreground notification rather than adding a second one.
                service.startForeground(89, notification);
            } else {
                // The service was started with startForegroundService on O+, so it enters the
                // foreground before leaving it.
                service.startForeground(89, notification);
                service.stopForeground(true);
            }
        } else {
            // No current step record yet, so buildNotification returned null. The service must
            // still enter the foreground; it leaves at once, and postNotification shows the
            // notification once the record exists.
            service.startForeground(89, new NotificationCompat.Builder(service, createChannel(service))
                    .setSmallIcon(R.drawable.water_notification_small_icon).build());
            service.stopForeground(true);
        }
    }

    /**
     * Returns null until StepCounter has a current record; otherwise it reads water intake and
     * step progress fresh, fills the custom layout and returns an ongoing notification.
     */
    public Notification buildNotification() {
        StepCounter stepCounter = StepCounter.getInstance();
        StepBean item = stepCounter.getCurrentRecord();
        if (item == null) {
            return null;
        }

        Context context = WorkoutApplication.getAppContext();

        //waterreminder
        waterDao = new WaterDao(context);
        // The daily water goal defaults to 2000 when the user has not set one.
        dailyGoal = prefs.getInt("totalintake", 2000);
        todayKey = AppUtils.getCurrentDate();
        waterIntake = waterDao.getIntakeOfDay(todayKey);
        // Integer percentage: 500 ml drunk against a 2000 ml goal gives 500 * 100 / 2000 = 25.
        int goalProgress = waterIntake * 100 / dailyGoal;


        //stepreminder
        int realTimeSteps = item.getSteps(); // Actual Walk
        int estimatedTarget = stepCounter.getStepTarget(); // Target Step
        // Float division truncated to int: 50 steps against a target of 6000 gives 0.83, truncated
        // to 0.
        int percent = (int) (realTimeSteps * 100f / estimatedTarget);
        // Any walking at all shows at least 1%, so the 50-step example above displays 1 instead of
        // 0.
        if (percent == 0 && realTimeSteps > 0) {
            percent = 1;
        }
        String cur = String.valueOf(realTimeSteps);
        String target = String.valueOf(estimatedTarget);
        //string
        String notificationTitle;
        String notificationDesp;

        //Res
        Resources resources = context.getResources();
        notificationTitle = resources.getString(R.string.steps_notification_daily_steps);
        notificationDesp = resources.getString(R.string.notification_daily_water);

        Intent stepIntent = new Intent(context, StepActivity.class);
        Intent waterIntent = new Intent(context, WaterActivity.class);
        stepIntent.putExtra("entry", 1);
        // The application context is not an Activity, so the step page is launched in a new task.
        if (!(context instanceof Activity)) {
            stepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Both intents use request code 1 but name different activities, so they stay separate
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras on each rebuild.
        PendingIntent pendingIntentStepPage = PendingIntent.getActivity(context, 1, stepIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentWaterPage = PendingIntent.getActivity(context, 1, waterIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder;
        String channelId = createChannel(context);
        builder = new NotificationCompat.Builder(context, channelId);
        RemoteViews stepcontentViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_step_content_new_layout);
        stepcontentViews.setTextViewText(R.id.line2, cur);
        stepcontentViews.setTextViewText(R.id.water_line2, waterIntake +"ml");
        stepcontentViews.setProgressBar(R.id.progress_bar, 100, percent, false);
        stepcontentViews.setTextViewText(R.id.progress_text,
                percent + "%");
        //layout
        stepcontentViews.setOnClickPendingIntent(R.id.notification_step, pendingIntentStepPage);
        stepcontentViews.setOnClickPendingIntent(R.id.notification_water, pendingIntentWaterPage);

        //waterreminder setting
        stepcontentViews.setProgressBar(R.id.water_progress_bar, 100, goalProgress, false);
        stepcontentViews.setTextViewText(R.id.water_progress_text, goalProgress + "%");

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setSmallIcon(R.drawable.step_notification_small_icon);
        builder.setTicker(notificationTitle);
        // The step panel is off unless the user enabled it; with it hidden, the water icon and
        // water ticker text replace the step ones.
        if(!prefs.getBoolean("notification_step_switch", false)){
            stepcontentViews.setViewVisibility(R.id.notification_step, View.GONE);
            builder.setSmallIcon(R.drawable.water_notification_small_icon);
            builder.setTicker(notificationDesp);
        }

        // The water panel is shown unless the user switched it off, so by default only the water
        // panel is visible.
        if(!prefs.getBoolean("notification_water_switch", true)) {
            stepcontentViews.setViewVisibility(R.id.notification_water, View.GONE);
        }

        builder.setCustomContentView(stepcontentViews);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        // Ongoing with alert-once, so reposting the notification to update numbers neither makes
        // it swipeable nor alerts again.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        return builder.build();
    }

    public void postNotification() {
        // Does nothing while there is no current step record.
        Notification notification = buildNotification();
        if (notification != null) {
            notificationManager.notify(89, notification);
        }
    }

    @Override
    public String getAction() {
        return "action_step_show_notification";
    }
}
