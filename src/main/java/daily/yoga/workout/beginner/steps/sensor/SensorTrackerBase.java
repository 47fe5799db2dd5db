package daily.yoga.workout.beginner.steps.sensor;

/**
 * A base class for sensor trackers.
 *
 */
public abstract class SensorTrackerBase {
    /**
     * Holds no fields, so subclasses need no setup arguments.
     */
    public SensorTrackerBase() {
    }
}
