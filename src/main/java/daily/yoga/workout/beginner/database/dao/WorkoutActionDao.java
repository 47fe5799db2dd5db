/*
 * Manages the actions stored inside custom workouts in t_my_workout_lib_action, where each row
 * links a workout id, a library id and an action id to an amount. Callers save, count, list, look
 * up and delete rows by those ids. saveAction keeps at most one row per id triple by updating
 * before inserting. Every method goes through the DatabaseHelper singleton.
 */
package daily.yoga.workout.beginner.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.util.log.LogUtil;
import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.wlibrary.WorkoutCounter;

import java.util.ArrayList;
import java.util.List;

public class WorkoutActionDao {

    public static SQLiteDatabase getWritableDb() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Removes every row matching all three ids; nothing happens if none match.
     */
    public static void deleteAction(int workout_id, int lib_id, int action_id) {
        SQLiteDatabase db = WorkoutActionDao.getWritableDb();

        String selection = String.format("%s = ? and %s = ? and %s = ? ",
                "workout_id",
                "lib_id",
                "action_id");
        // Logs only the selection template, not the bound id values.
        LogUtil.logTagged("river", "deleteAction sql is " + selection + " values is ");
        db.delete("t_my_workout_lib_action", selection, new String[]{
                String.valueOf(workout_id),
                String.valueOf(lib_id),
                String.valueOf(action_id)
        });

    }

    /**
     * Counts matching rows by stepping through the cursor one row at a time, so the result is 0
     * when the workout has no actions in that library.
     */
    public static Integer countActions(int workout_id, int lib_id) {
        int count = 0;
        SQLiteDatabase db = WorkoutActionDao.getWritableDb();

        String[] columns = null;
        String selection = String.format("%s = ? and %s = ? ",
                "workout_id",
                "lib_id");
        String[] selectionArgs = new String[]{
                String.valueOf(workout_id),
                String.valueOf(lib_id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("t_my_workout_lib_action", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {

                count = count + 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogUtil.logTagged("river", "queryActions " + selection + "   count is " + count);
        return count;
    }

    /**
     * Returns all actions of one workout across every library; there is no ORDER BY, so rows come
     * in whatever order SQLite yields.
     */
    public static List<WorkoutCounter> queryActions(int workout_id) {
        List<WorkoutCounter> result = new ArrayList<>();

        SQLiteDatabase db = WorkoutActionDao.getWritableDb();

        String[] columns = null;
        String selection = String.format("%s = ?   ", "workout_id");
        String[] selectionArgs = new String[]{
                String.valueOf(workout_id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("t_my_workout_lib_action", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {
                WorkoutCounter counter = new WorkoutCounter();
                int actionId = cursor.getInt(cursor.getColumnIndex("action_id"));
                int actionAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                int libId = cursor.getInt(cursor.getColumnIndex("lib_id"));
                // Pairing: action_id goes through setActionId, lib_id through reset, and
                // action_amount through setTotal. Anything reading these counters relies on this
                // mapping.
                counter.setActionId(actionId);
                counter.reset(libId);
                counter.setTotal(actionAmount);
                result.add(counter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Unlike queryActions, lib_id is not read and reset is never called, so each counter carries
     * only its action id and total; when every row was written through saveAction, the list holds
     * at most one entry.
     */
    public static List<WorkoutCounter> queryAction(int workout_id, int lib_id, int action_id) {
        List<WorkoutCounter> result = new ArrayList<>();

        SQLiteDatabase db = WorkoutActionDao.getWritableDb();

        String[] columns = null;
        String selection = String.format("%s = ? and %s = ? and %s = ? ",
                "workout_id",
                "lib_id",
                "action_id");
        String[] selectionArgs = new String[]{
                String.valueOf(workout_id),
                String.valueOf(lib_id),
                String.valueOf(action_id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("t_my_workout_lib_action", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {

                WorkoutCounter counter = new WorkoutCounter();
                int actionId = cursor.getInt(cursor.getColumnIndex("action_id"));
                int actionAmount = cursor.getInt(cursor.getColumnIndex("action_amount"));
                counter.setActionId(actionId);
                counter.setTotal(actionAmount);
                result.add(counter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Upsert on the id triple: saveAction(1, 2, 3, 10) followed by saveAction(1, 2, 3, 15) leaves
     * one row with action_amount 15, because the second call's update changes one row and skips
     * the insert.
     */
    public static void saveAction(int workout_id, int lib_id, int action_id, int count) {
        ContentValues cv = new ContentValues();
        cv.put("workout_id", workout_id);
        cv.put("lib_id", lib_id);
        cv.put("action_id", action_id);
        cv.put("action_amount", count);
        LogUtil.logTagged("river", "workoutId = " + workout_id + " libId = " + lib_id + " actionId = " + action_id + " actionAmount = " + count);
        SQLiteDatabase sqLiteDatabase = WorkoutActionDao.getWritableDb();
        // The table has no unique constraint on these columns, so this update-then-insert is what
        // keeps the triple from being duplicated.
        if (sqLiteDatabase.update("t_my_workout_lib_action", cv, "workout_id=? and lib_id=? and action_id=? ", new String[]{
                String.valueOf(workout_id),
                String.valueOf(lib_id),
                String.valueOf(action_id)
        }) < 1) {
            sqLiteDatabase.insert("t_my_workout_lib_action", null, cv);
        }
    }

}
