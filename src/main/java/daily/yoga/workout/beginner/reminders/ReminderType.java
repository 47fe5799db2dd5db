/*
 * Describes each reminder with an id, a title string, an icon and banner drawable and its current
 * ReminderConfig, as one shared static object per id. The objects start with their preset config,
 * and ReminderPrefs later replaces it with the stored one through setConfig. ReminderRegistry maps
 * ids to these same objects, so a change to one is seen everywhere it is held.
 */
package daily.yoga.workout.beginner.reminders;

import daily.yoga.workouts.beginner.R;

public class ReminderType {

    public static ReminderType DAILY_WORKOUT = new ReminderType(1,
            R.string.reminder_title_daily_workout,
            R.drawable.reminder_icon_daily_workout,
            R.drawable.reminder_banner_daily_workout,
            ReminderConfig.PRESET_DAILY);

    public static ReminderType DRINK_WATER = new ReminderType(2,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_WATER);

    public static ReminderType MORNING_WARMUP = new ReminderType(3,
            R.string.reminder_title_morning_warmup,
            R.drawable.reminder_icon_morning_warmup,
            R.drawable.reminder_banner_morning_warmup,
            ReminderConfig.PRESET_MORNING);

    /**
     * Ids 9, 10, 11, 12 and 0 reuse the drink-water title, icon and banner, and differ only by id
     * and preset config.
     */
    public static ReminderType SLOT_9 = new ReminderType(9,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_SLOT_9);

    public static ReminderType SLOT_10 = new ReminderType(10,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_SLOT_10);

    public static ReminderType SLOT_11 = new ReminderType(11,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_SLOT_11);

    public static ReminderType SLOT_12 = new ReminderType(12,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_SLOT_12);

    public static ReminderType SLOT_0 = new ReminderType(0,
            R.string.reminder_title_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            ReminderConfig.PRESET_SLOT_0);


    private int id;
    private int titleRes;
    private int iconRes;
    private int bannerRes;
    /**
     * Starts as a preset that shares its days array with every other preset, so change a config's
     * days only after it has been replaced by one read from storage or cloned.
     */
    private ReminderConfig config;

    public ReminderType(int id, int titleRes, int iconRes, int bannerRes, ReminderConfig config) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.bannerRes = bannerRes;
        this.config = config;
    }

    public int getBannerRes() {
        return bannerRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public ReminderConfig getConfig() {
        return config;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Replaces the config on the shared object; listeners bound earlier keep the config they
     * captured, and only later reads of getConfig see the new one.
     */
    public void setConfig(ReminderConfig config) {
        this.config = config;
    }
}
