/*
 * Wraps a single ReminderType and hands it back unchanged through getReminder.
 */
package daily.yoga.workout.beginner.reminders;

public class ReminderHolder {

    private ReminderType reminder;

    public ReminderHolder(ReminderType reminder) {
        this.reminder = reminder;
    }

    public ReminderType getReminder() {
        return reminder;
    }

}
