package daily.yoga.workout.beginner;

/**
 * The plan screen: the plan banner with the day list of the chosen plan, as WorkoutFragment
 * shows it.
 */
public class PlanFragment extends WorkoutFragment {
}
