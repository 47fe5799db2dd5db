/*
 * Keeps a per-day step and active-time record from the step sensor's running total. Each StepEvent
 * stores the total, marks activity and schedules a save within 30 s. Each save adds the total's
 * growth past a stored baseline to the day's cached record and then moves the baseline. Midnight
 * and clock-change events save the finished day, then today, before advancing lastSyncDay. Records
 * go through StepRecordCache and settings through global shared preferences, on one instance from
 * getInstance. initialize creates the collaborators the other methods use, so it runs first.
 */
package daily.yoga.workout.beginner.steps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import common.time.core.DayUtils;
import common.time.core.receiver.event.TimeSetEvent;

import daily.yoga.workout.beginner.ResetEvent;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.guard.service.KeepAliveManager;
import daily.yoga.workout.beginner.guard.service.StepNotificationAction;
import daily.yoga.workout.beginner.steps.event.Marker;
import daily.yoga.workout.beginner.steps.event.Sentinel;
import daily.yoga.workout.beginner.steps.event.StepEvent;
import daily.yoga.workout.beginner.steps.sensor.StepSensorTracker;
import daily.yoga.workout.beginner.model.UserProfile;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.Length;

import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCounter {
  private ActiveTimeTracker activeTimer;
  private StepSensorTracker sensorSource;
  private int sdkVersion;
  private StepRecordCache recordCache;
  private SharedPreferences settings;
  /**
   * Static preferences from "user_pref". They are assigned only in initialize and read by
   * updateNotification for the water switch.
   */
  private static SharedPreferences prefs;
  private StepNotificationAction stepServiceGuard;
  private StepNotificationAction alternateServiceGuard;
  /**
   * The sensor's running total from the latest StepEvent, which is 0 until the first event
   * arrives.
   */
  private int currentSteps;
  private StepBean lastRecord;
  /**
   * The baseline stored by the last save, which getCurrentRecord uses to estimate unsaved steps.
   */
  private int lastSavedSteps;
  private StepUploadGate uploadGate;

  /**
   * Set while a delayed save is pending, so a burst of step events posts only one save per 30 s
   * window.
   */
  private boolean saveScheduled;
  private Handler handler = new Handler();
  /**
   * The first step after a save starts the 30 s countdown. Later steps within it add nothing, so
   * saves happen at most once per window.
   */
  private void scheduleSave() {
    if (saveScheduled) {
      return;
    }

    saveScheduled = true;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        saveToday();
        saveScheduled = false;
      }
    }, 30 * 1000);
  }

  private long currentDay() {
    return DayUtils.toDay(System.currentTimeMillis());
  }

  /**
   * The holder class is loaded only on the first getInstance call, so the single instance is
   * created lazily by the class loader.
   */
  private static final class InstanceHolder {
    private static StepCounter instance = new StepCounter();
  }

  public static StepCounter getInstance() {
    return StepCounter.InstanceHolder.instance;
  }

  private long installDay() {
    return DayUtils.toDay(AppUtils.getFirstInstallMillis());
  }

  /**
   * The day the counter last synced to. onNewDay saves the pending steps into this day, not the
   * new one, and then advances it.
   */
  private long lastSyncDay;

  @SuppressLint("StaticFieldLeak")
  private AsyncTask<Void, Void, Void> backgroundTask = new AsyncTask<Void, Void, Void>() {
    @Override
    protected Void doInBackground(Void... voids) {
      getTodayRecord();
      return null;
    }

    @Override
    protected void onPostExecute(Void o) {
      super.onPostExecute(o);
      saveToday();

      EventBus.getDefault().post(Sentinel.INSTANCE);
      startNotificationService();
    }
  };

  private void startLoadTask() {
    backgroundTask.execute();
  }

  /**
   * Restarts the sensor tracker, stopping the previous one, and replaces the cache, timer and
   * settings. It keeps the EventBus registration, uploadGate, prefs and notification guards that
   * initialize made.
   */
  public void init() {
    if (sensorSource != null) {
      sensorSource.stop();
    }
    sensorSource = new StepSensorTracker();
    sensorSource.start();
    recordCache = new StepRecordCache();
    settings = SharedPrefs.getGlobalPreferences();
    activeTimer = new ActiveTimeTracker();
    lastSyncDay = currentDay();
    startLoadTask();

    uploadPendingDays();
  }

  /**
   * Example: 40 steps in 5000 ms is 8 per second, so the time becomes 40 × 500 = 20000 ms. With no
   * recorded time, any steps give an infinite rate and so count 500 ms each. Zero steps over zero
   * time gives NaN, which fails the test and returns 0.
   */
  private long correctedDuration(int stepsDiff, long timeDiff) {
    float timeSeconds = timeDiff / 1000f;
    float stepsPerSecond = stepsDiff / timeSeconds;
    // more than 4 steps per second is implausible, count 500 ms per step instead
    if (stepsPerSecond > 4) {
      timeDiff = stepsDiff * 500;
    }
    return timeDiff;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMidnight(ResetEvent event) {
    onNewDay();
  }

  /**
   * Cancels a pending save first, because this handler posts only that save and its work is about
   * to be done. The leftover steps and active time go to lastSyncDay. The following saveToday
   * finds a zero diff, since the baseline has just moved, and writes today's record.
   */
  private void onNewDay() {
    if (saveScheduled) {
      saveScheduled = false;
      handler.removeCallbacksAndMessages(null);
    }

    saveDay(lastSyncDay);
    saveToday();
    updateNotification();
    lastSyncDay = currentDay();
    EventBus.getDefault().post(Marker.INSTANCE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStepChanged(StepEvent event) {
    currentSteps = event.getSteps();
    activeTimer.markActive(currentSteps);
    scheduleSave();
    updateNotification();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTimeChanged(TimeSetEvent event) {
    onNewDay();
  }

  /**
   * Posts when either the step notification setting is on or the "notification_water_switch" in
   * "user_pref" is on. The water switch defaults to on.
   */
  public void updateNotification() {
    if (!isNotificationEnabled() && !prefs.getBoolean("notification_water_switch", true)) {
      return;
    }

    stepServiceGuard.postNotification();
  }

  public void startNotificationService() {
    if (!isNotificationEnabled()) {
      return;
    }

    KeepAliveManager.startAndRegister(stepServiceGuard);
  }

  public void stopAlternateService() {
    KeepAliveManager.startAndRegister(alternateServiceGuard);
  }

  private void saveToday() {
    long today = currentDay();
    saveDay(today);
  }

  /**
   * Adds the sensor total minus the stored baseline to the day's record, then moves the baseline
   * so those steps are never counted twice. For example, with a baseline of 1200, a current total
   * of 1500 and a stored 3000, the record becomes 3300. A baseline of 0 only sets the baseline. A
   * falling total clamps to 0. Before the sensor's first reading the total is 0 and the stored
   * baseline stays, so steps walked while the app was closed count at that reading.
   */
  private void saveDay(long day) {
    StepBean todayRecord = recordCache.getRecord(day);
    int todaySteps = todayRecord != null ? todayRecord.getSteps() : 0;
    // steps taken since the last save, from the sensor's running total
    int systemSteps = settings.getInt("step_count_system_init", 0);
    int diff = stepsSince(systemSteps);
    todaySteps += diff;

    long time = todayRecord != null ? todayRecord.getTime() : 0;
    // Taking the active time resets the tracker. The time is then capped against the step diff, so
    // the same span is never added twice.
    long activeTime = activeTimer.takeActiveMillis();
    activeTime = correctedDuration(diff, activeTime);
    time += activeTime;
    StepBean step = new StepBean(day, todaySteps, time);
    recordCache.saveRecord(step);
    int baseline = currentSteps != 0 ? currentSteps : systemSteps;
    settings.edit().putInt("step_count_system_init", baseline).apply();
    lastRecord = step;
    lastSavedSteps = baseline;
  }

  /**
   * Steps the sensor's running total has counted past a baseline. A baseline of 0 (no reading
   * yet) gives 0, and a falling total clamps to 0.
   */
  private int stepsSince(int baseline) {
    return baseline != 0 ? Math.max(currentSteps - baseline, 0) : 0;
  }

  /**
   * StepRecordCache.getRecords throws if the install day is after today. Missing days in the range
   * come back as zero records.
   */
  public SortedMap<Long, StepBean> getRecordsSinceInstall() {
    long from = installDay();
    long to = currentDay();
    return recordCache.getRecords(from, to);
  }

  /**
   * A negative weight falls back to 55 kg. Example: 10000 steps × 65 cm is 6.5 km, and 55 × 6.5 ×
   * 0.8214 ≈ 293.6.
   */
  public float estimateCalories(int steps) {
    UserProfile userProfile = UserProfile.getInstance();
    float kgWeight = userProfile.getWeight();
    if (kgWeight < 0) {
      kgWeight = 55.0f;
    }
    int distanceCm = stepsToDistance(steps);
    Length distanceKm = new Length(distanceCm, Length.LengthUnit.CM).convertTo(Length.LengthUnit.KM);
    return kgWeight * distanceKm.getValue() * 0.8214f;
  }

  /**
   * Returns centimetres, as steps × stride. For example, 1000 steps at 65 cm gives 65000 cm.
   */
  public int stepsToDistance(int steps) {
    return steps * getStrideLength();
  }

  public StepBean getTodayRecord() {
    long today = currentDay();
    return recordCache.getRecord(today);
  }

  /**
   * Covers the install day through yesterday. On the install day itself the range would be empty,
   * so an empty map is returned instead.
   */
  public SortedMap<Long, StepBean> getPastRecords() {
    long today = currentDay();
    long installDay = installDay();
    if (installDay >= today) {
      return new TreeMap<>();
    }

    return recordCache.getRecords(installDay, today - 1);
  }

  /**
   * Up to seven days ending today, clipped so the range never starts before the install day. On
   * the install day the map holds only today.
   */
  public SortedMap<Long, StepBean> getRecentWeek() {
    long today = currentDay();
    long installDay = installDay();
    if (installDay > today) {
      return new TreeMap<>();
    }
    long fromDay = Math.max(today - 6, installDay);
    return recordCache.getRecords(fromDay, today);
  }

  /**
   * Unlike getRecentWeek, there is no clip to the install day, so days before install come back as
   * zero records.
   */
  public SortedMap<Long, StepBean> getLastWeekRecords() {
    long today = currentDay();
    long fromDay = today - 6;

    return recordCache.getRecords(fromDay, today);
  }

  /**
   * Stores the result in sdkVersion, which initialize then compares against Android Q.
   */
  public int readSdkVersion() {
    try {
      sdkVersion = Build.VERSION.SDK_INT;
    } catch (NumberFormatException e) {
      sdkVersion = 0;
    }
    return sdkVersion;
  }

  /**
   * Height is scaled by 0.413 and truncated, so 170 gives 70. A negative height falls back to 65.
   */
  public int getStrideLength() {
    UserProfile userProfile = UserProfile.getInstance();
    float height = userProfile.getHeight();
    if (height < 0) {
      return 65;
    }

    return (int) (height * 0.413f);
  }

  public int getStepTarget() {
    return settings.getInt("step_target", 10000);
  }

  public void setStepTarget(int steps) {
    settings.edit().putInt("step_target", steps).apply();
  }

  public boolean isNotificationEnabled() {
    return settings.getBoolean("step_notification_enable", false);
  }

  public boolean isFirstNotificationEnabled() {
    return settings.getBoolean("step_first_notification_enable", false);
  }

  public void setFirstNotificationEnabled(boolean value) {
    settings.edit().putBoolean("step_first_notification_enable", value).apply();
  }

  public void setNotificationEnabled(boolean value) {
    settings.edit().putBoolean("step_notification_enable", value).apply();
  }

  /**
   * Estimates the live count without writing: last saved steps plus steps since that save, counted
   * as the next save counts them. Time stays at the saved value. Returns null before the first save.
   */
  public StepBean getCurrentRecord() {
    if (lastRecord == null) {
      return null;
    }
    int steps = lastRecord.getSteps() + stepsSince(lastSavedSteps);
    long time = lastRecord.getTime();
    return new StepBean(currentDay(), steps, time);
  }

  /**
   * On Android Q and later, the load task runs only if ACTIVITY_RECOGNITION is granted. Otherwise
   * today's record is first saved by the delayed save that the first step event schedules.
   */
  public void initialize(Context context) {
    EventBus.getDefault().register(this);
    uploadGate = new StepUploadGate();
    sensorSource = new StepSensorTracker();
    sensorSource.start();
    recordCache = new StepRecordCache();
    settings = SharedPrefs.getGlobalPreferences();
    prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    activeTimer = new ActiveTimeTracker();
    stepServiceGuard = new StepNotificationAction(true);
    alternateServiceGuard = new StepNotificationAction(false);
    lastSyncDay = currentDay();

    readSdkVersion();
    if (sdkVersion >= Build.VERSION_CODES.Q) {
      int status = ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION");
      if (status == PackageManager.PERMISSION_GRANTED) {
        startLoadTask();
      }
    } else {
      startLoadTask();
    }
    uploadPendingDays();
  }

  private StepCounter() {
  }

  /**
   * StepUploadGate returns false on its first call and afterwards at most once per 24 h. Past this
   * gate, the newest day before today is read from the cache.
   */
  public void uploadPendingDays() {
    if (!uploadGate.shouldUpload()) {
      return;
    }
    SortedMap<Long, StepBean> records = getPastRecords();
    if (records == null || records.isEmpty()) {
      return;
    }
    long day = records.lastKey();
    int steps = records.get(day).getSteps();
  }
}
