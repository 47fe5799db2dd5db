/*
 * Keeps a running total of water per day in one SQLite table, with one row per date string. The
 * constructor creates a single shared helper the first time any instance is built, and each read
 * or add call opens the database through that helper.
 */
package daily.yoga.workout.beginner.waterReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Water drunk per day, in ml. Days are keyed by their "yyyy-MM-dd" string, the format of
 * AppUtils.getCurrentDate().
 */
public class WaterDao {
    /**
     * Shared by all instances and created once under the class lock, so every WaterDao uses one
     * SQLiteOpenHelper. It holds the application context rather than the caller's.
     */
    private static WaterDbHelper dbHelper;

    public WaterDao(Context context) {
        synchronized (WaterDao.class) {
            if (dbHelper == null) {
                dbHelper = new WaterDbHelper(context.getApplicationContext());
            }
        }
    }

    /**
     * Returns 0 for a day with nothing logged.
     */
    public int getIntakeOfDay(String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT intake FROM t_water WHERE date = ?", new String[]{day});
        int intake = 0;
        if (cursor.moveToFirst()) {
            intake = cursor.getInt(0);
        }
        cursor.close();
        return intake;
    }

    public void addIntake(String day, int ml) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The insert creates a zero row for a new day and is ignored when the date key already
        // exists, so the update always finds exactly one row to add to. For example, adding 250
        // and then 300 on one day leaves 550.
        db.execSQL("INSERT OR IGNORE INTO t_water (date, intake) VALUES (?, 0)", new Object[]{day});
        db.execSQL("UPDATE t_water SET intake = intake + ? WHERE date = ?", new Object[]{ml, day});
    }

    private static class WaterDbHelper extends SQLiteOpenHelper {
        WaterDbHelper(Context context) {
            super(context, "water_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because date is the primary key, the INSERT OR IGNORE in addIntake does nothing for
            // a day that is already stored.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_water (date TEXT PRIMARY KEY, intake INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far: nothing to migrate.
        }
    }
}
