/*
 * Holds one day's step data: a day number (the history and graph code multiply it by 86400000 to
 * get milliseconds), a step count, and a time in milliseconds that StepCurrDayFragment divides by
 * 60000 to show minutes. The fields are set only in the constructor.
 */
package daily.yoga.workout.beginner.steps;

public class StepBean {
    private long date;
    private int steps;
    private long time;

    public StepBean(long date, int steps, long time) {
        this.date = date;
        this.steps = steps;
        this.time = time;
    }

    public long getDate() {
        return this.date;
    }

    public int getSteps() {
        return this.steps;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[StepBean] (date: ");
        stringBuilder.append(date);
        stringBuilder.append(" steps: ");
        stringBuilder.append(steps);
        stringBuilder.append(" time: ");
        stringBuilder.append(time);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
