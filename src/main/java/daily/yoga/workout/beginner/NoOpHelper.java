package daily.yoga.workout.beginner;

/**
 * Does not really do anything.
 */
public class NoOpHelper {
    /**
     * Empty method; calling it has no effect.
     */
    public static void noop() {}
}
