package daily.yoga.workout.beginner.steps;

import daily.yoga.workout.beginner.database.dao.StepDao;
import daily.yoga.workout.beginner.o.BackgroundHandler;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Day-number keyed cache over StepDao. Every method is synchronized on this instance.
 */
public class StepRecordCache {
  private SortedMap<Long, StepBean> records = new TreeMap<Long, StepBean>();

  private synchronized SortedMap<Long, StepBean> fillMissingRecords(long dateFrom, long dateTo) {
    SortedMap<Long, StepBean> result = new TreeMap<>();
    for (long date = dateFrom; date <= dateTo; date++) {
      if (records.containsKey(date)) {
        result.put(date, records.get(date));
      } else {
        StepBean step = new StepBean(date, 0, 0);
        result.put(date, step);
      }
    }
    return result;
  }

  /**
   * On a miss, loads the seven days ending at date so nearby lookups hit the cache. A day with
   * nothing stored yields a zero record that is not cached.
   */
  public synchronized StepBean getRecord(long date) {
    StepBean bean = records.get(date);
    if (bean != null) {
      return bean;
    }

    Map<Long, StepBean> map = StepDao.queryStepRange(date - 6, date);
    records.putAll(map);

    bean = records.get(date);
    if (bean != null) {
      return bean;
    }

    return new StepBean(date, 0, 0);
  }

  /**
   * The fast path checks only the two endpoints and fills from the cache alone. Either way the
   * result is a copy, so callers may iterate it off the main thread while saves go on, and gaps in
   * it are filled with zero records that are kept out of the cache.
   */
  public synchronized SortedMap<Long, StepBean> getRecords(long dateFrom, long dateTo) {
    if (dateTo < dateFrom) {
      throw new IllegalArgumentException("dateTo should not smaller than dateFrom, now dateTo is " + dateTo + " dateFrom is " + dateFrom);
    }
    StepBean from = records.get(dateFrom);
    StepBean to = records.get(dateTo);

    if (from != null && to != null) {
      return fillMissingRecords(dateFrom, dateTo);
    }
    Map<Long, StepBean> map = StepDao.queryStepRange(dateFrom - 6, dateTo);
    records.putAll(map);

    return fillMissingRecords(dateFrom, dateTo);
  }

  /**
   * The cache is updated at once, and the database write is posted to run later in the background.
   */
  public synchronized void saveRecord(StepBean step) {
    long date = step.getDate();
    records.put(date, step);
    BackgroundHandler.post(new Runnable() {
      @Override
      public void run() {
        StepDao.saveStep(step);
      }
    });
  }
}
