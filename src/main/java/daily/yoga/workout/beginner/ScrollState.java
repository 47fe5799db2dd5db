package daily.yoga.workout.beginner;

/**
 * One shared mutable instance, overwritten and reposted on every scroll.
 */
public class ScrollState {
    public   static final ScrollState INSTANCE = new ScrollState();

    public int scrollOffset = 0;

    /**
     * Starts at 2; the course fragments set 3 on scroll.
     */
    public int scrollState = 2;

}
