package daily.yoga.workout.beginner.model;

import android.content.SharedPreferences;

import daily.yoga.workout.beginner.database.SharedPrefs;

/**
 * The user's body data, kept in the global preferences: height in cm and weight in kg.
 * Both read -1 until the user enters them.
 */
public class UserProfile {

  private static final class InstanceHolder {
    private static UserProfile instance = new UserProfile();
  }

  public static UserProfile getInstance() {
    return InstanceHolder.instance;
  }

  private SharedPreferences prefs;

  private UserProfile() {
    prefs = SharedPrefs.getGlobalPreferences();
  }

  public float getHeight() {
    return prefs.getFloat("user_height_cm", -1f);
  }

  public void setHeight(float cm) {
    prefs.edit().putFloat("user_height_cm", cm).apply();
  }

  public float getWeight() {
    return prefs.getFloat("user_weight_kg", -1f);
  }

  public void setWeight(float kg) {
    prefs.edit().putFloat("user_weight_kg", kg).apply();
  }

  /**
   * Weight in kg divided by the square of the height in metres, e.g. 70 kg at 175 cm gives about
   * 22.9. Returns -1 while either value is unset.
   */
  public float getBmi() {
    float height = getHeight();
    float weight = getWeight();
    if (height <= 0 || weight <= 0) {
      return -1f;
    }
    float metres = height / 100f;
    return weight / (metres * metres);
  }
}
