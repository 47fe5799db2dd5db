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
     * On a miss, loads the 7 days ending at dateNumber. With fillIfNull set, the returned zero
     * counter is not cached.
     */
    public TimeCounter getRecord(long dateNumber, boolean fillIfNull) {
        TimeCounter record = records.get(dateNumber);
        if (record != null) {
            return record;
        }
        SortedMap<Long, TimeCounter> dbRecord = ExerciseDao.queryExercises(dateNumber - 6, dateNumber);
        records.putAll(dbRecord);

        if (fillIfNull) {
            return new TimeCounter(dateNumber, 0);
        } else {
            return records.get(dateNumber);
        }
    }
}
