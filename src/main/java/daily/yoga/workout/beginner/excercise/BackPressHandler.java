/*
 * Lets a fragment handle the back key for the current exercise step.
 */
package daily.yoga.workout.beginner.excercise;

public interface BackPressHandler {

    boolean consumeBack(int currentStep);
}
