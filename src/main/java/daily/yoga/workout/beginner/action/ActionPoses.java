/*
 * Builds a lookup from pose id to YogaAction when the class loads, so getPose fetches a pose by
 * its numeric id. The constants are keyed by getActionId() rather than by position, so the id set
 * follows those values, not the sequence of names in the array.
 */
package daily.yoga.workout.beginner.action;

import android.util.SparseArray;

public class ActionPoses {

      /**
       * Filled once in the static block and read only through getPose.
       */
      private static SparseArray<YogaAction> poses = new SparseArray<>();

    static {
        // Initialization
        YogaAction[] actions = new YogaAction[] {
                 YogaAction.action1,
                 YogaAction.action2,
                 YogaAction.action3,
                 YogaAction.action4,
                 YogaAction.action5,
                 YogaAction.action6,
                 YogaAction.action7,
                 YogaAction.action8,
                 YogaAction.action9,
                 YogaAction.action10,
                 YogaAction.action11,
                 YogaAction.action12,
                 YogaAction.action13,
                 YogaAction.action14,
                 YogaAction.action15,
                 YogaAction.action16,
                 YogaAction.action17,
                 YogaAction.action18,
                 YogaAction.action19,
                 YogaAction.action20,
                 YogaAction.action21,
                 YogaAction.action22,
                 YogaAction.action23,
                 YogaAction.action24,
                 YogaAction.action25,
                 YogaAction.action26,
                 YogaAction.action27,
                 YogaAction.action28,
                 YogaAction.action29,
                 YogaAction.action30,
                 YogaAction.action31,
                 YogaAction.action32,
                 YogaAction.action33,
                 YogaAction.action34,
                 YogaAction.action35,
                 YogaAction.action36,
                 YogaAction.action37,
                 YogaAction.action38,
                 YogaAction.action39,
                 YogaAction.action40,
                 YogaAction.action41,
                 YogaAction.action42,
                 YogaAction.action43,
                 YogaAction.action44,
                 YogaAction.action45,
                 YogaAction.action46,
                 YogaAction.action47,
                 YogaAction.action48,
                 YogaAction.action49,
                 YogaAction.action50,
                 YogaAction.action51,
                 YogaAction.action52,
                 YogaAction.action53,
                 YogaAction.action54,
                 YogaAction.action55,
                 YogaAction.action56,
                 YogaAction.action57,
                 YogaAction.action58,
                 YogaAction.action59,
                 YogaAction.action60,
                 YogaAction.action61,
                 YogaAction.action62,
                 YogaAction.action63,
                 YogaAction.action64,
                 YogaAction.action65,
                 YogaAction.action66,
                 YogaAction.action67,
                 YogaAction.action68,
                 YogaAction.action69,
                 YogaAction.action70,
                 YogaAction.action71,
                 YogaAction.action72,
                 YogaAction.action73,
                 YogaAction.action74,
                 YogaAction.action77,
                 YogaAction.action78,
                 YogaAction.action86,
                 YogaAction.action87,
                 YogaAction.action88,
                 YogaAction.action89,
                 YogaAction.action90
        };
        // A duplicate id would keep only the later constant, because SparseArray.put replaces the
        // value stored under an existing key.
        for (YogaAction action : actions) { poses.put( action.getActionId(),  action); }
    }


    /**
     * Returns null for an id that no registered YogaAction reports, so callers must handle a
     * missing pose.
     */
    public static YogaAction getPose(int id) {
        return poses.get(id);
    }


}
