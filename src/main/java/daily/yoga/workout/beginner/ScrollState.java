package daily.yoga.workout.beginner;

/**
 * One shared mutable instance, overwritten and reposted on every scroll.
 */
public class ScrollState {
    public   static final ScrollState INSTANCE = new ScrollState();

    public int scrollOffset = 0;

    /**
     * The tab whose page scrolled; the main screen applies the offset only when it is the current
     * tab. Starts at 2; the course fragments set 3 on scroll.
     */
    public int tab = 2;

}
