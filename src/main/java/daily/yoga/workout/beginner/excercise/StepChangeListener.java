/*
 * Lets a fragment hear when the exercise activities move from one step to another.
 */
package daily.yoga.workout.beginner.excercise;

public interface StepChangeListener {

    void onStepChanged(int prevStep, int currentStep);
}
