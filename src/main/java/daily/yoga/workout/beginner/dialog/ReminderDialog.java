/*
 * Edits a reminder's schedule in a dialog: the constructor clones the reminder's config into a
 * draft, and onCreate inflates the layout, finds the views and binds handlers. Day toggles and the
 * time picker change only the draft. Saving enables the draft, sets it on the reminder type,
 * persists it through ReminderPrefs, dismisses, and posts a ReminderHolder event on the EventBus.
 * The context must be an Activity, and a FragmentActivity once the time picker is opened.
 */
package daily.yoga.workout.beginner.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import daily.yoga.workout.beginner.reminders.ReminderConfig;
import daily.yoga.workout.beginner.reminders.ReminderHolder;
import daily.yoga.workout.beginner.reminders.ReminderPrefs;
import daily.yoga.workout.beginner.reminders.ReminderType;
import daily.yoga.workout.beginner.reminders.TimeFormat;
import daily.yoga.workouts.beginner.R;

public class ReminderDialog extends BaseDialog {
    private View saveButton;
    private View mondayButton;
    private View tuesdayButton;
    private View wednesdayButton;
    private View thursdayButton;
    private View fridayButton;
    private View saturdayButton;
    private View sundayButton;
    private TextView timeText;

    private final ReminderType reminder;
    /**
     * Working copy that every control edits; it reaches the reminder only when save is pressed.
     */
    private final ReminderConfig draft;
    private final ReminderPrefs saver;

    /**
     * Used only to reach the support fragment manager for the time picker; cleared when the dialog
     * leaves the window.
     */
    private Activity activity;
    /**
     * Ordered Monday to Sunday, so index i matches days[i] of the draft, even though the Sunday
     * view's id ends in 0.
     */
    private View[] dayButtons;

    public ReminderDialog(Context context, ReminderType reminderType) {
        super(context);
        activity = (Activity) context;
        this.reminder = reminderType;
        this.draft = reminder.getConfig().clone();
        this.saver = new ReminderPrefs();
    }

    private void bindDayButtons() {
        // The array is fetched once, and each click flips one entry and writes the whole array
        // back; it must have at least seven entries.
        final boolean[] days = draft.getDays();

        for (int i = 0; i < dayButtons.length; i++) {
            final View button = dayButtons[i];
            button.setSelected(days[i]);

            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !button.isSelected();
                    button.setSelected(selected);
                    days[finalI] = selected;
                    draft.setDays(days);
                }
            });
        }
    }

    private void bindActions() {
        // The save button is always shown as active; no field is checked before saving.
        saveButton.setActivated(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always enables the reminder, even if the user changed nothing.
                draft.setDisplayPage(1);
                draft.setEnabled(true);

                // The config is set on the reminder before the event is posted, so subscribers
                // receive the reminder with its new config; persistence and dismissal also come
                // first.
                reminder.setConfig(draft);
                saver.saveConfig(draft);

                ReminderDialog.this.dismiss();

                EventBus.getDefault().post(new ReminderHolder(reminder));
            }
        });

        // The label starts from the draft's stored time, not the current clock.
        setTimeMillis(draft.getTime());
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        bindDayButtons();
    }

    private void findDayButtons() {
        mondayButton = findViewById(R.id.reminder_item_data_btn1);
        ((TextView) mondayButton).setText(R.string.day_mo);

        tuesdayButton = findViewById(R.id.reminder_item_data_btn2);
        ((TextView) tuesdayButton).setText(R.string.day_Tu);

        wednesdayButton = findViewById(R.id.reminder_item_data_btn3);
        ((TextView) wednesdayButton).setText(R.string.day_We);

        thursdayButton = findViewById(R.id.reminder_item_data_btn4);
        ((TextView) thursdayButton).setText(R.string.day_Th);

        fridayButton = findViewById(R.id.reminder_item_data_btn5);
        ((TextView) fridayButton).setText(R.string.day_Fr);

        saturdayButton = findViewById(R.id.reminder_item_data_btn6);
        ((TextView) saturdayButton).setText(R.string.day_Sa);

        sundayButton = findViewById(R.id.reminder_item_data_btn0);
        ((TextView) sundayButton).setText(R.string.day_Su);

        dayButtons = new View[] {mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, sundayButton};
    }

    private void setupViews() {
        ImageView bannerView = (ImageView) findViewById(R.id.reminder_dialog_banner);
        bannerView.setImageResource(reminder.getBannerRes());

        timeText = (TextView) findViewById(R.id.reminder_dialog_time_str);

        saveButton = findViewById(R.id.reminder_dialog_btn);

        findDayButtons();
    }

    // region time picker
    private void setTimeText(int hour, int min) {
        String time = TimeFormat.format(hour, min);
        timeText.setText(time);
    }

    // split a time of day in milliseconds into hour and minute
    private void setTimeMillis(long timeInMs) {
        // Splits milliseconds since midnight, e.g. 27,900,000 ms gives hour 7, leaves 2,700,000
        // ms, and so 45 minutes; leftover seconds are dropped.
        int hour = (int) (timeInMs / 3600000L);
        long left = timeInMs - hour * 3600000L;
        int minutes = (int) (left / 60000L);

        setTimeText(hour, minutes);
    }

    private void showTimePicker() {
        Calendar now = Calendar.getInstance();

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // The seconds value from the picker is ignored; only hour and minute reach the
                // draft and the label.
                draft.setTime(hourOfDay, minute);

                setTimeText(hourOfDay, minute);
            }
        };

        // The picker opens at the current clock time in 24-hour mode, not at the draft's time.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                timeSetListener,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true);

        // Requires the activity to be a FragmentActivity, or the cast throws.
        timePickerDialog.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated in onCreate rather than in the constructor, so setupViews must run
        // before bindActions, which uses saveButton, timeText and dayButtons.
        setContentView(R.layout.add_reminder_dialog);
        setupViews();

        bindActions();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the reference keeps the dialog from holding the activity after detaching.
        activity = null;
    }
}
