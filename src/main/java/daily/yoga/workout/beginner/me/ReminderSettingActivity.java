/*
 * Edits the weekly reminder: an hour and minute, an on/off switch and seven repeat-day toggles,
 * all kept in the global SharedPreferences and mirrored into ReminderAlarms. onCreate reads the
 * saved values into fields and the days list, then paints the day circles, time text and switch
 * from them. Each click is routed through onClick by view id, every change is saved at once, and
 * alarms are touched only while the switch is on. days and dayViews are parallel lists, with index
 * i in both meaning day number i + 1.
 */
package daily.yoga.workout.beginner.me;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.reminder.notification.ReminderAlarms;
import daily.yoga.workouts.beginner.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReminderSettingActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = ReminderSettingActivity.class.getSimpleName();

    private TextView timeText;
    private ImageView switchButton;
    private ViewGroup adContainer;
    private SharedPreferences prefs;
    /**
     * The saved alarm time in 24-hour form. It defaults to 20 and 0 when nothing is stored, which
     * shows as 20:00.
     */
    private int alarmHour;
    private int alarmMinute;
    /**
     * The master switch. When it is false, day toggles and time changes are still saved but no
     * alarm is scheduled or cancelled.
     */
    private boolean alarmEnabled;
    /**
     * Seven day views in layout order, btn1 to btn7, where index i pairs with days.get(i).
     */
    private ArrayList<TextView> dayViews = new ArrayList<TextView>();
    /**
     * One repeat day. enabled and symbol hold the same fact, and symbol is the '1' or '0' written
     * back into the saved string. dayNumber is the 1-based position passed to ReminderAlarms.
     */
    private static class RepeatDay {
        public boolean enabled;
        public char symbol;
        public int dayNumber;
        public RepeatDay(boolean enabled, char symbol, int dayNumber) {
            this.enabled = enabled;
            this.symbol = symbol;
            this.dayNumber = dayNumber;
        }
    }
    /**
     * Filled only by loadSettings, in string order, so it holds exactly seven entries after
     * onCreate.
     */
    private ArrayList<RepeatDay> days = new ArrayList<RepeatDay>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setting);
        if (Build.VERSION.SDK_INT >= 21) {
            Window win = this.getWindow();
            win.setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }

        prefs = SharedPrefs.getGlobalPreferences();

        setupTitleBar();
        timeText = (TextView)findViewById(R.id.reminder_time_str);
        switchButton = (ImageView)findViewById(R.id.reminder_switch_btn);
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn1));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn2));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn3));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn4));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn5));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn6));
        dayViews.add((TextView)findViewById(R.id.reminder_repeat_btn7));

        timeText.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        for(TextView tv : dayViews) {
            tv.setOnClickListener(this);
        }
        // loadSettings must run before updateDayViews and the time text, because both read the
        // fields and the days list it fills.
        loadSettings();
        updateDayViews();
        // Zero-padded with Locale.US so the digits stay ASCII in any locale. For example, hour 8
        // and minute 5 show as 08:05.
        timeText.setText(String.format(Locale.US, "%02d", alarmHour) + ":" +
            String.format(Locale.US, "%02d", alarmMinute));
        if(alarmEnabled) {
            switchButton.setImageResource(R.drawable.switch_on);
        } else {
            switchButton.setImageResource(R.drawable.switch_off);
        }
        adContainer = (ViewGroup)findViewById(R.id.reminder_ad_container);
        // The ad container is hidden at start, and nothing in this class shows it again.
        adContainer.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void scheduleEnabledAlarms() {
        // Each enabled day's alarm is cancelled and then scheduled again at the current alarmHour
        // and alarmMinute.
        cancelEnabledAlarms();
        for(RepeatDay day : days) {
            if(day.enabled) {
                ReminderAlarms.scheduleWeekly(this, day.dayNumber, alarmHour, alarmMinute);
            }
        }
    }
    private void cancelEnabledAlarms() {
        // Only enabled days are cancelled. This screen schedules alarms only for enabled days
        // while the switch is on, and turning a day off while the switch is on cancels that day's
        // alarm right away.
        for(RepeatDay day : days) {
            if(day.enabled) {
                ReminderAlarms.cancelReminderAlarm(this, day.dayNumber);
            }
        }
    }
    private void loadSettings() {
        // One character per weekday, '1' meaning the reminder is on for that day
        String repeatDays = prefs.getString("reminder_repeat_days", "1111100");
        // A stored value whose trimmed length is not 7 falls back to the default, which has days 1
        // to 5 on and days 6 and 7 off. For example, a stored "0101000" yields days 2 and 4
        // enabled and the rest disabled.
        if(repeatDays.trim().length() != 7) {
            repeatDays = "1111100";
        }
        // Any character other than '1' counts as off and is stored as '0' in the symbol, so the
        // next save writes only ones and zeros.
        for(int i = 0;i < repeatDays.length();i++) {
            char symbol = repeatDays.charAt(i);
            if(symbol == '1') {
                days.add(new RepeatDay(true, '1', i + 1));
            } else {
                days.add(new RepeatDay(false, '0', i + 1));
            }
        }
        alarmHour = prefs.getInt("reminder_alarm_hour", 20);
        alarmMinute = prefs.getInt("reminder_alarm_minute", 0);
        alarmEnabled = prefs.getBoolean("reminder_alarm_on", true);
    }
    private void updateDayViews() {
        // Assumes days has at least dayViews.size() entries, which the seven entries from
        // loadSettings provide.
        for(int i = 0;i < dayViews.size();i++) {
            if(days.get(i).enabled) {
                dayViews.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_on);
                // Enabled days get the filled circle with opaque white text. Disabled days get the
                // off circle with opaque gray text, since both colors carry alpha FF.
                dayViews.get(i).setTextColor(0xFFFFFFFF);
            } else {
                dayViews.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_off);
                dayViews.get(i).setTextColor(0xFFBDC4CD);
            }
        }
    }

    private void setupTitleBar() {
        View btnReturn = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView)findViewById(R.id.title_bar_text);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.nav_reminder));
    }

    /**
     * Keeps enabled and symbol in step, then rebuilds the whole seven-character string from every
     * day and saves it with apply, which writes asynchronously. Alarms are left to the caller. For
     * example, turning position 5 on in "1111100" saves "1111110".
     */
    private void setDayEnabled(int position, Boolean enabled) {
        if(enabled) {
            days.get(position).enabled = true;
            days.get(position).symbol = '1';
        } else {
            days.get(position).enabled = false;
            days.get(position).symbol = '0';
        }
        StringBuilder builder = new StringBuilder();
        for(RepeatDay day : days) {
            builder.append(day.symbol);
        }
        prefs.edit().putString("reminder_repeat_days", builder.toString()).apply();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_time_str:
                Calendar now = Calendar.getInstance();
                // The picker is created in 24-hour mode, given by the final true argument, and
                // opens at the current clock time.
                TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Log.e(TAG, "h: " + hourOfDay + " m: " + minute + " s: " + second);
                        alarmHour = hourOfDay;
                        alarmMinute = minute;
                        timeText.setText(String.format(Locale.US, "%02d", alarmHour) + ":" +
                                String.format(Locale.US, "%02d", alarmMinute));
                        // Hour and minute are saved with two separate apply calls. Alarms are
                        // refreshed only if the switch is on; otherwise the new fields are used
                        // when the switch is next turned on.
                        prefs.edit().putInt("reminder_alarm_hour", alarmHour).apply();
                        prefs.edit().putInt("reminder_alarm_minute", alarmMinute).apply();
                        if(alarmEnabled) {
                            scheduleEnabledAlarms();
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),true);
                timePicker.setAccentColor(0xFD1970);
                timePicker.show(getSupportFragmentManager(), "timePickerDialog");
                break;
            case R.id.reminder_switch_btn:
                // The flipped state drives the image and the alarm work first, and is saved
                // afterwards. Turning on schedules every enabled day; turning off cancels them but
                // leaves the day toggles as they were.
                alarmEnabled = !alarmEnabled;
                if(alarmEnabled) {
                    switchButton.setImageResource(R.drawable.switch_on);
                    scheduleEnabledAlarms();
                } else {
                    cancelEnabledAlarms();
                    switchButton.setImageResource(R.drawable.switch_off);
                }
                prefs.edit().putBoolean("reminder_alarm_on", alarmEnabled).apply();
                break;
            case R.id.reminder_repeat_btn1:
                // Each day case follows the same steps: flip position i, repaint the circles,
                // then, if the switch is on, schedule or cancel day number i + 1. Here that is
                // position 0 and day 1. With the switch off, only the saved string changes.
                setDayEnabled(0, !days.get(0).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(0).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 1, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 1);
                    }
                }
                break;
            case R.id.reminder_repeat_btn2:
                setDayEnabled(1, !days.get(1).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(1).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 2, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 2);
                    }
                }
                break;
            case R.id.reminder_repeat_btn3:
                setDayEnabled(2, !days.get(2).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(2).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 3, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 3);
                    }
                }
                break;
            case R.id.reminder_repeat_btn4:
                setDayEnabled(3, !days.get(3).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(3).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 4, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 4);
                    }
                }
                break;
            case R.id.reminder_repeat_btn5:
                setDayEnabled(4, !days.get(4).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(4).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 5, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 5);
                    }
                }
                break;
            case R.id.reminder_repeat_btn6:
                setDayEnabled(5, !days.get(5).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(5).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 6, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 6);
                    }
                }
                break;
            case R.id.reminder_repeat_btn7:
                // Position 6 maps to day number 7, the last character of the saved string.
                setDayEnabled(6, !days.get(6).enabled);
                updateDayViews();
                if(alarmEnabled) {
                    if(days.get(6).enabled) {
                        ReminderAlarms.scheduleWeekly(this, 7, alarmHour, alarmMinute);
                    } else {
                        ReminderAlarms.cancelReminderAlarm(this, 7);
                    }
                }
                break;
        }
    }
}
