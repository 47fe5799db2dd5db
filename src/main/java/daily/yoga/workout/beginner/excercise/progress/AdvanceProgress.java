/*
 * Tracks the user's place in the 30-day advanced plan: the current day index, the action index, a
 * completion count per day and a rest timer. Each value is read and written one key at a time with
 * apply(). The getters default to 0, so a fresh install starts at day index 0, action 0. nextDay,
 * resetProgress and checkDayAdvance combine the setters, and checkDayAdvance uses the timer set by
 * startRest to move past rest days after 24 hours. The percent helpers turn the stored counts into
 * whole-number progress values.
 */
package daily.yoga.workout.beginner.excercise.progress;

import android.content.SharedPreferences;

import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.WorkoutPlan;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;

import java.util.List;

/**
 * Advanced-plan progress in the secondary preferences. Its "day_id_<n>" and "rest_start_millis"
 * keys reuse WorkoutProgress's names but live in a different file. Time records go through
 * WorkoutProgress, so both plans add to one cached record per day.
 */
public class AdvanceProgress {

    /**
     * Set once at construction to the secondary preferences; every key in this class is read and
     * written through it.
     */
    private final SharedPreferences prefs;

    public AdvanceProgress() {
        prefs = SharedPrefs.getSecondaryPreferences();
    }

    /**
     * Holder class: the instance is created when getInstance first touches AdvanceHolder, and JVM
     * class initialisation makes that happen once.
     */
    private static final class AdvanceHolder {
        private static AdvanceProgress instance = new AdvanceProgress();
    }

    public static AdvanceProgress getInstance() {
        return AdvanceHolder.instance;
    }

    /**
     * Covers day numbers 1 to 30, the same range that canFinishDay and getMonthProgress assume.
     * Each key gets its own edit and apply.
     */
    public void resetDayIds() {
        for (int i = 1; i <= 30; i++) {
            prefs.edit().putInt("day_id_" + i, 0).apply();
        }
    }

    public void clearRestStart() {
        prefs.edit().putLong("rest_start_millis", 0).apply();
    }

    /**
     * Returns the count stored for that day, or 0 when nothing has been stored yet.
     */
    public int getDayId(int dayNumber) {
        return prefs.getInt("day_id_" + dayNumber, 0);
    }

    public int getActionIndexAdvance() {
        return prefs.getInt("curr_action_index_advance", 0);
    }

    public int getDayIndexAdvance() {
        return prefs.getInt("curr_day_index_advance", 0);
    }

    /**
     * Day number is the advance day index + 1. The action count comes from the advanced plan in
     * ActionGroupRegistry. Example: 3 of 7 done gives 42.
     */
    public int getDayProgressPercent() {
        int currDayNumber = getDayIndexAdvance() + 1;
        WorkoutPlan plan = ActionGroupRegistry.getGroupAction(currDayNumber);
        int completeCount = getDayId(currDayNumber);
        YogaAction[] exercises = plan.getExercises();
        if (exercises != null) {
            // Rounding to tenths and then integer division by 10 drops the fraction: 3/7 gives
            // 428.57, which rounds to 429 and then becomes 42.
            return Math.round(completeCount * 1f / exercises.length * 1000f) / 10;
        }
        return 0;
    }

    public int getMonthProgress() {
        // Divides the day index by 30, rounds to tenths, then truncates with the int cast.
        // Example: index 10 gives 333.33, which rounds to 333, becomes 33.3 and ends as 33.
        return (int) (Math.round(getDayIndexAdvance() * 1f / 30f * 10f * 100f) / 10f);
    }

    /**
     * A stored 0 means no rest is running. Expiry needs strictly more than 86,400,000 ms, which is
     * 24 hours, since startRest.
     */
    public boolean isRestExpired() {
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
        setActionIndexAdvance(getActionIndexAdvance() + 1);
    }

    public void setDayId(int dayNumber, int dayId) {
        prefs.edit().putInt("day_id_" + dayNumber, dayId).apply();
    }

    public void setActionIndexAdvance(int actionIndex) {
        prefs.edit().putInt("curr_action_index_advance", actionIndex).apply();
    }

    public void setDayIndexAdvance(int dayIndex) {
        prefs.edit().putInt("curr_day_index_advance", dayIndex).apply();
    }

    /**
     * Both plans write the same t_exercise row of the day, so the time goes through
     * WorkoutProgress and its one cached record, where it adds to what either plan stored.
     */
    public void recordMillis(final long millis) {
        WorkoutProgress.getInstance().recordMillis(millis);
    }

    /**
     * The action index goes back to 0 before the day index moves on, so the new day starts at its
     * first action.
     */
    public void nextDay() {
        int dayIndex = getDayIndexAdvance();
        setActionIndexAdvance(0);
        setDayIndexAdvance(dayIndex + 1);
    }

    /**
     * Resets both indexes and all 30 day counts but leaves the rest start alone; checkDayAdvance
     * clears that separately.
     */
    public void resetProgress() {
        setDayIndexAdvance(0);
        setActionIndexAdvance(0);
        resetDayIds();
    }

    public void startRest() {
        prefs.edit().putLong("rest_start_millis", System.currentTimeMillis()).apply();
    }

    public void checkDayAdvance() {
        // Rest days come from ActionRegistry, the same list WorkoutProgress uses, and are matched
        // against the 1-based day number.
        List<Integer> restDays = ActionRegistry.findRestDays();
        int dayIndex = getDayIndexAdvance();
        if (!restDays.contains(dayIndex + 1)) {
            clearRestStart();
            return;
        }
        if (isRestExpired()) {
            int actionIndex = getActionIndexAdvance();
            // With length 0, both checks pass for any action index of -1 or more. So an expired
            // rest on day index 29 or later resets everything, and any earlier day moves on by
            // one.
            if (canFinishDay(dayIndex, actionIndex, 0)) {
                resetProgress();
                clearRestStart();
            } else if (canAdvanceAction(actionIndex, 0)) {
                nextDay();
                clearRestStart();
            }
        }
    }

    /**
     * True when actionIndex is at or beyond the last position of a list with actionLen items.
     */
    public boolean canAdvanceAction(int actionIndex, int actionLen) {
        return actionIndex + 1 >= actionLen;
    }

    /**
     * Needs both the last of the 30 days (day index 29 or more) and the last action.
     */
    public boolean canFinishDay(int day, int actionIndex, int actionLen) {
        return day + 1 >= 30
                && actionIndex + 1 >= actionLen;
    }
}
