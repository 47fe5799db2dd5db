package daily.yoga.workout.beginner.data;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.database.dao.WorkoutActionDao;
import daily.yoga.workout.beginner.wlibrary.WorkoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per body-part library for one of the user's workouts. Adapters keep this list, so it is
 * refilled in place.
 */
public class WorkoutRepository2 {

    public static final List<WorkoutItem> workoutItems = new ArrayList<>();

    /**
     * Categories 1 to 8 are abs, glute, arm, leg, chest, waist, back and yoga, the order
     * WorkoutListAdapter maps them in. Each row counts the actions the workout saved from that
     * library.
     */
    public static void loadWorkouts(int workoutId) {
        ActionList[] libraries = {ActionList.ABS, ActionList.GLUTE, ActionList.ARM, ActionList.LEG,
                ActionList.CHEST, ActionList.WAIST, ActionList.BACK, ActionList.YOGA};
        workoutItems.clear();
        for (int i = 0; i < libraries.length; i++) {
            WorkoutInfo info = new WorkoutInfo();
            info.setWorkoutId(workoutId);
            info.setActionCount(WorkoutActionDao.countActions(workoutId, libraries[i].getId()));
            workoutItems.add(new WorkoutItem(i + 1, info));
        }
    }

    public static class WorkoutItem {
        /**
         * Every row is a workout row; 0 would be WorkoutListAdapter's ad banner.
         */
        public static int viewType = 1;

        public int category;
        public WorkoutInfo info;

        public WorkoutItem(int category, WorkoutInfo info) {
            this.category = category;
            this.info = info;
        }
    }
}
