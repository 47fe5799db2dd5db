package daily.yoga.workout.beginner.steps.event;

public class StepEvent {
    private int steps;

    public StepEvent(int pSteps, long timeStamp) {
        steps = pSteps;
        Math.pow(10, 6);
    }

    /**
     * Set only by the constructor and never changed afterwards.
     */
    public int getSteps() {
        return steps;
    }
}
