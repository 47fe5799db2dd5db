/*
 * Describes each kind of reminder: its id, the title, description and large-icon resources for its
 * notification, and an IntentProvider that builds the intent opened on tap. There are eight static
 * instances: daily workout (1), water (2), morning warm-up (3) and five further water entries with
 * ids 9, 10, 11, 12 and 0. ReminderRegistry looks them up by id, and ReminderScheduler uses that
 * id as the alarm request code and the settings key. Providers run only when a notification is
 * built, so each tap intent is created fresh.
 */
package daily.yoga.workout.beginner.reminder.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.waterReminder.WaterActivity;
import daily.yoga.workouts.beginner.R;

public class ReminderType {
    private int id;
    private int titleRes;
    private int descriptionRes;
    private int iconRes;
    private IntentProvider intentProvider;
    /**
     * Opens MainActivity through its factory, passing 0.
     */
    private static final IntentProvider DAILY_WORKOUT_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            return MainActivity.newIntent(WorkoutApplication.getAppContext(), 0);
        }
    };
    private static final IntentProvider WATER_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            Context context = WorkoutApplication.getAppContext();
            Intent intent = new Intent(context, WaterActivity.class);
            intent.putExtra("entry", 0);
            // NotificationHelper later replaces the flags with setFlags, so what is added here
            // does not reach the notification's intent.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    };
    private static final IntentProvider MORNING_WARMUP_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            // Opens SpecialActivity with 0 and the id of the morningDay action list.
            return SpecialActivity.createIntent(WorkoutApplication.getAppContext(),
                    0, ActionList.morningDay.getId());
        }
    };
    /**
     * Id 1 is also the id ReminderAlarms attaches to weekly workout alarms and the key under which
     * ReminderPrefs loads this type's settings.
     */
    public static ReminderType DAILY_WORKOUT = new ReminderType(1,
            R.string.reminder_title_daily_workout, R.string.reminder_desc_daily_workout,
            R.string.reminder_btn_daily_workout, R.drawable.reminder_icon_daily_workout,
            R.drawable.reminder_banner_daily_workout, 1, DAILY_WORKOUT_PROVIDER);
    /**
     * The water types share resources and provider and differ only in id. Each id therefore has
     * its own alarm request code and stored settings while producing identical notifications.
     */
    public static ReminderType WATER = new ReminderType(2,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);
    public static ReminderType MORNING_WARMUP = new ReminderType(3,
            R.string.reminder_title_morning_warmup, R.string.reminder_desc_morning_warmup,
            R.string.reminder_btn_morning_warmup, R.drawable.reminder_icon_morning_warmup,
            R.drawable.reminder_banner_morning_warmup, 1, MORNING_WARMUP_PROVIDER);

    public static ReminderType WATER_ID_9 = new ReminderType(9,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);
    public static ReminderType WATER_ID_10 = new ReminderType(10,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);
    public static ReminderType WATER_ID_11 = new ReminderType(11,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);
    public static ReminderType WATER_ID_12 = new ReminderType(12,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);
    /**
     * Id 0 is also what ReminderAlarmReceiver reads when the "id" extra is missing, so such an
     * intent shows a water reminder.
     */
    public static ReminderType WATER_ID_0 = new ReminderType(0,
            R.string.reminder_title_drink_water, R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water, R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water, 1, WATER_PROVIDER);

    /**
     * Keeps what the notification and the scheduler read: the id, the title, the description, the
     * large icon and the intent provider.
     */
    public ReminderType(int id,
                        int titleRes, int descriptionRes, int btnTextRes, int iconRes,
                        int bannerRes,
                        int colorRes,
                        IntentProvider intentProvider) {
        this.id = id;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        // The provider must not be null, because NotificationHelper calls getIntent on it without
        // a check; the intent it returns may be null.
        this.intentProvider = intentProvider;
    }

    public IntentProvider getIntentProvider() {
        return intentProvider;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Shows only the id, e.g. "[mId: 2] " for WATER, which is what the scheduler and receiver logs
     * print.
     */
    @Override
    public String toString() {
        return "[mId: " + id
                + "] ";
    }

    /**
     * Package-private, so providers can be written only inside this package; the three used here
     * are anonymous classes above.
     */
    interface IntentProvider {
        Intent getIntent();
    }
}
