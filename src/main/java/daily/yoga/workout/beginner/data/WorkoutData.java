package daily.yoga.workout.beginner.data;

/**
 * Rows of the beginner plan list, read by WorkoutAdapter.
 */
public class WorkoutData {

    /**
     * viewType is 0 ad banner, 1 day row, 2 custom-plan row or 3 reset row. The other fields are
     * read for day rows only: progress runs from 0 to 100, and highlighted marks the current day.
     */
    public static class DayItem {
        public int viewType;
        public int day;
        public boolean highlighted;
        public int progress;
        public boolean isRest;

        public DayItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
