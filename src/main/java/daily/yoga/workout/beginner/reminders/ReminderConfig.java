/*
 * Holds one reminder's schedule: its id, an enabled flag, a per-weekday array, a time of day in
 * milliseconds after midnight and a displayPage code. It converts to and from JSON with Gson for
 * storage. Static presets give the starting config of each reminder id; ReminderType holds them
 * and ReminderPrefs writes them when nothing is stored yet.
 */
package daily.yoga.workout.beginner.reminders;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ReminderConfig {

    /**
     * Static fields are initialised in textual order, so this array and the time constants must
     * stay above the presets; moved below, the presets would get null days and time 0. Every
     * preset refers to this one array.
     */
    private static boolean[] defaultDays = new boolean[]{true, true, true, true, true, false, false};

    private static long TIME_20_00 = 20 * 3600000L;
    /**
     * 18:41 is (18 × 3600 + 41 × 60) × 1000 = 67,260,000 ms after midnight.
     */
    private static long TIME_18_41 = (18 * 3600 + 41 * 60) * 1000L;
    private static long TIME_08_00 = 8 * 3600000L;
    private static long TIME_09_00 = 9 * 3600000L;
    private static long TIME_10_00 = 10 * 3600000L;
    private static long TIME_14_00 = 14 * 3600000l;
    private static long TIME_15_00 = 15 * 3600000L;
    private static long TIME_16_00 = 16 * 3600000L;

    static final ReminderConfig PRESET_DAILY = new ReminderConfig(
            1, true, defaultDays, TIME_20_00, 1);

    static final ReminderConfig PRESET_MORNING = new ReminderConfig(
            3, false, defaultDays, TIME_08_00, 1);

    public static final ReminderConfig PRESET_WATER = new ReminderConfig(
            2, false, defaultDays, TIME_18_41, 2);

    public static final ReminderConfig PRESET_SLOT_9 = new ReminderConfig(
            9, true, defaultDays, TIME_09_00, 1);

    public static final ReminderConfig PRESET_SLOT_10 = new ReminderConfig(
            10, true, defaultDays, TIME_10_00, 1);

    public static final ReminderConfig PRESET_SLOT_11 = new ReminderConfig(
            11, true, defaultDays, TIME_14_00, 1);

    public static final ReminderConfig PRESET_SLOT_12 = new ReminderConfig(
            12, true, defaultDays, TIME_15_00, 1);

    public static final ReminderConfig PRESET_SLOT_0 = new ReminderConfig(
            0, false, defaultDays, TIME_16_00, 1);

    /**
     * The JSON keys come from these annotations, so renaming a Java field keeps saved configs
     * readable, while changing a key string would leave stored values unread.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("enable")
    private boolean enabled;

    @SerializedName("data")
    private boolean[] days;

    @SerializedName("time")
    private long time;

    @SerializedName("displayPage")
    private int displayPage;

    public ReminderConfig(int id, boolean enabled, boolean[] days, long time, int displayPage) {
        this.id = id;
        this.enabled = enabled;
        this.days = days;
        this.time = time;
        this.displayPage = displayPage;
    }

    public static ReminderConfig fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ReminderConfig.class);
    }

    public static String toJson(ReminderConfig reminder) {
        Gson gson = new Gson();
        return gson.toJson(reminder);
    }

    /**
     * The copy gets its own days array, so editing a draft leaves the saved days as they were.
     */
    @Override
    public ReminderConfig clone() {
        return new ReminderConfig(id, enabled, days.clone(), time, displayPage);

    }

    public boolean[] getDays() {
        return days;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only the value 1 counts; the presets use 1 for most ids and 2 for the water reminder, which
     * makes this false for it.
     */
    public boolean isDisplayPage() {
        return displayPage == 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDays(boolean[] days) {
        this.days = days;
    }

    public void setDisplayPage(int displayPage) {
        this.displayPage = displayPage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTime(int hour, int minute) {
        // Seconds are dropped; for example 7:30 gives 7 × 3,600,000 + 30 × 60,000 = 27,000,000 ms.
        this.time = hour * 3600000L + minute * 60000L;
    }
}
