package daily.yoga.workout.beginner.datepicker;

import org.joda.time.DateTime;

/**
 * Told of each date selected on a HorizontalPicker.
 */
public interface DateSelectionListener {
    void onDateSelected(DateTime date);
}
