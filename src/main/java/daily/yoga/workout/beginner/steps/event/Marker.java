package daily.yoga.workout.beginner.steps.event;

/**
 * A marker event.
 *
 */
public class Marker {

    /**
     * Singleton instance.
     */
    public static final Marker INSTANCE = new Marker();

}
