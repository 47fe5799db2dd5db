/*
 * Reads and writes daily exercise durations in t_exercise through the shared DatabaseHelper
 * instance. queryExercises turns each matching row into a TimeCounter via readExercise and returns
 * them keyed by date, and saveExercise writes one row per date.
 */
package daily.yoga.workout.beginner.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.excercise.TimeCounter;

import java.util.SortedMap;
import java.util.TreeMap;

public class ExerciseDao {

    /**
     * Fails with NullPointerException if DatabaseHelper.init has not run.
     */
    public static SQLiteDatabase getWritableDb() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Both bounds are inclusive; because date is the table's primary key, each key appears once,
     * and the TreeMap yields entries in ascending date order, or is empty when nothing matches.
     */
    public static SortedMap<Long, TimeCounter> queryExercises(long from, long to) {
        SortedMap<Long, TimeCounter> result = new TreeMap<>();

        SQLiteDatabase db = ExerciseDao.getWritableDb();

        String[] columns = null;
        String selection = String.format("%s >= ? AND %s <= ?", "date", "date");
        String[] selectionArgs = new String[]{
                String.valueOf(from),
                String.valueOf(to)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query("t_exercise", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {
                TimeCounter timeCounter = readExercise(cursor);
                result.put(timeCounter.getDate(), timeCounter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    private static TimeCounter readExercise(Cursor cursor) {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        // exercise_time holds the value that saveExercise stored from getElapsed.
        long time = cursor.getLong(cursor.getColumnIndex("exercise_time"));
        TimeCounter timeCounter = new TimeCounter(date, time);
        return timeCounter;
    }

    /**
     * Upsert on the date: the first save inserts, and later saves replace exercise_time in
     * that same row.
     */
    public static void saveExercise(TimeCounter timeCounter) {
        ContentValues cv = new ContentValues();
        cv.put("date", timeCounter.getDate());
        cv.put("exercise_time", timeCounter.getElapsed());

        SQLiteDatabase sqLiteDatabase = ExerciseDao.getWritableDb();
        if (sqLiteDatabase.update("t_exercise", cv, "date=?", new String[]{String.valueOf(timeCounter.getDate())}) < 1) {
            sqLiteDatabase.insert("t_exercise", null, cv);
        }
    }
}
