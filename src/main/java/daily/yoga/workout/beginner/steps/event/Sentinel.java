package daily.yoga.workout.beginner.steps.event;

/**
 * A marker event.
 *
 */
public class Sentinel {

    /**
     * Singleton instance.
     */
    public static final Sentinel INSTANCE = new Sentinel();

}
