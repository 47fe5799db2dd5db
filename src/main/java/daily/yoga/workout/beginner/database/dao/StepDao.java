/*
 * Stores per-date step totals in t_step and reads them back for a date range, mapping rows to
 * StepBean objects through readStep; all access goes through the DatabaseHelper singleton, which
 * must be initialised first.
 */
package daily.yoga.workout.beginner.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.steps.StepBean;

import java.util.Map;
import java.util.TreeMap;

public class StepDao {

    public static SQLiteDatabase getWritableDb() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Inclusive range on date: from 10 to 20 returns rows dated 10 through 20, keyed and sorted by
     * date in a TreeMap, or an empty map if none match.
     */
    public static Map<Long, StepBean> queryStepRange(long from, long to) {
        Map<Long, StepBean> result = new TreeMap<>();

        SQLiteDatabase db = StepDao.getWritableDb();

        String[] columns = null;
        String selection = String.format("%s >= ? AND %s <= ?", "date", "date");
        String[] selectionArgs = new String[]{
                String.valueOf(from),
                String.valueOf(to)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query("t_step", columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor.moveToFirst()) {
            do {
                StepBean step = readStep(cursor);
                result.put(step.getDate(), step);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    private static StepBean readStep(Cursor cursor) {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        // Column-to-field pairing must match saveStep: step_count comes from getSteps, step_time
        // from getTime.
        int count = cursor.getInt(cursor.getColumnIndex("step_count"));
        long t = cursor.getLong(cursor.getColumnIndex("step_time"));
        StepBean step = new StepBean(date, count, t);
        return step;
    }

    public static void saveStep(StepBean step) {
        ContentValues cv = new ContentValues();
        cv.put("date", step.getDate());
        cv.put("step_count", step.getSteps());
        cv.put("step_time", step.getTime());

        SQLiteDatabase sqLiteDatabase = StepDao.getWritableDb();
        // Upsert on date: the first save for a day inserts, and later saves overwrite step_count
        // and step_time in that row.
        if (sqLiteDatabase.update("t_step", cv, "date=?", new String[]{String.valueOf(step.getDate())}) < 1) {
            sqLiteDatabase.insert("t_step", null, cv);
        }
    }

}
