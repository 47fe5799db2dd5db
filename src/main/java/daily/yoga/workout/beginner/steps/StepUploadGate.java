package daily.yoga.workout.beginner.steps;

import android.content.SharedPreferences;

import daily.yoga.workout.beginner.database.SharedPrefs;

public class StepUploadGate {
  private final SharedPreferences prefs;

  public StepUploadGate() {
    this.prefs = SharedPrefs.getGlobalPreferences();
  }

  private long getLastUploadMillis() {
    return this.prefs.getLong("step_count_upload_millis", -1);
  }

  private void setLastUploadMillis(long millis) {
    this.prefs.edit().putLong("step_count_upload_millis", millis).apply();
  }

  public boolean shouldUpload() {
    long lastMillis = getLastUploadMillis();
    if (lastMillis == -1) {
      setLastUploadMillis(System.currentTimeMillis());
      return false;
    }

    // The first call only stores the current time and returns false. Later calls return true once
    // more than 24 h separate now from the stored time, in either direction, and then store now.
    if (Math.abs(System.currentTimeMillis() - lastMillis) > (60 * 60 * 24 * 1000)) {
      setLastUploadMillis(System.currentTimeMillis());
      return true;
    }
    return false;
  }
}
