package daily.yoga.workout.beginner.wlibrary;

/**
 * Plain value holder. The list adapter shows actionCount only when it is positive and passes workoutId
 * on when it opens the action list.
 */
public class WorkoutInfo {
    private int workoutId;
    private String title;
    private int actionCount;
    private long timestamp;

    public int getActionCount() { return actionCount; }
    public long getTimestamp() { return timestamp; }
    public int getWorkoutId() { return workoutId; }
    public String getTitle() { return title; }

    public void setActionCount(int count) { actionCount = count;}
    public void setTimestamp(long timestamp) { this.timestamp = timestamp;}
    public void setWorkoutId(int workoutId) { this.workoutId = workoutId; }
    public void setTitle(String title) { this.title = title; }


}
