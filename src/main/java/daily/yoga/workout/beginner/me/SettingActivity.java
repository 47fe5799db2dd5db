/*
 * Shows the settings screen, with rows for height, weight and distance units, app language and an
 * about page. Each bind method reads the current value from the UnitSettings or LanguageManager
 * singleton, writes its labels and sets the row's click listener. A click opens a single-choice
 * dialog; when the choice differs from the one shown, the callback stores it and posts an option
 * event on EventBus. The activity subscribes to these events and rebinds only the changed row, or
 * every row on a language change. The singletons must be fetched in onCreate before refreshAll,
 * since every bind reads them.
 */
package daily.yoga.workout.beginner.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.NoOpHelper;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.r.Language;
import daily.yoga.workout.beginner.r.LanguageManager;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.utils.units.Length;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.utils.units.Weight;
import daily.yoga.workout.beginner.utils.units.options.DistanceOption;
import daily.yoga.workout.beginner.utils.units.options.HeightOption;
import daily.yoga.workout.beginner.utils.units.options.WeightOption;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

  /**
   * Singleton holding the unit choices; set in onCreate before any bind or dialog method reads it.
   */
  private UnitSettings unitSettings;
  /**
   * Language singleton; its selected id drives both the language row text and the dialog's checked
   * item.
   */
  private LanguageManager languageSettings;

  /**
   * Rebinds every row from scratch, at start and after a language change; calling it again
   * replaces each click listener rather than adding a second one.
   */
  private void refreshAll() {
    bindTitleBar();
    bindUnitTitles();
    bindHeightRow();
    bindWeightRow();
    bindDistanceRow();
    bindLanguageRow();
    initAboutRow();
  }

  private void initAboutRow() {
    View aboutRow = findViewById(R.id.setting_about_us);
    ((TextView) findViewById(R.id.setting_about_us_title)).setText(R.string.nav_about);
    aboutRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
        startActivity(intent);
      }
    });
  }

  private void bindUnitTitles() {
    TextView unitTitle = (TextView) findViewById(R.id.setting_unit_title);
    TextView generalTitle = (TextView) findViewById(R.id.setting_general_title);
    unitTitle.setText(R.string.setting_units);
    generalTitle.setText(R.string.common_general);
  }

  private void bindDistanceRow() {
    View distanceRow = findViewById(R.id.setting_distance);
    ((TextView) findViewById(R.id.setting_distance_title)).setText(R.string.common_distance);
    // The row shows the stored unit's symbol, so after the dialog changes the unit, the event
    // handler calls this again to update the text.
    Length.LengthUnit distanceUnit = unitSettings.getDistanceUnit();
    ((TextView) findViewById(R.id.setting_distance_unit)).setText(distanceUnit.getSymbol());
    distanceRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDistanceDialog();
      }
    });
  }

  private void bindHeightRow() {
    View heightRow = findViewById(R.id.setting_height);
    ((TextView) findViewById(R.id.setting_height_title)).setText(R.string.height);
    Length.LengthUnit heightUnit = unitSettings.getHeightUnit();
    ((TextView) findViewById(R.id.setting_height_unit)).setText(heightUnit.getSymbol());
    heightRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showHeightDialog();
      }
    });
  }

  private void bindWeightRow() {
    View weightRow = findViewById(R.id.setting_weight);
    ((TextView) findViewById(R.id.setting_weight_title)).setText(R.string.weight);
    Weight.WeightUnit weightUnit = unitSettings.getWeightUnit();
    ((TextView) findViewById(R.id.setting_weight_unit)).setText(weightUnit.getSymbol());
    weightRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showWeightDialog();
      }
    });
  }

  private void bindLanguageRow() {
    View languageRow = findViewById(R.id.setting_language);
    ((TextView) findViewById(R.id.setting_language_title)).setText(R.string.nav_language);
    int languageId = languageSettings.getSelectedLanguageId();
    String languageName = languageSettings.getLanguageName(languageId);
    ((TextView) findViewById(R.id.setting_language_spec)).setText(languageName);
    languageRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLanguageDialog();
      }
    });
  }

  private void bindTitleBar() {
    ((TextView) findViewById(R.id.title_bar_text)).setText(R.string.nav_setting);
    findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void showDistanceDialog() {
    // Captured when the dialog opens; the callback compares against it, so choosing the
    // already-checked item only dismisses the dialog.
    final boolean checked = unitSettings.isDistanceMetric();
    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
    builder.setTitle(R.string.common_distance);
    // Item 0 is the metric unit.
    builder.setSingleChoiceItems(R.array.abc_action_bar_embed_tabs, checked ? 0 : 1, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        // Example: with metric stored, item 0 starts checked; tapping item 1 gives _checked false,
        // which differs, so false is saved and DistanceOption.select(false) is posted, and
        // onDistanceUnitChanged redraws the row.
        boolean _checked = which == 0 ? true : false;
        if (checked != _checked) {
          unitSettings.setDistanceMetric(_checked);
          EventBus.getDefault().post(DistanceOption.select(_checked));
        }
        dialogInterface.dismiss();
      }
    });
    builder.create().show();
  }

  private void showHeightDialog() {
    final boolean checked = unitSettings.isHeightMetric();
    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
    builder.setTitle(R.string.height);
    // Same index rule as the distance dialog: item 0 of height_unit stands for metric and is
    // checked when height is metric.
    builder.setSingleChoiceItems(R.array.height_unit, checked ? 0 : 1, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        boolean _checked = which == 0 ? true : false;
        if (checked != _checked) {
          unitSettings.setHeightMetric(_checked);
          EventBus.getDefault().post(HeightOption.select(_checked));
        }
        dialogInterface.dismiss();
      }
    });
    builder.create().show();
  }

  private void showWeightDialog() {
    final boolean checked = unitSettings.isWeightMetric();
    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
    builder.setTitle(R.string.weight);
    // Weight follows the same pattern; its event is WeightOption, which onWeightUnitChanged
    // handles.
    builder.setSingleChoiceItems(R.array.weight_unit, checked ? 0 : 1, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        boolean _checked = which == 0 ? true : false;
        if (checked != _checked) {
          unitSettings.setWeightMetric(_checked);
          EventBus.getDefault().post(WeightOption.select(_checked));
        }
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  private void showLanguageDialog() {
    final int selectedId = languageSettings.getSelectedLanguageId();
    CharSequence[] sequences = languageSettings.getDisplayNames();
    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
    builder.setTitle(R.string.nav_language);
    // The list index is used directly as the language id, both for the checked item and when
    // saving, so the order of getDisplayNames must match the ids.
    builder.setSingleChoiceItems(sequences, selectedId, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (i != selectedId) {
          // The id is saved before the other LanguageManager calls, and the LanguageWrapper is
          // posted last, so onLanguageChanged rebuilds the rows only after all of them have run.
          languageSettings.saveSelectedLanguageId(i);
          Language language = languageSettings.getLanguage(i);
          languageSettings.updateContext();
          languageSettings.applyLanguageIfNeeded(i);
          EventBus.getDefault().post(new LanguageWrapper(language));
        }
        dialogInterface.dismiss();
      }
    });
    builder.create().show();
  }

  @Override
  public void onBackPressed() {
    NoOpHelper.noop();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
    // Registered here and unregistered in onDestroy; the events posted by this screen's dialogs
    // come back to this instance through it.
    EventBus.getDefault().register(this);
    unitSettings = UnitSettings.getInstance();
    languageSettings = LanguageManager.getInstance();
    refreshAll();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDistanceUnitChanged(DistanceOption distanceOption) {
    // Only the distance row is rebound, since this option affects no other row.
    bindDistanceRow();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHeightUnitChanged(HeightOption heightOption) {
    bindHeightRow();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLanguageChanged(LanguageWrapper wrapper) {
    // Rebinds every row, re-reading all titles from string resources and the current language
    // name.
    refreshAll();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeightUnitChanged(WeightOption weightOption) {
    bindWeightRow();
  }

  /**
   * Only builds the Intent, so the caller must pass it to startActivity. The entry value travels
   * as an int extra under the key "entry", and NEW_TASK is added when the context is not an
   * Activity.
   */
  public static Intent start(Context context, int entry) {
    Intent intent = new Intent(context, SettingActivity.class);
    intent.putExtra("entry", entry);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
