package daily.yoga.workout.beginner.waterReminder;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

/**
 * 日期轴格式化.
 */
public final class DateAxisFormatter extends ValueFormatter {

  private final ArrayList<String> dates;

  public DateAxisFormatter(ArrayList<String> dateArray) {
    this.dates = dateArray;
  }

  /**
   * The axis value is cut to an int index, so 2.7 reads entry 2. An index outside the dates (or a
   * null entry) becomes an empty label.
   */
  @Override public String getAxisLabel(float value, AxisBase axis) {
    int index = (int) value;
    String s = index >= 0 && index < dates.size() ? dates.get(index) : null;
    return s == null ? "" : s;
  }
}
