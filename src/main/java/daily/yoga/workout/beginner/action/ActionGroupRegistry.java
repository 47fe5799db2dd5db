/*
 * Indexes 30 WorkoutPlan constants by their stage number when the class loads, so getGroupAction
 * can look one up by stage without scanning.
 */
package daily.yoga.workout.beginner.action;

import android.util.SparseArray;

public class ActionGroupRegistry {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static SparseArray<WorkoutPlan> groupActions = new SparseArray<>();

    static {
        WorkoutPlan[] actionRes =
                new WorkoutPlan[] {
                        WorkoutPlan.WORKOUT_STAGE_1,
                        WorkoutPlan.WORKOUT_STAGE_2,
                        WorkoutPlan.WORKOUT_STAGE_3,
                        WorkoutPlan.WORKOUT_STAGE_4,
                        WorkoutPlan.WORKOUT_STAGE_5,
                        WorkoutPlan.WORKOUT_STAGE_6,
                        WorkoutPlan.WORKOUT_STAGE_7,
                        WorkoutPlan.WORKOUT_STAGE_8,
                        WorkoutPlan.WORKOUT_STAGE_9,
                        WorkoutPlan.WORKOUT_STAGE_10,
                        WorkoutPlan.WORKOUT_STAGE_11,
                        WorkoutPlan.WORKOUT_STAGE_12,
                        WorkoutPlan.WORKOUT_STAGE_13,
                        WorkoutPlan.WORKOUT_STAGE_14,
                        WorkoutPlan.WORKOUT_STAGE_15,
                        WorkoutPlan.WORKOUT_STAGE_16,
                        WorkoutPlan.WORKOUT_STAGE_17,
                        WorkoutPlan.WORKOUT_STAGE_18,
                        WorkoutPlan.WORKOUT_STAGE_19,
                        WorkoutPlan.WORKOUT_STAGE_20,
                        WorkoutPlan.WORKOUT_STAGE_21,
                        WorkoutPlan.WORKOUT_STAGE_22,
                        WorkoutPlan.WORKOUT_STAGE_23,
                        WorkoutPlan.WORKOUT_STAGE_24,
                        WorkoutPlan.WORKOUT_STAGE_25,
                        WorkoutPlan.WORKOUT_STAGE_26,
                        WorkoutPlan.WORKOUT_STAGE_27,
                        WorkoutPlan.WORKOUT_STAGE_28,
                        WorkoutPlan.WORKOUT_STAGE_29,
                        WorkoutPlan.WORKOUT_STAGE_30
                };
        for (WorkoutPlan action : actionRes) {
            // Keyed by getStage(), not by array position, so two plans with the same stage would
            // leave only the later one.
            groupActions.put(action.getStage(), action);
        }
    }

    /**
     * Returns null for any stage that no registered plan reports.
     */
    public static WorkoutPlan getGroupAction(int stage) {
        return groupActions.get(stage);
    }

}
