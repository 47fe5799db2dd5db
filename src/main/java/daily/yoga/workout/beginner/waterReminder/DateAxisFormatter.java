package daily.yoga.workout.beginner.waterReminder;

import e.i.g_2;

import java.util.ArrayList;

/**
 * 日期轴格式化.
 */
public final class DateAxisFormatter extends c.b.a.a.e.e_2 {

  private final ArrayList<String> dates;

  public DateAxisFormatter(ArrayList<String> dateArray) {
    this.dates = dateArray;
  }

  /**
   * The axis value is cut to an int index, so 2.7 reads entry 2. A null result becomes an empty
   * label.
   */
  @Override public String a(float value, c.b.a.a.c.a_2 axis) {
    String s = g_2.g(dates, (int) value);
    return s == null ? "" : s;
  }
}
