package daily.yoga.workout.beginner.excercise;

/**
 * Posted when a finished workout closes, so the day and list screens that started it close too.
 * Holds no state. The single INSTANCE is created when the class is first loaded.
 */
public class CloseDayActivityEvent {

    public static final CloseDayActivityEvent INSTANCE = new CloseDayActivityEvent();

}
