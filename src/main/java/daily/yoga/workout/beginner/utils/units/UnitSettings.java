/*
 * Singleton over the global SharedPreferences that keeps three flags: whether distance, height and
 * weight are metric. A flag that was never set falls back to the device locale, which counts as
 * metric unless its country is US, LR or MM. The unit getters map each flag to an enum: KM or MI,
 * CM or FT, KG or LB.
 */
package daily.yoga.workout.beginner.utils.units;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.utils.units.Length.LengthUnit;
import daily.yoga.workout.beginner.utils.units.Weight.WeightUnit;

/**
 * store and retrieve user's unit settings.
 * note: please use this class to get and set all of the units
 * it also add a level of abstraction between sharedpref and the unit classes
 */
public class UnitSettings {

  /**
   * The holder class loads on the first getInstance call, so the preferences are fetched lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static UnitSettings instance = new UnitSettings();
  }

  public static UnitSettings getInstance() {
    return InstanceHolder.instance;
  }

  //======================= getters =======================

  public LengthUnit getDistanceUnit() {
    if (isDistanceMetric()) {
      return LengthUnit.KM;
    } else {
      return LengthUnit.MI;
    }
  }

  public LengthUnit getHeightUnit() {
    if (isHeightMetric()) {
      return LengthUnit.CM;
    } else {
      // Imperial height is reported as FT; height input then splits it into feet plus inches.
      return LengthUnit.FT;
    }
  }

  public WeightUnit getWeightUnit() {
    if (isWeightMetric()) {
      return WeightUnit.KG;
    } else {
      return WeightUnit.LB;
    }
  }

  private SharedPreferences prefs;

  private UnitSettings() {
    prefs = SharedPrefs.getGlobalPreferences();
  }

  // international standard use metric system, except some countries: US, Liberia, Myanmar
  public boolean isDefaultLocaleMetric() {
    return isLocaleMetric(Locale.getDefault());
  }

  public boolean isLocaleMetric(Locale locale) {
    // A missing locale or an empty country code counts as metric.
    if (locale == null) return true;

    String countryCode = locale.getCountry();
    if (TextUtils.isEmpty(countryCode)) return true;

    // Codes are upper-cased before comparison, e.g. "us" becomes "US" and gives false.
    countryCode = countryCode.toUpperCase();
    return !(
            "US".equals(countryCode) // united state
                    || "LR".equals(countryCode)  // liberia
                    || "MM".equals(countryCode) // myanmar
    );
  }

  public boolean isDistanceMetric() {
    // The default is recomputed on each call, so an unset flag follows the current locale; once
    // saved, the stored flag wins.
    boolean defaultV = isDefaultLocaleMetric();
    return prefs.getBoolean("unit_distance_select_metric", defaultV);
  }

  public boolean isHeightMetric() {
    boolean defaultV = isDefaultLocaleMetric();
    return prefs.getBoolean("unit_height_select_metric", defaultV);
  }

  public boolean isWeightMetric() {
    boolean defaultV = isDefaultLocaleMetric();
    return prefs.getBoolean("unit_weight_select_metric", defaultV);
  }

  //======================= setters =======================

  public void setDistanceMetric(boolean metric) {
    // apply writes to disk in the background while later reads see the new value at once.
    prefs.edit().putBoolean("unit_distance_select_metric", metric).apply();
  }

  public void setHeightMetric(boolean metric) {
    prefs.edit().putBoolean("unit_height_select_metric", metric).apply();
  }

  public void setWeightMetric(boolean metric) {
    prefs.edit().putBoolean("unit_weight_select_metric", metric).apply();
  }
}
