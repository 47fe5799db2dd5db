package daily.yoga.workout.beginner.report;

import android.os.Build;

import daily.yoga.workout.beginner.excercise.TimeCounter;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.steps.StepBean;
import daily.yoga.workout.beginner.steps.StepCounter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

public class ReportData {
    private SortedMap<Long, TimeCounter> workouts;
    private SortedMap<Long, StepBean> steps;

    private Calendar calendar;

    /**
     * DAY_OF_WEEK 1 is Calendar.SUNDAY, evaluated in the calendar's time zone (UTC in buildWeeks).
     */
    private boolean isSunday(long date) {
        Date d = new Date(date);
        calendar.setTime(d);
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SUNDAY;
    }

    /**
     * Returns null when there are no workout records. Otherwise weeks come newest first, and each
     * week's days newest first; below API 19 every day keeps 0 steps.
     */
    public List<WeekItem> buildWeeks() {
        workouts = WorkoutProgress.getInstance().getAllRecords();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            steps = StepCounter.getInstance().getRecordsSinceInstall();
        }
        if (workouts.isEmpty()) {
            return null;
        }
        List<WeekItem> results = new ArrayList<>();
        int i = 0;
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        List<ReportItem> items = new ArrayList<>();
        long weekSunday = 0;
        // Keys are day numbers, and the sorted map yields them oldest first.
        for (Map.Entry<Long, TimeCounter> entry : workouts.entrySet()) {
            long date = entry.getKey() * 86400000L;
            TimeCounter counter = entry.getValue();
            // the Sunday that starts this record's week
            long sunday = date;
            while (!isSunday(sunday)) {
                sunday -= 86400000L;
            }
            // a new week starts with the first record after each Sunday, even when no record
            // falls on that Sunday
            if (sunday != weekSunday && i != 0) {
                results.add(0, new WeekItem(items));
                items = new ArrayList<>();
            }
            weekSunday = sunday;
            ReportItem item = new ReportItem();
            item.setDate(counter.getDate());
            item.setWorkoutTime(counter.getElapsed());
            if (steps != null) {
                for (StepBean b : steps.values()) {
                    if (b.getDate() == item.getDate()) {
                        item.setSteps(b.getSteps());
                        break;
                    }
                }
            }
            // Inserting at the front keeps each week list newest first, which WeekItem reads for
            // dateTo and dateFrom.
            items.add(0, item);
            i ++;
        }
        // The last open week is added after the loop.
        results.add(0, new WeekItem(items));
        return results;
    }

    public static class WeekItem {
        private List<ReportItem> items;
        private long dateFrom;
        private long dateTo;
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

        /**
         * Expects a non-empty list ordered newest first: item 0 gives dateTo and the last item
         * gives dateFrom.
         */
        public WeekItem(List<ReportItem> items) {
            this.items = items;
            this.dateTo = this.items.get(0).getDate();
            this.dateFrom = this.items.get(this.items.size() - 1).getDate();
            // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * For example, dateFrom 1 and dateTo 7 give "01/02 - 01/08".
         */
        public String formatRange() {
            return dateFormat.format(new Date(dateFrom * 86400000L)) + " - " + dateFormat.format(new Date(dateTo * 86400000L));
        }

        public List<ReportItem> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return "ReportWeekItemBean{" +
                    "mSimpleDateFormat=" + dateFormat +
                    ", dateFrom=" + dateFrom +
                    ", dateTo=" + dateTo +
                    ", mReportItemBeans=" + items.toString() +
                    '}';
        }
    }
}
