package daily.yoga.workout.beginner.wlibrary;

/**
 * Holds a count and a total. Both are stored exactly as given, with no range check between them.
 */
public class WorkoutCounter {
    private int count;
    private int total;

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public void reset(int duration) {
    }

}
