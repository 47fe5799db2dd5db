package daily.yoga.workout.beginner.data;

import daily.yoga.workout.beginner.action.ActionPoses;
import daily.yoga.workout.beginner.database.dao.WorkoutActionDao;
import daily.yoga.workout.beginner.database.dao.WorkoutDao;
import daily.yoga.workout.beginner.wlibrary.WorkoutCounter;
import daily.yoga.workout.beginner.wlibrary.WorkoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own workouts, one row each. Adapters keep this list, so it is refilled in place.
 */
public class WorkoutRepository {

    public static final List<WorkoutItem> workouts = new ArrayList<>();

    /**
     * The action count and the time come from the workout's saved actions. Time is in millis and
     * follows the player: one 1 s tick per count, or two 2 s ticks per count for dual-image poses.
     */
    public static void loadWorkouts() {
        workouts.clear();
        for (WorkoutInfo info : WorkoutDao.queryWorkouts()) {
            List<WorkoutCounter> counters = WorkoutActionDao.queryActions(info.getWorkoutId());
            long millis = 0;
            for (WorkoutCounter counter : counters) {
                boolean dualImage = ActionPoses.getPose(counter.getActionId()).isDualImage();
                millis += dualImage ? 2 * 2000L * counter.getTotal() : 1000L * counter.getTotal();
            }
            info.setActionCount(counters.size());
            info.setTimestamp(millis);
            workouts.add(new WorkoutItem(info));
        }
    }

    public static void refresh() {
        loadWorkouts();
    }

    public static class WorkoutItem {
        /**
         * The only row type MyWorkoutAdapter builds; 0 would be its ad banner.
         */
        public static int TYPE_WORKOUT = 1;

        public WorkoutInfo info;

        public WorkoutItem(WorkoutInfo info) {
            this.info = info;
        }
    }
}
