/*
 * Maps each reminder id to its single ReminderType object, keeping insertion order so lists built
 * from getIds run 1, 2, 3, 9, 10, 11, 12, 0.
 */
package daily.yoga.workout.beginner.reminders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderRegistry {

    private static Map<Integer, ReminderType> types = new LinkedHashMap<>();

    static {
        types.put(1, ReminderType.DAILY_WORKOUT);
        types.put(2, ReminderType.DRINK_WATER);
        types.put(3, ReminderType.MORNING_WARMUP);
        types.put(9, ReminderType.SLOT_9);
        types.put(10, ReminderType.SLOT_10);
        types.put(11, ReminderType.SLOT_11);
        types.put(12, ReminderType.SLOT_12);
        types.put(0, ReminderType.SLOT_0);

    }
    /**
     * Builds a new list on each call, so callers may change it without touching the map.
     */
    public static List<Integer> getIds() {
        List<Integer> result = new ArrayList<>();
        for (Map.Entry<Integer, ReminderType> entry : types.entrySet()) {
            result.add(entry.getKey());
        }
        return result;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static ReminderType findById(int id) {
        return types.get(id);
    }
}
