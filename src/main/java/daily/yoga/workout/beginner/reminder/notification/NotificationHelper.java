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

import androidx.core.app.h_2;
import androidx.core.app.k;

import daily.yoga.workouts.beginner.R;

public class NotificationHelper {
    public static final String TAG = "c";
    private static final String CHANNEL_ID_REMINDER = "workout_reminder";

    /**
     * Notification channels exist only from API 26. Creating a channel that already exists does
     * not reset its importance.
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
            context.registerReceiver(new ReminderAlarmReceiver(), new IntentFilter());
            // The reminder channel is created here. On API 26 and up, this must run before the
            // first notification is posted.
            createChannel(context);
        }
    }

    public void showNotification(Context context, ReminderType reminderType) {

        int iconRes = reminderType.getIconRes();
        int titleRes = reminderType.getTitleRes();
        int descriptionRes = reminderType.getDescriptionRes();
        Intent intent = reminderType.getIntentProvider().getIntent();
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // setFlags replaces any flags the provider set. Tapping clears the existing task and
            // starts the target as its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }

        h_2.c_2 builder =
                new h_2.c_2(context, CHANNEL_ID_REMINDER);

        // The default small icon. Every type other than DAILY_WORKOUT overrides it below. That
        // check compares object references.
        builder.y(R.drawable.workout_notification_icon);
        // iconRes must be a drawable that BitmapFactory can decode, since it becomes the large
        // icon.
        builder.t(BitmapFactory.decodeResource(context.getResources(), iconRes));
        builder.n(context.getString(titleRes));
        builder.m(context.getString(descriptionRes));
        builder.w(0);
        builder.k(true);

        if (reminderType != ReminderType.DAILY_WORKOUT) {
            builder.y(R.drawable.water_reminder_small_icon);
        }

        if (pendingIntent != null) {
            builder.l(pendingIntent);
        }

        // The notification id is fixed at 88, so each new reminder replaces the one currently
        // shown.
        k.b(context).d(88, builder.a());
    }

    private static final class Holder {
        private static NotificationHelper INSTANCE = new NotificationHelper();
    }

    private NotificationHelper() {
    }
}
