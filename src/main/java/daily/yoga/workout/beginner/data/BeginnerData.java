package daily.yoga.workout.beginner.data;

import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the beginner 30-day plan: days 1 to 30, then the custom-plan and reset rows. Adapters
 * keep this list, so it is refilled in place. dayList and items are the same list.
 */
public class BeginnerData {

    public static final List<WorkoutData.DayItem> dayList = new ArrayList<>();
    public static final List<WorkoutData.DayItem> items = dayList;

    /**
     * A rest day whose 24 h are over is passed first. Days before the current one are done, the
     * current day shows its saved progress and later days show 0.
     */
    public static void loadData() {
        WorkoutProgress progress = WorkoutProgress.getInstance();
        progress.checkDayAdvance();
        int currentDay = progress.getDayIndex() + 1;
        List<Integer> restDays = ActionRegistry.findRestDays();

        dayList.clear();
        for (int day = 1; day <= 30; day++) {
            WorkoutData.DayItem item = new WorkoutData.DayItem(1);
            item.day = day;
            item.highlighted = day == currentDay;
            item.isRest = restDays.contains(day);
            if (day < currentDay) {
                item.progress = 100;
            } else if (day == currentDay) {
                item.progress = progress.getDayProgressPercent();
            }
            dayList.add(item);
        }
        dayList.add(new WorkoutData.DayItem(2));
        dayList.add(new WorkoutData.DayItem(3));
    }

    public static void refresh() {
        loadData();
    }
}
