/*
 * Owns the app's single SQLite database "workout_db": init builds one process-wide instance,
 * getInstance hands it out, and the DAO classes reach the database through it. Schema setup works
 * by reflection. Methods tagged with MigrationVersion are gathered into a map sorted by version
 * and invoked in ascending order. A fresh install runs all of them, and an upgrade runs only those
 * newer than the stored version. The helper also reads and upserts weight records directly through
 * the handle opened in the constructor.
 */
package daily.yoga.workout.beginner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import common.util.log.LogUtil;
import daily.yoga.workout.beginner.database.migration.MigrationVersion;
import daily.yoga.workout.beginner.model.WeightRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A class for handling the interaction with SQLite.
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DB_NAME = "workout_db";
    /**
     * Schema version handed to SQLiteOpenHelper; onUpgrade runs only migrations numbered at most
     * this value, so a new migration needs this raised to its number.
     */
    private static final int DB_VERSION = 5;

    private static DatabaseHelper instance;

    private SQLiteDatabase database;

    /**
     * Keyed by migration version so iteration is ascending; a second method carrying the same
     * version replaces the first, and only one of them runs.
     */
    private TreeMap<Integer, Method> createMigrations = new TreeMap<>();
    private TreeMap<Integer, Method> upgradeMigrations = new TreeMap<>();

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here triggers onCreate or onUpgrade at once; the migration maps are already set
        // up because field initialisers run after super returns and before this line.
        database = getWritableDatabase();
    }

    /**
     * Throws NullPointerException until init has been called, so init must run before any DAO
     * method.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            Log.e(TAG, "需要先初始化操作");
            throw new NullPointerException();

        }
        return instance;
    }

    public static void init(Context context) {
        // Uses the application context so the singleton does not keep an Activity alive; a second
        // call replaces the instance and its database handle.
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "db onCreate");
        createMigrations.clear();

        // Created outside the migration map, so onUpgrade never creates this table.
        db.execSQL("CREATE TABLE weight_record (id INTEGER PRIMARY KEY,weight FLOAT,date INTEGER)");

        // Run every annotated migration, ordered by version
        for (Method method : DatabaseHelper.class.getDeclaredMethods()) {
            MigrationVersion migrationVersion = method.getAnnotation(MigrationVersion.class);
            if (migrationVersion != null) {
                int version = migrationVersion.version();
                createMigrations.put(version, method);
            }
        }

        // Runs versions 2, 3 and 5 in that order; a migration that throws only prints its stack
        // trace, and the loop goes on with the next version.
        for (Map.Entry<Integer, Method> temp : createMigrations.entrySet()) {
            Method method = temp.getValue();
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @MigrationVersion(version = 2)
    private void version2(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_step " +
                "(date INTEGER PRIMARY KEY," +
                "step_count INTEGER," +
                "step_time INTEGER)");
    }

    @MigrationVersion(version = 3)
    private void version3(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_exercise " +
                "(date INTEGER PRIMARY KEY," +
                "exercise_time INTEGER)");
    }


    @MigrationVersion(version = 5)
    private void version5(SQLiteDatabase db) {
        //自选动作table
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout " +
                "(workout_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_name VARCHAR)");
        //自选动作对应的库
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER)");
        //自选动作内的动作
        db.execSQL("CREATE TABLE IF NOT EXISTS t_my_workout_lib_action " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "workout_id INTEGER," +
                "lib_id INTEGER," +
                "action_id INTEGER," +
                "action_amount INTEGER)");
        LogUtil.log("version5");
    }


    // 更新 操作
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeMigrations.clear();

        for (Method method : DatabaseHelper.class.getDeclaredMethods()) {
            MigrationVersion migrationVersion = method.getAnnotation(MigrationVersion.class);
            if (migrationVersion != null) {
                int version = migrationVersion.version();
                // Half-open range: upgrading from 3 to 5 selects only version 5, while upgrading
                // from 1 selects 2, 3 and 5.
                if (version > oldVersion && version <= newVersion) {
                    upgradeMigrations.put(version, method);
                }
            }
        }

        for (Map.Entry<Integer, Method> temp : upgradeMigrations.entrySet()) {
            Method method = temp.getValue();
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public List<WeightRecord> getWeightRecords() {

        List<WeightRecord> data = new ArrayList<>();

        // Returns every weight record in ascending date order, or an empty list when the table has
        // no rows.
        Cursor cursor = database.rawQuery("select * from weight_record order by date ASC", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                data.add(new WeightRecord(weight, date));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return data;
    }

    public void saveWeightRecord(WeightRecord weightRecord) {
        ContentValues cv = new ContentValues();
        cv.put("weight", weightRecord.getWeight());
        cv.put("date", weightRecord.getDate());
        // Upsert on date: update reports how many rows changed, and a new row is inserted only
        // when no row had this date.
        if (database.update("weight_record", cv, "date=?", new String[]{String.valueOf(weightRecord.getDate())}) < 1) {
            database.insert("weight_record", null, cv);
        }
    }

}
