package daily.yoga.workout.beginner.excercise;

/**
 * Pairs a fixed start value with a running elapsed total.
 */
public class TimeCounter {

    private long start;
    private long elapsed;

    public TimeCounter(long start, long elapsed) {
        this.start = start;
        this.elapsed = elapsed;
    }

    /**
     * Returns the new total. For example, elapsed 1000 plus delta 500 gives 1500.
     */
    public long addElapsed(long delta) {
        elapsed += delta;
        return elapsed;
    }

    public long getStart() {
        return start;
    }

    public long getElapsed() {
        return elapsed;
    }
}
