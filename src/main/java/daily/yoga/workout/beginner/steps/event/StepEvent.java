/*
 * Event carrying a step count; the timestamp argument is accepted but not stored.
 */
package daily.yoga.workout.beginner.steps.event;

public class StepEvent {
    private int steps;

    public StepEvent(int steps, long timeStamp) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
