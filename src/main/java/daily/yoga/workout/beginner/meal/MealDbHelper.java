/*
 * Owns the "lwDB" SQLite database through one shared helper built on the application context and
 * one static open handle, which openDatabase() replaces and closeDatabase() releases. On first
 * creation it builds the results table and seeds one row for each day from 1 to 30, with every
 * counter at 0.
 */
package daily.yoga.workout.beginner.meal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MealDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "lwDB";
	private static final int DATABASE_VERSION = 1;
	private static MealDbHelper instance;
	private static SQLiteDatabase database;

	public MealDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static MealDbHelper getInstance(Context context) {
		// Locking on the class means only one helper is built even if two threads ask at the same
		// time; using the application context keeps the static field from holding an Activity.
		synchronized (MealDbHelper.class) {
			if (instance == null)
				instance = new MealDbHelper(context.getApplicationContext());
			return instance;
		}
	}

	public static SQLiteDatabase openDatabase(Context context) {
		// Any earlier handle is closed before a new one is opened, so only one handle is open at a
		// time.
		if (database != null)
			closeDatabase();
		database = getInstance(context).getReadableDatabase();
		return database;
	}

	public static void closeDatabase() {
		if (database != null && database.isOpen())
			database.close();
		database = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		final String SQL_CREATE_RESULT_TABLE = "CREATE TABLE " + "results"
				+ " (" + "day" + " INTEGER PRIMARY KEY" + "," + "exercise_1"
				+ " INTEGER DEFAULT 0" + "," + "exercise_2"
				+ " INTEGER DEFAULT 0" + "," + "exercise_3"
				+ " INTEGER DEFAULT 0" + "," + "exercise_4"
				+ " INTEGER DEFAULT 0" + "," + "exercise_5"
				+ " INTEGER DEFAULT 0" + "," + "diet" + " INTEGER DEFAULT 0"
				+ "," + "weight" + " INTEGER DEFAULT 0" + ","
				+ "percent_done" + " INTEGER DEFAULT 0" + "," + "calories_burned"
				+ " INTEGER DEFAULT 0" + ");";

		db.execSQL(SQL_CREATE_RESULT_TABLE);

		for (int i = 1; i <= 30; i++) {
			db.execSQL("" + "INSERT INTO " + "results" + "(\"" + "day" + "\") "
					+ "VALUES" + " (" + i + " );");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
