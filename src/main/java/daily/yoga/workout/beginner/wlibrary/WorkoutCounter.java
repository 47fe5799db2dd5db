package daily.yoga.workout.beginner.wlibrary;

/**
 * Holds an action id and a total. Both are stored as given, with no range check between them.
 */
public class WorkoutCounter {
    private int actionId;
    private int total;

    public int getTotal() {
        return total;
    }

    public int getActionId() {
        return actionId;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void reset(int duration) {
    }

}
