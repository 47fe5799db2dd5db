/*
 * Event type whose constructor ignores its argument, so instances hold no data.
 */
package daily.yoga.workout.beginner.steps.event;

public class Tick {

    public Tick(int t) {

    }

}
