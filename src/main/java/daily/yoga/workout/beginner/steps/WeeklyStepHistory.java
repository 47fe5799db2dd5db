/*
 * Splits the days from install to yesterday into week groups that begin on Sunday, with the newest
 * week first and the newest day first within each group. The constructor sets the static UTC date
 * format that WeekGroup.formatRange reads. A WeeklyStepHistory must therefore be built before any
 * range is formatted. An empty history yields null.
 */
package daily.yoga.workout.beginner.steps;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

public class WeeklyStepHistory {
  private SortedMap<Long, StepBean> recordsByDay;
  private Calendar calendar;
  private static DateFormat dateFormat;

  private boolean isSunday(long millis) {
    Date date = new Date(millis);
    calendar.setTime(date);
    return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
  }

  public WeeklyStepHistory() {
    dateFormat = DateFormat.getDateInstance();
    // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public List<WeekGroup> groupByWeek() {
    recordsByDay = StepCounter.getInstance().getPastRecords();
    if (recordsByDay == null || recordsByDay.isEmpty()) {
      return null;
    }

    List<WeekGroup> result = new ArrayList<>();
    int dayIndex = 0;
    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    List<StepBean> group = new ArrayList<>();
    for (Map.Entry<Long, StepBean> entry: recordsByDay.entrySet()) {
      long day = entry.getKey();
      StepBean bean = entry.getValue();
      // should create a new group
      if (isSunday(day * 1000 * 60 * 60 * 24) && dayIndex != 0) {
        result.add(0, new WeekGroup(group));
        group = new ArrayList<>();
      }
      group.add(0, bean);
      dayIndex++;
    }
    // Adds the last, and newest, group, which may be a partial week.
    result.add(0, new WeekGroup(group));

    return result;
  }

  public static class WeekGroup {
    private List<StepBean> records;
    private long newestDay;
    private long oldestDay;

    public WeekGroup(List<StepBean> records) {
      this.records = records;
      // Each group is built by inserting at index 0, so the first entry is the newest day and the
      // last entry the oldest.
      this.newestDay = records.get(0).getDate();
      this.oldestDay = this.records.get(records.size() - 1).getDate();
    }

    public String formatRange() {
      return dateFormat.format(new Date(oldestDay * 1000 * 60 * 60 * 24)) + " - " + dateFormat.format(new Date(newestDay * 1000 * 60 * 60 * 24));
    }

    public List<StepBean> getRecords() {
      return records;
    }
  }

}
