/*
 * Holds one day's report values: a day number since the epoch, which the formatters multiply by
 * 86400000 to get that day's UTC midnight, the elapsed workout time, and a step count that stays 0
 * unless a matching step record is found.
 */
package daily.yoga.workout.beginner.report;

public class ReportItem {
    private long date;
    private long workoutTime;
    private int steps;

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getWorkoutTime() {
        return workoutTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWorkoutTime(long workoutTime) {
        this.workoutTime = workoutTime;
    }

    @Override
    public String toString() {
        return "ReportItemBean{" +
                "mDate=" + date +
                ", mWorkoutTime=" + workoutTime +
                ", mSteps=" + steps +
                '}';
    }
}
