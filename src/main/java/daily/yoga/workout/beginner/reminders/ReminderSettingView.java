/*
 * Shows the reminders whose displayPage is 1 as editable rows: seven weekday toggles, an on/off
 * switch and a time of day that opens a 24-hour picker. Each edit changes the row's ReminderConfig
 * and saves it through ReminderPrefs. It then cancels the alarm of the matching reminder in the
 * notification package and schedules it again if the config is enabled. refresh reloads the list
 * from storage and redraws it; when every registered reminder is already listed, the activity is
 * told to hide its add button.
 */
package daily.yoga.workout.beginner.reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workout.beginner.reminder.notification.ReminderScheduler;
import daily.yoga.workouts.beginner.R;

import java.util.Calendar;
import java.util.List;

public class ReminderSettingView {

    private ReminderSettingActivityV2 activity;
    private ReminderScheduler notifier;
    private LayoutInflater inflater;
    private ReminderSettingAdapter adapter;
    private List<ReminderType> reminderTypes;

    private ReminderPrefs prefs;

    /**
     * Loading runs before the recycler setup, so reminderTypes is set when the adapter is first
     * asked for its count.
     */
    public ReminderSettingView(ReminderSettingActivityV2 activity, RecyclerView recyclerView) {
        this.activity = activity;

        loadReminders();
        setupRecycler(recyclerView);
    }

    /**
     * Looks up the notification-side reminder with the same id and cancels its alarm;
     * updateNotification uses the same lookup to schedule again.
     */
    private void cancelAlarm(ReminderType reminder) {
        int id = reminder.getId();
        daily.yoga.workout.beginner.reminder.notification.ReminderType notificationReminder =
                daily.yoga.workout.beginner.reminder.notification.ReminderRegistry.getReminder(id);
        notifier.cancelAlarm(notificationReminder);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        inflater = LayoutInflater.from(context);
        adapter = new ReminderSettingAdapter();
        // set column 1
        recyclerView.setLayoutManager(new LinearLayoutManager(
                context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void loadReminders() {
        prefs = new ReminderPrefs();
        reminderTypes = prefs.getEnabledReminders();
        notifier = ReminderScheduler.getInstance();

        // All registered ids, eight in the registry, are on the display page, leaving nothing to
        // add; the activity may be null after detach, so the call is guarded.
        if (reminderTypes.size() == ReminderRegistry.getIds().size()) {
            if (activity != null) {
                activity.hideAddButton();
            }
        }
    }

    private void saveConfig(ReminderConfig config) {
        prefs.saveConfig(config);
    }

    /**
     * days is the config's own array from bindDays, so the write already changes the config and
     * the save stores it; tapping Saturday, for example, sets days[5] and saves.
     */
    private void updateDay(boolean[] days, int which, boolean value, ReminderConfig config) {
        days[which] = value;
        config.setDays(days);
        saveConfig(config);
    }

    private void updateEnabled(boolean enabled, ReminderConfig config) {
        config.setEnabled(enabled);

        saveConfig(config);

    }

    private void updateTime(int hour, int minute, ReminderConfig config) {
        config.setTime(hour, minute);
        saveConfig(config);
    }

    /**
     * A disabled reminder stays without an alarm, because cancelAlarm has already cancelled
     * it.
     */
    private void updateNotification(ReminderType reminder) {
        int id = reminder.getId();

        if (reminder.getConfig().isEnabled()) {
            daily.yoga.workout.beginner.reminder.notification.ReminderType notificationReminder =
                    daily.yoga.workout.beginner.reminder.notification.ReminderRegistry.getReminder(id);
            notifier.scheduleAlarm(notificationReminder);
        }
    }

    public void detach() {
        this.activity = null;
    }

    /**
     * Rebuilding reminderTypes and notifying the adapter rebinds every row to the configs just
     * read; the adapter reads the field on each call, so the new list takes effect. The given
     * reminder's alarm is then cancelled and scheduled again if enabled.
     */
    public void refresh(ReminderType reminder) {
        loadReminders();
        adapter.notifyDataSetChanged();
        cancelAlarm(reminder);
        updateNotification(reminder);
    }

    private class ReminderSettingAdapter extends RecyclerView.Adapter<ReminderSettingViewHolder> {
        @Override
        public void onBindViewHolder(ReminderSettingViewHolder holder, int position) {
            holder.bind(reminderTypes.get(position));
        }

        @Override
        public ReminderSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.reminder_setting_item, parent, false);

            return new ReminderSettingViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return reminderTypes.size();
        }
    }

    private class ReminderSettingViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final View switchButton;
        private final TextView timeText;
        private final TextView mondayButton;
        private final TextView tuesdayButton;
        private final TextView wednesdayButton;
        private final TextView thursdayButton;
        private final TextView fridayButton;
        private final TextView saturdayButton;
        private final TextView sundayButton;
        private View[] dayButtons;

        public ReminderSettingViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.reminder_item_icon);
            title = itemView.findViewById(R.id.reminder_item_title);

            switchButton = itemView.findViewById(R.id.reminder_item_switch_btn);

            timeText = itemView.findViewById(R.id.reminder_item_time_str);

            mondayButton = itemView.findViewById(R.id.reminder_item_data_btn1);
            mondayButton.setText(R.string.day_mo);
            tuesdayButton = itemView.findViewById(R.id.reminder_item_data_btn2);
            tuesdayButton.setText(R.string.day_Tu);
            wednesdayButton = itemView.findViewById(R.id.reminder_item_data_btn3);
            wednesdayButton.setText(R.string.day_We);
            thursdayButton = itemView.findViewById(R.id.reminder_item_data_btn4);
            thursdayButton.setText(R.string.day_Th);
            fridayButton = itemView.findViewById(R.id.reminder_item_data_btn5);
            fridayButton.setText(R.string.day_Fr);
            saturdayButton = itemView.findViewById(R.id.reminder_item_data_btn6);
            saturdayButton.setText(R.string.day_Sa);

            sundayButton = itemView.findViewById(R.id.reminder_item_data_btn0);
            sundayButton.setText(R.string.day_Su);

            dayButtons = new View[]{
                    mondayButton, tuesdayButton, wednesdayButton, thursdayButton,
                    fridayButton, saturdayButton, sundayButton
            };
        }

        private void bindDays(final ReminderType reminder) {
            final ReminderConfig config = reminder.getConfig();
            final boolean[] days = config.getDays();

            // Index i follows dayButtons, so days[0] is Monday and days[6] is Sunday even though
            // the Sunday view id ends in 0; days needs at least seven entries.
            for (int i = 0; i < dayButtons.length; i++) {
                final View button = dayButtons[i];

                button.setSelected(days[i]);

                final int which = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new value is the inverse of the button's current selected state, so
                        // the button, not the config, decides what the tap sets.
                        boolean selected = !button.isSelected();
                        button.setSelected(selected);

                        // Saving comes before cancelling and rescheduling; the scheduler is handed
                        // only the notification reminder, not this config.
                        updateDay(days, which, selected, config);
                        cancelAlarm(reminder);
                        updateNotification(reminder);
                    }
                });
            }
        }

        private void bindSwitch(final ReminderType reminder) {
            final ReminderConfig config = reminder.getConfig();

            switchButton.setSelected(config.isEnabled());
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle pattern as the day buttons: the switch's selected state is
                    // flipped and that value becomes the config's enabled flag.
                    boolean enabled = !switchButton.isSelected();
                    switchButton.setSelected(enabled);

                    updateEnabled(enabled, config);
                    cancelAlarm(reminder);
                    updateNotification(reminder);
                }
            });
        }

        private void showTime(int hour, int minute) {
            timeText.setText(TimeFormat.format(hour, minute));
        }

        private void bindTime(final ReminderType reminder) {
            ReminderConfig config = reminder.getConfig();
            long time = config.getTime();

            // Splits milliseconds after midnight into hour and minute, dropping seconds;
            // 67,260,000 gives hour 67,260,000 / 3,600,000 = 18 and minute (67,260,000 −
            // 64,800,000) / 60,000 = 41, shown as 18:41.
            int hour = (int) (time / 3600000L);
            int minute = (int) ((time - hour * 3600000L) / 60000L);

            showTime(hour, minute);
            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTimePicker(reminder);
                }
            });
        }

        private void openTimePicker(final ReminderType reminder) {
            final ReminderConfig config = reminder.getConfig();

            // The picker opens at the current clock time, not at the reminder's stored time.
            Calendar now = Calendar.getInstance();

            TimePickerDialog picker = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            // The text is updated first from the picked values; the picked second
                            // is ignored because the config only keeps hours and minutes.
                            showTime(hourOfDay, minute);
                            updateTime(hourOfDay, minute, config);
                            cancelAlarm(reminder);
                            updateNotification(reminder);
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true
            );

            // Needs the activity's fragment manager, so this must not run after detach has cleared
            // the activity.
            picker.show(activity.getSupportFragmentManager(), "");
        }

        /**
         * Each bind sets new click listeners that capture this reminder and its current config,
         * replacing those from the row's previous binding.
         */
        public void bind(final ReminderType reminder) {
            icon.setImageResource(reminder.getIconRes());
            title.setText(reminder.getTitleRes());

            bindDays(reminder);
            bindSwitch(reminder);
            bindTime(reminder);
        }
    }
}
