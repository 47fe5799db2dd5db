package daily.yoga.workout.beginner.excercise;

/**
 * Holds no state. The single INSTANCE is created when the class is first loaded.
 */
public class SharedInstance {

    public static final SharedInstance INSTANCE = new SharedInstance();

}
