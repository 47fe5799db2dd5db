package daily.yoga.workout.beginner.excercise;

/**
 * Pairs a day number with the running workout time of that day, in milliseconds.
 */
public class TimeCounter {

    private long date;
    private long elapsed;

    public TimeCounter(long date, long elapsed) {
        this.date = date;
        this.elapsed = elapsed;
    }

    /**
     * Returns the new total. For example, elapsed 1000 plus delta 500 gives 1500.
     */
    public long addElapsed(long delta) {
        elapsed += delta;
        return elapsed;
    }

    public long getDate() {
        return date;
    }

    public long getElapsed() {
        return elapsed;
    }
}
