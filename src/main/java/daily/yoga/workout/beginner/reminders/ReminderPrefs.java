/*
 * Stores each reminder's config as JSON under the key "reminder_" plus its id in the reminder
 * SharedPreferences. It splits the registered reminders by their displayPage flag. Creating an
 * instance first writes the preset for any id with nothing stored, so later reads find a config
 * for every registered id. The lists it returns hold the shared ReminderType objects from
 * ReminderRegistry, each given the config just read from storage.
 */
package daily.yoga.workout.beginner.reminders;

import android.content.SharedPreferences;
import android.text.TextUtils;

import daily.yoga.workout.beginner.database.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class ReminderPrefs {

    private final SharedPreferences prefs;

    interface ReminderFilter {
        boolean accept(ReminderConfig config);
    }

    private static ReminderFilter enabledFilter = new ReminderFilter() {
        @Override
        public boolean accept(ReminderConfig config) {
            return config.isDisplayPage();
        }
    };

    private static ReminderFilter disabledFilter = new ReminderFilter() {
        @Override
        public boolean accept(ReminderConfig config) {
            return !config.isDisplayPage();
        }
    };

    public ReminderPrefs() {
        this.prefs = SharedPrefs.getReminderPreferences();
        loadDefaults();
    }

    // stores the preset config of every reminder that has no saved config yet
    private void loadDefaults() {
        List<Integer> ids = ReminderRegistry.getIds();

        for (int id : ids) {
            ReminderConfig config = loadConfig(id);
            if (config == null) {
                ReminderType reminder = ReminderRegistry.findById(id);
                saveConfig(reminder.getConfig());
            }
        }
    }

    /**
     * Walks the ids in registry order and calls setConfig on the shared ReminderType, so every
     * holder of that object sees the freshly read config, not only the returned list.
     */
    private List<ReminderType> filterConfigs(ReminderFilter filter) {
        List<ReminderType> reminders = new ArrayList<>();
        List<Integer> reminderIds = ReminderRegistry.getIds();

        for (int id : reminderIds) {
            ReminderConfig config = loadConfig(id);

            if (filter.accept(config)) {
                ReminderType reminder = ReminderRegistry.findById(id);
                reminder.setConfig(config);
                reminders.add(reminder);
            }
        }

        return reminders;
    }

    public ReminderConfig loadConfig(int id) {
        // A missing key and an empty stored string both give null.
        String config = prefs.getString("reminder_" + id, "");
        if (!TextUtils.isEmpty(config)) {
            return ReminderConfig.fromJson(config);
        }

        return null;
    }

    public List<ReminderType> getDisabledReminders() {
        return filterConfigs(disabledFilter);
    }

    public List<ReminderType> getEnabledReminders() {
        return filterConfigs(enabledFilter);
    }

    public void saveConfig(ReminderConfig config) {
        String json = ReminderConfig.toJson(config);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new JSON.
        prefs.edit().putString("reminder_" + config.getId(), json).apply();
    }
}
