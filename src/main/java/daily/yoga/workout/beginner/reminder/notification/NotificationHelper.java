/*
 * Shows reminder notifications. On API 26 and above, registerDynamicReceiver registers a
 * ReminderAlarmReceiver for ALARM_ACTION_REMIND broadcasts and creates the "workout_reminder"
 * channel, which notifications on that channel need on those versions. showNotification reads the
 * title, description, icon and tap intent from a ReminderType. It posts the result under one fixed
 * notification id.
 */
package daily.yoga.workout.beginner.reminder.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import daily.yoga.workouts.beginner.R;

public class NotificationHelper {
    public static final String TAG = "c";
    private static final String CHANNEL_ID_REMINDER = "workout_reminder";

    /**
     * NotificationManager treats creating an existing channel id as an update of its name and
     * description, so this can run on every registration.
     */
    static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_REMINDER, "workout", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Workout Reminder");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static NotificationHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void registerDynamicReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d(TAG, "api >= 26 registered broadcast dynamically");
            context.registerReceiver(new ReminderAlarmReceiver(), new IntentFilter(ReminderAlarms.ALARM_ACTION_REMIND));
            createChannel(context);
        }
    }

    public void showNotification(Context context, ReminderType reminderType) {

        int iconRes = reminderType.getIconRes();
        int titleRes = reminderType.getTitleRes();
        int descriptionRes = reminderType.getDescriptionRes();
        // The provider builds its intent from the application context; a null intent leaves the
        // notification with no tap action.
        Intent intent = reminderType.getIntentProvider().getIntent();
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK,
            // used with it, clears the app's existing task, so a tap opens the target screen on a
            // fresh stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID_REMINDER);

        builder.setSmallIcon(R.drawable.workout_notification_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
        builder.setContentTitle(context.getString(titleRes));
        builder.setContentText(context.getString(descriptionRes));
        // Priority 0 is NotificationCompat.PRIORITY_DEFAULT, the pre-26 counterpart of the
        // channel's IMPORTANCE_DEFAULT.
        builder.setPriority(0);
        builder.setAutoCancel(true);

        // Only the daily workout keeps the workout small icon; every other type, morning warm-up
        // included, gets the water small icon set over it.
        if (reminderType != ReminderType.DAILY_WORKOUT) {
            builder.setSmallIcon(R.drawable.water_reminder_small_icon);
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // Every type uses the same id 88, so a new reminder replaces one still on screen instead
        // of stacking.
        NotificationManagerCompat.from(context).notify(88, builder.build());
    }

    private static final class Holder {
        private static NotificationHelper INSTANCE = new NotificationHelper();
    }

    private NotificationHelper() {
    }
}
