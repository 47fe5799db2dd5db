/*
 * Exposes one public constant array holding two integer values.
 */
package daily.yoga.workout.beginner;

public final class AttrIds {
    public static final int[] ATTR_IDS = {
            2130968825,
            2130968826,
    };
}
