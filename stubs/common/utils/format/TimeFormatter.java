// Stand-in for the in-house formatter common.utils.format.TimeFormatter (no published artifact): durations as m:ss / h:mm:ss.
package common.utils.format;

import java.util.Locale;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Formats a duration in milliseconds, e.g. 75000 gives "01:15" and 3725000 gives "1:02:05".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
