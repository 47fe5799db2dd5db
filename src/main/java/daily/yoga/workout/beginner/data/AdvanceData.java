package daily.yoga.workout.beginner.data;

import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the advanced 30-day plan: days 1 to 30, then the custom-plan and reset rows. Adapters
 * keep this list, so it is refilled in place. dayList and items are the same list.
 */
public class AdvanceData {

    public static final List<AdvanceWorkoutData.DayItem> dayList = new ArrayList<>();
    public static final List<AdvanceWorkoutData.DayItem> items = dayList;

    /**
     * A stage without exercises is a rest day. As in BeginnerData, earlier days are done and only
     * the current day shows its saved progress.
     */
    public static void loadData() {
        AdvanceProgress progress = AdvanceProgress.getInstance();
        progress.checkDayAdvance();
        int currentDay = progress.getDayIndexAdvance() + 1;

        dayList.clear();
        for (int day = 1; day <= 30; day++) {
            AdvanceWorkoutData.DayItem item = new AdvanceWorkoutData.DayItem(1);
            item.day = day;
            item.highlighted = day == currentDay;
            item.isRest = ActionGroupRegistry.getGroupAction(day).getExercises() == null;
            if (day < currentDay) {
                item.progress = 100;
            } else if (day == currentDay) {
                item.progress = progress.getDayProgressPercent();
            }
            dayList.add(item);
        }
        dayList.add(new AdvanceWorkoutData.DayItem(2));
        dayList.add(new AdvanceWorkoutData.DayItem(3));
    }

    public static void refresh() {
        loadData();
    }
}
