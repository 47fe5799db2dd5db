/*
 * Maps a reminder id to its ReminderType. This table is used to resolve an alarm's id extra and to
 * walk every type when scheduling or cancelling. Because it is a LinkedHashMap, iteration follows
 * insertion order: 1, 2, 3, 9, 10, 11, 12, 0.
 */
package daily.yoga.workout.beginner.reminder.notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderRegistry {
    private static Map<Integer, ReminderType> reminders;

    static {
        reminders = new LinkedHashMap<>();
        reminders.put(1, ReminderType.DAILY_WORKOUT);
        reminders.put(2, ReminderType.WATER);
        reminders.put(3, ReminderType.MORNING_WARMUP);
        reminders.put(9, ReminderType.WATER_ID_9);
        reminders.put(10, ReminderType.WATER_ID_10);
        reminders.put(11, ReminderType.WATER_ID_11);
        reminders.put(12, ReminderType.WATER_ID_12);
        reminders.put(0, ReminderType.WATER_ID_0);
    }

    public static Map<Integer, ReminderType> getReminders() {
        // Callers get a read-only view of the same map, so a put through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(reminders);
    }

    public static List<Integer> getReminderIds() {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, ReminderType> entry : reminders.entrySet()) {
            ids.add(entry.getKey());
        }
        return ids;
    }

    public static ReminderType getReminder(int id) {
        return reminders.get(id);
    }
}
