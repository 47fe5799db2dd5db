/*
 * Lists and saves the user's named custom workouts in t_my_workout. queryWorkouts maps each row to
 * a WorkoutInfo with id and title, and saveWorkout adds a name only if it is not already stored.
 */
package daily.yoga.workout.beginner.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.wlibrary.WorkoutInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDao {

    public static SQLiteDatabase getWritableDb() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    public static List<WorkoutInfo> queryWorkouts() {
        List<WorkoutInfo> result = new ArrayList<>();

        SQLiteDatabase db = WorkoutDao.getWritableDb();

        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // No selection or ordering: every workout is returned, in whatever order SQLite yields.
        Cursor cursor = db.query("t_my_workout", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("workout_name"));
                int workoutId = cursor.getInt(cursor.getColumnIndex("workout_id"));
                WorkoutInfo workout = new WorkoutInfo();
                workout.setWorkoutId(workoutId);
                workout.setTitle(title);
                result.add(workout);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }


    public static void saveWorkout(String name) {
        ContentValues cv = new ContentValues();
        cv.put("workout_name", name);

        SQLiteDatabase sqLiteDatabase = WorkoutDao.getWritableDb();
        // The update sets workout_name to the value it already matches, so it only tests whether
        // the name exists; saving "Yoga" twice leaves one row, and a new name gets its workout_id
        // from AUTOINCREMENT.
        if (sqLiteDatabase.update("t_my_workout", cv, "workout_name=?", new String[]{String.valueOf(name)}) < 1) {
            sqLiteDatabase.insert("t_my_workout", null, cv);
        }
    }

}
