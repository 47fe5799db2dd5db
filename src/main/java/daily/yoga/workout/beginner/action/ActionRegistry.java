/*
 * Indexes ActionList constants by id when the class loads, so getAction fetches one by id.
 * findRestDays scans the first 30 ids and collects those whose entry has no poses.
 */
package daily.yoga.workout.beginner.action;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ActionRegistry {


    /**
     * Filled once in the static block and read by getAction and findRestDays.
     */
    private static SparseArray<ActionList> actions = new SparseArray<>();

    static {

        // Array order does not affect lookups because each entry is stored under its own getId(),
        // so the out-of-sequence names here change nothing.
        ActionList[] actionRes =
                new ActionList[] {
                        ActionList.action1,
                        ActionList.action2,
                        ActionList.action3,
                        ActionList.action4,
                        ActionList.action5,
                        ActionList.action6,
                        ActionList.action7,
                        ActionList.action8,
                        ActionList.action9,
                        ActionList.action10,
                        ActionList.action11,
                        ActionList.action12,
                        ActionList.action13,
                        ActionList.action14,
                        ActionList.action15,
                        ActionList.action16,
                        ActionList.action17,
                        ActionList.action18,
                        ActionList.action19,
                        ActionList.action20,
                        ActionList.action21,
                        ActionList.action22,
                        ActionList.action23,
                        ActionList.action24,
                        ActionList.action25,
                        ActionList.action26,
                        ActionList.action27,
                        ActionList.action28,
                        ActionList.action29,
                        ActionList.action30,
                        ActionList.action31,
                        ActionList.action32,
                        ActionList.action33,
                        ActionList.action34,
                        ActionList.action35,
                        ActionList.action36,
                        ActionList.action37,
                        ActionList.action38,
                        ActionList.action39,
                        ActionList.action40,
                        ActionList.action41,
                        ActionList.action42,
                        ActionList.action43,
                        ActionList.action44,
                        ActionList.action45,
                        ActionList.action46,
                        ActionList.action47,
                        ActionList.action48,
                        ActionList.action49,
                        ActionList.action50,
                        ActionList.action51,
                        ActionList.action52,
                        ActionList.action53,
                        ActionList.action54,
                        ActionList.action55,
                        ActionList.action56,
                        ActionList.action57,
                        ActionList.action58,
                        ActionList.action59,
                        ActionList.action68,
                        ActionList.action69,
                        ActionList.action70,
                        ActionList.action71,
                        ActionList.action60,
                        ActionList.action62,
                        ActionList.action66,
                        ActionList.action64,
                        ActionList.action61,
                        ActionList.action63,
                        ActionList.action65,
                        ActionList.action67,
                        ActionList.action72,
                        ActionList.action73,
                        ActionList.action74
                };
        for (ActionList action : actionRes) {
            actions.put(action.getId(), action);
        }
    }

    /**
     * Returns null for an id that no registered ActionList reports.
     */
    public static ActionList getAction(int id) {
        return actions.get(id);
    }

    /**
     * Checks ids 1 to 30 in ascending order and collects each one whose getPoses() is null, so the
     * result is sorted. For example, if only ids 7 and 14 have null poses, it returns [7, 14].
     */
    public static List<Integer> findRestDays() {
        List<Integer> result = new ArrayList<>();
        int size = 30;
        for (int i = 0; i < size; i++) {
            if (actions.get(i + 1).getPoses() == null) {
                result.add((i + 1));
            }
        }
        return result;
    }


}
