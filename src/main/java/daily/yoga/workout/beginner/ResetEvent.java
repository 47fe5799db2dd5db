/*
 * Stateless marker event; its single INSTANCE is posted for each midnight reset.
 */
package daily.yoga.workout.beginner;

public class ResetEvent {

    public static final ResetEvent INSTANCE = new ResetEvent();
}
