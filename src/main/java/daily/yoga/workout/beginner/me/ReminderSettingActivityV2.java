/*
 * Shows the reminder list screen. On creation it registers for bus events, saves the built-in
 * preset reminders once, and hands the recycler view to a ReminderSettingView presenter that fills
 * it. ReminderHolder events posted later are passed to the presenter's refresh on the main thread.
 * onDestroy detaches the presenter and unregisters, so events stop reaching a finished screen. The
 * add button opens ReminderAddActivity, and hideAddButton lets other code hide that button.
 */
package daily.yoga.workout.beginner.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.reminders.ReminderConfig;
import daily.yoga.workout.beginner.reminders.ReminderHolder;
import daily.yoga.workout.beginner.reminders.ReminderPrefs;
import daily.yoga.workout.beginner.reminders.ReminderSettingView;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main page of reminder setting.
 */
public class ReminderSettingActivityV2 extends BaseActivity {

  private View addButton;
  private ViewGroup adContainer;
  private ReminderPrefs registry;
  private ReminderSettingView presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; each created instance has to be unregistered or the
    // bus keeps holding it.
    EventBus.getDefault().register(this);
    setContentView(R.layout.activity_reminder_setting_v2);
    registry = new ReminderPrefs();
    // The six presets are saved on the first opening only, each tagged with display page 2 and
    // the water preset also disabled, so later openings keep the reminders the user added.
    ReminderConfig presetWater = ReminderConfig.PRESET_WATER;
    // These setters run on every opening and change the shared static preset objects, even when
    // the flag check below means nothing is saved.
    presetWater.setDisplayPage(2);
    presetWater.setEnabled(false);
    ReminderConfig presetSlot9 = ReminderConfig.PRESET_SLOT_9;
    presetSlot9.setDisplayPage(2);
    ReminderConfig presetSlot10 = ReminderConfig.PRESET_SLOT_10;
    presetSlot10.setDisplayPage(2);
    ReminderConfig presetSlot11 = ReminderConfig.PRESET_SLOT_11;
    presetSlot11.setDisplayPage(2);
    ReminderConfig presetSlot12 = ReminderConfig.PRESET_SLOT_12;
    presetSlot12.setDisplayPage(2);
    ReminderConfig presetSlot0 = ReminderConfig.PRESET_SLOT_0;
    presetSlot0.setDisplayPage(2);
    SharedPreferences reminderPrefs = SharedPrefs.getReminderPreferences();
    // The flag defaults to false, so a fresh install saves all six presets and then sets it;
    // apply() writes the flag asynchronously.
    if (!reminderPrefs.getBoolean("reminder_presets_paged", false)) {
      registry.saveConfig(presetWater);
      registry.saveConfig(presetSlot9);
      registry.saveConfig(presetSlot10);
      registry.saveConfig(presetSlot11);
      registry.saveConfig(presetSlot12);
      registry.saveConfig(presetSlot0);
      reminderPrefs.edit().putBoolean("reminder_presets_paged", true).apply();
    }
    initViews();
  }

  private void initViews() {
    // The status bar colour can only be set from API 21 on; older devices keep the theme's colour.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
    }
    initTitleBar();
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.reminder_recycler_view);
    adContainer = (ViewGroup) findViewById(R.id.reminder_ad_container);
    // GONE takes the ad container out of the layout, not just out of sight.
    adContainer.setVisibility(View.GONE);
    addButton = findViewById(R.id.reminder_add_btn);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ReminderAddActivity.start(getApplicationContext());
      }
    });
    // Created last, once the views it needs exist; onEvent and onDestroy both rely on this field.
    presenter = new ReminderSettingView(this, recyclerView);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detach();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ReminderHolder holder) {
    // Delivered on the main thread, so the presenter can update the list's views directly with the
    // holder's reminder.
    presenter.refresh(holder.getReminder());
  }

  private void initTitleBar() {
    View arrow = findViewById(R.id.title_bar_arrow);
    TextView titleText = (TextView) findViewById(R.id.title_bar_text);
    arrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    titleText.setText(getString(R.string.nav_reminder));
  }

  public void hideAddButton() {
    // INVISIBLE rather than GONE keeps the button's space in the layout, so the views around it do
    // not shift.
    addButton.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, ReminderSettingActivityV2.class);
    // Starting an activity from a non-Activity context, such as the application context, needs
    // FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the caller's task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
