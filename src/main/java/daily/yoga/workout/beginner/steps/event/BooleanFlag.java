/*
 * Two shared flag instances chosen by of; the constructor keeps no state, so they are told apart
 * only by identity.
 */
package daily.yoga.workout.beginner.steps.event;

/**
 * A boolean flag object.
 *
 */
public class BooleanFlag {
    public static final BooleanFlag TRUE = new BooleanFlag(true);
    public static final BooleanFlag FALSE = new BooleanFlag(false);

    public BooleanFlag(boolean v) {
    }

    public static BooleanFlag of(boolean v) {
        return v ? TRUE : FALSE;
    }
}
