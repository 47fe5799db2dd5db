/*
 * Formats an hour and minute as two-digit HH:MM with ASCII digits, for example 8 and 5 give 08:05.
 */
package daily.yoga.workout.beginner.reminders;

import java.util.Locale;

public class TimeFormat {

    public static String format(int hour, int minute) {
        String hourStr = String.format(Locale.US, "%02d", hour);
        String minuteStr = String.format(Locale.US, "%02d", minute);

        return hourStr + ":" + minuteStr;
    }

}
