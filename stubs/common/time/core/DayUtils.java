// Stand-in for the in-house time helper common.time.core.DayUtils (no published artifact): local-time day numbers.
package common.time.core;

import java.util.TimeZone;

public final class DayUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DayUtils() {
    }

    /**
     * Number of whole local days since the epoch, e.g. any time on 1970-01-02 in the device's zone gives 1.
     */
    public static long toDay(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        long day = local / DAY_MILLIS;
        return local < 0 && local % DAY_MILLIS != 0 ? day - 1 : day;
    }
}
