/*
 * Keeps the regular plan's progress in the global preferences and its daily exercise time in a
 * RecordCache backed by ExerciseDao. Day numbers come from DayCalculator: the install time gives
 * the first day and the clock gives today, and the record queries cover that range with zero
 * counters for empty days. Progress keys (current day index, action index, per-day counts, rest
 * start) are read with 0 as the default, and each write is applied on its own. Within this class,
 * recordMillis is the path that writes time records, and AdvanceProgress sends its time here too,
 * so one cached counter per day collects the time from both plans.
 */
package daily.yoga.workout.beginner.excercise.progress;

import android.content.SharedPreferences;

import core.time.util.DayCalculator;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.database.dao.ExerciseDao;
import daily.yoga.workout.beginner.excercise.TimeCounter;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.BackgroundHandler;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WorkoutProgress {

    /**
     * Global preferences, unlike AdvanceProgress's secondary file, so the same key names do not
     * collide.
     */
    private final SharedPreferences prefs;
    /**
     * One cache for the whole process, because the class is reached through a single holder
     * instance. recordMillis updates the counters it hands out in place.
     */
    private final RecordCache history;

    public WorkoutProgress() {
        prefs = SharedPrefs.getGlobalPreferences();
        history = new RecordCache();
    }

    /**
     * Lazy holder: the instance is built on the first getInstance call.
     */
    private static final class ProgressHolder {
        private static WorkoutProgress instance = new WorkoutProgress();
    }

    public static WorkoutProgress getInstance() {
        return ProgressHolder.instance;
    }

    /**
     * The install day is the lower bound for every record query in this class.
     */
    private long firstDayNumber() {
        return DayCalculator.toDayNumber(AppUtils.getFirstInstallMillis());
    }

    private long currentDayNumber() {
        return DayCalculator.toDayNumber(System.currentTimeMillis());
    }

    /**
     * Writes 0 to day_id_1 through day_id_30, applying each key separately.
     */
    public void resetDayIds() {
        for (int i = 1; i <= 30; i++) {
            prefs.edit().putInt("day_id_" + i, 0).apply();
        }
    }

    public void clearRestStart() {
        prefs.edit().putLong("rest_start_millis", 0).apply();
    }

    public int getDayId(int dayNumber) {
        return prefs.getInt("day_id_" + dayNumber, 0);
    }

    /**
     * Covers every day from install to today, with a zero counter for each day that has no stored
     * row.
     */
    public SortedMap<Long, TimeCounter> getAllRecords() {
        long dateFrom = firstDayNumber();
        long dateTo = currentDayNumber();
        return history.getRecords(dateFrom, dateTo, true);
    }

    public int getActionIndex() {
        return prefs.getInt("curr_action_index", 0);
    }

    public int getDayIndex() {
        return prefs.getInt("curr_day_index", 0);
    }

    /**
     * Same formula as the advanced version but with the regular plan from ActionRegistry. Example:
     * 2 of 5 actions gives 400, then 40.
     */
    public int getDayProgressPercent() {
        int currDayNumber = getDayIndex() + 1;
        ActionList action = ActionRegistry.getAction(currDayNumber);
        int completeCount = getDayId(currDayNumber);
        YogaAction[] actions = action.getActions();
        if (actions != null) {
            return Math.round(completeCount * 1f / actions.length * 1000f) / 10;
        }
        return 0;
    }

    public SortedMap<Long, TimeCounter> getRecentRecords() {
        long recordMinNumber = firstDayNumber();
        long currentNumber = currentDayNumber();
        // This happens when the install time is later than the current clock. An empty map is
        // returned instead of a reversed range, which getRecords would reject.
        if (recordMinNumber > currentNumber) {
            return new TreeMap<>();
        }
        // At most 7 days ending today, cut off at the install day. Example: install day 100 and
        // today 103 give days 100 to 103, four entries.
        long dateFrom = Math.max(currentNumber - 7 + 1, recordMinNumber);
        long dateTo = currentNumber;
        return history.getRecords(dateFrom, dateTo, true);
    }

    public int getMonthProgress() {
        // Example: day index 15 gives 500, then 50.0, which the cast turns into 50.
        return (int) (Math.round(getDayIndex() * 1f / 30f * 10f * 100f) / 10f);
    }

    public boolean isRestExpired() {
        // 0 is the "no rest running" marker that clearRestStart writes.
        long restStartMillis = prefs.getLong("rest_start_millis", 0);
        if (restStartMillis == 0) {
            return false;
        }
        if (System.currentTimeMillis() - restStartMillis > 86400000L) {
            return true;
        }
        return false;
    }

    public void advanceAction() {
        setActionIndex(getActionIndex() + 1);
    }

    public void setDayId(int dayNumber, int dayId) {
        prefs.edit().putInt("day_id_" + dayNumber, dayId).apply();
    }

    public void setActionIndex(int actionIndex) {
        prefs.edit().putInt("curr_action_index", actionIndex).apply();
    }

    public void setDayIndex(int dayIndex) {
        prefs.edit().putInt("curr_day_index", dayIndex).apply();
    }

    /**
     * Runs on the background handler. The day number is taken when the task runs, not when
     * recordMillis is called. Every player passes milliseconds, and the report formats the stored
     * total as milliseconds.
     */
    public void recordMillis(final long millis) {
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read inside the task, so a call made just before midnight that runs after it
                // counts toward the new day.
                long day = currentDayNumber();
                // fillIfNull is true, so a counter always comes back. It is the cached object, so
                // addElapsed changes the cache before the row is saved.
                TimeCounter count = history.getRecord(day, true);
                count.addElapsed(millis);
                // Saves the whole counter, which carries the running total for the day.
                ExerciseDao.saveExercise(count);
            }
        });
    }

    public void nextDay() {
        // The day is read first, then the action resets to 0, so the new day starts from the
        // stored day plus one at its first action.
        int dayIndex = getDayIndex();
        setActionIndex(0);
        setDayIndex(dayIndex + 1);
    }

    public void resetProgress() {
        // Clears both indexes and the day counts; the caller clears the rest start.
        setDayIndex(0);
        setActionIndex(0);
        resetDayIds();
    }

    public void startRest() {
        // Marks the start of a rest; isRestExpired measures 24 hours from this value.
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis()).apply();
    }

    /**
     * Only days listed by findRestDays get rest handling; otherwise any pending rest start is
     * cleared. With length 0, the action test holds for any actionIndex of -1 or more. So once
     * rest expires, day index 29 or later resets progress, and earlier days move to the next day.
     */
    public void checkDayAdvance() {
        List<Integer> restDays = ActionRegistry.findRestDays();
        int dayIndex = getDayIndex();
        if (!restDays.contains(dayIndex + 1)) {
            clearRestStart();
            return;
        }
        if (isRestExpired()) {
            int actionIndex = getActionIndex();
            if (canFinishDay(dayIndex, actionIndex, 0)) {
                resetProgress();
                clearRestStart();
            } else if (canAdvanceAction(actionIndex, 0)) {
                nextDay();
                clearRestStart();
            }
        }
    }

    public boolean canAdvanceAction(int actionIndex, int actionLen) {
        // Example: actionIndex 4 with length 5 is true, since 4 is the last index.
        return actionIndex + 1 >= actionLen;
    }

    public boolean canFinishDay(int day, int actionIndex, int actionLen) {
        // Day index 29 is the 30th day; both the day and the action must be at their end.
        return day + 1 >= 30
                && actionIndex + 1 >= actionLen;
    }
}
