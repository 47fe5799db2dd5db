package daily.yoga.workout.beginner.excercise.progress;

import daily.yoga.workout.beginner.database.dao.ExerciseDao;
import daily.yoga.workout.beginner.excercise.TimeCounter;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Single-day lookup like RecordCache.getRecord, with no range queries.
 */
public class RecordLoader {

    private SortedMap<Long, TimeCounter> records;

    public RecordLoader() {
        records = new TreeMap<>();
    }

    /**
     * On a miss, loads the 7 days ending at dateNumber. With fillIfNull set, a day with no stored
     * row gets a new zero counter, which is cached.
     */
    public TimeCounter getRecord(long dateNumber, boolean fillIfNull) {
        TimeCounter record = records.get(dateNumber);
        if (record != null) {
            return record;
        }
        SortedMap<Long, TimeCounter> dbRecord = ExerciseDao.queryExercises(dateNumber - 6, dateNumber);
        records.putAll(dbRecord);

        record = records.get(dateNumber);
        if (record == null && fillIfNull) {
            record = new TimeCounter(dateNumber, 0);
            records.put(dateNumber, record);
        }
        return record;
    }
}
