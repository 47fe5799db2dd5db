package daily.yoga.workout.beginner.excercise.progress;

import daily.yoga.workout.beginner.database.dao.ExerciseDao;
import daily.yoga.workout.beginner.excercise.TimeCounter;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Per-day TimeCounter records keyed by day number, loaded from ExerciseDao on a miss and never
 * evicted.
 */
public class RecordCache {

    private SortedMap<Long, TimeCounter> records;

    public RecordCache() {
        records = new TreeMap<>();
    }

    /**
     * One entry per day from dateFrom to dateTo inclusive. Days without a cached record get a zero
     * counter that is not stored in the cache.
     */
    private SortedMap<Long, TimeCounter> fillRange(long dateFrom, long dateTo) {
        SortedMap<Long, TimeCounter> groupedRecords = new TreeMap<>();
        long date = dateFrom;
        while (date <= dateTo) {
            if (records.containsKey(date)) {
                groupedRecords.put(date, records.get(date));
            } else {
                TimeCounter count = new TimeCounter(date, 0);
                groupedRecords.put(date, count);
            }
            date++;
        }
        return groupedRecords;
    }

    /**
     * On a miss, loads the 7 days ending at dateNumber. With fillIfNull set, a day with no stored
     * row gets a new zero counter, which is cached so later additions keep adding to it.
     */
    public TimeCounter getRecord(long dateNumber, boolean fillIfNull) {
        TimeCounter record = records.get(dateNumber);
        if (record != null) {
            return record;
        }
        SortedMap<Long, TimeCounter> dbRecord = ExerciseDao.queryExercises(dateNumber - 6,
                dateNumber);
        records.putAll(dbRecord);

        record = records.get(dateNumber);
        if (record == null && fillIfNull) {
            record = new TimeCounter(dateNumber, 0);
            records.put(dateNumber, record);
        }
        return record;
    }

    public SortedMap<Long, TimeCounter> getRecords(long dateFrom, long dateTo, boolean fillIfNull) {
        if (dateTo < dateFrom) {
            throw new IllegalArgumentException("dateTo should not smaller than dateFrom, "
                    + "now dateTo is " + dateTo + " dateFrom is " + dateFrom);
        }

        // The fast path checks only the two end days. Gaps between them are filled only when
        // fillIfNull is set.
        TimeCounter startCount = records.get(dateFrom);
        TimeCounter endCount = records.get(dateTo);
        if (startCount != null && endCount != null) {
            // The upper bound of subMap is exclusive, hence dateTo + 1. The result is a view
            // backed by the cache.
            return fillIfNull ? fillRange(dateFrom, dateTo) : records.subMap(dateFrom, dateTo + 1);
        }
        // Also loads the 6 days before dateFrom.
        SortedMap<Long, TimeCounter> dbRecords = ExerciseDao.queryExercises(dateFrom - 6, dateTo);
        records.putAll(dbRecords);
        if (fillIfNull) {
            return fillRange(dateFrom, dateTo);
        } else {
            return records.subMap(dateFrom, dateTo + 1);
        }
    }
}
