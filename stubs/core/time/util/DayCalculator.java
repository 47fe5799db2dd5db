// Stand-in for the in-house time helper core.time.util.DayCalculator (no published artifact): same day numbers as DayUtils.
package core.time.util;

import common.time.core.DayUtils;

public final class DayCalculator {

    private DayCalculator() {
    }

    /**
     * Local-time day number since the epoch; equal to {@link DayUtils#toDay(long)} so workout and step days match.
     */
    public static long toDayNumber(long millis) {
        return DayUtils.toDay(millis);
    }
}
