/*
 * onCreate binds the views, styles the chart once and wires the buttons. refresh reads the target
 * from preferences and the day totals from WaterDao, keyed by date string, then redraws the text,
 * the progress bar and seven chart bars. Adding a glass writes through WaterDao before refreshing,
 * so the screen shows the stored total.
 */
package daily.yoga.workout.beginner.waterReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Today's water intake against the target ("totalintake" in "user_pref", 2000 ml by default), a
 * button that logs one glass, and a bar chart of the last seven days. The settings icon opens
 * WaterSettingActivity; everything is redrawn in onResume, so a target changed there shows on
 * return.
 */
public class WaterActivity extends BaseActivity {
    /**
     * Millilitres added per tap of the add-glass button; four taps make 1000 ml, half of the
     * default 2000 ml target.
     */
    private static final int GLASS_ML = 250;

    /**
     * The "user_pref" file holds both the target and the step-permission flag read by the
     * add-glass button.
     */
    private SharedPreferences preferences;
    private WaterDao waterDao;
    private TextView intakeText;
    private TextView targetText;
    private ProgressBar progressBar;
    private BarChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_popup_background_mtrl_mult);
        preferences = getSharedPreferences("user_pref", MODE_PRIVATE);
        waterDao = new WaterDao(this);
        intakeText = (TextView) findViewById(R.id.water_today_intake);
        targetText = (TextView) findViewById(R.id.water_today_target);
        progressBar = (ProgressBar) findViewById(R.id.water_today_progress);
        chart = (BarChart) findViewById(R.id.water_graph_bar_chart);
        setupTitleBar();
        // Chart styling is set once here; loadRecentDays only replaces the data and the label
        // formatter on each refresh.
        setupChart();

        findViewById(R.id.water_add_glass_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's key comes from AppUtils.getCurrentDate, the same yyyy-MM-dd string that
                // refresh and loadRecentDays read back.
                waterDao.addIntake(AppUtils.getCurrentDate(), GLASS_ML);
                refresh();
                // The ongoing notification shows today's water too; like WaterSettingActivity,
                // the reminder manager is used only once the step permission was granted.
                if (preferences.getBoolean("step_permission_grant", false)) {
                    ReminderManager.getInstance().refreshReminders();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this covers the first display and onCreate does not
        // call refresh itself.
        refresh();
    }

    private void setupTitleBar() {
        ((TextView) findViewById(R.id.title_bar_text)).setText(R.string.water_title);
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_bar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WaterActivity.this, WaterSettingActivity.class));
            }
        });
    }

    private void setupChart() {
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(-6710877);
        // A minimum fixed at zero keeps bar heights proportional to the millilitres, whatever the
        // lowest day is.
        leftAxis.setAxisMinimum(0.0f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps the axis from placing labels between the whole-number bar positions
        // 0 to 6.
        xAxis.setGranularity(1.0f);
        xAxis.setTextColor(-6710877);
    }

    private void refresh() {
        int target = preferences.getInt("totalintake", 2000);
        int intake = waterDao.getIntakeOfDay(AppUtils.getCurrentDate());
        intakeText.setText(getString(R.string.water_intake_ml, intake));
        targetText.setText(getString(R.string.water_target_ml, target));
        // Percent of target, capped at 100. 750 ml of 2000 gives 75000 / 2000 = 37 by integer
        // division; 2500 ml gives 125, shown as 100.
        progressBar.setProgress(Math.min(intake * 100 / target, 100));
        loadRecentDays();
    }

    /**
     * One bar per day for the last seven days, oldest first, labelled "MM/dd". The day keys use
     * the same "yyyy-MM-dd" format as AppUtils.getCurrentDate().
     */
    private void loadRecentDays() {
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd", Locale.US);
        ArrayList<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Starting six days back makes the seventh step land on today: on the 10th, the bars cover
        // the 4th to the 10th.
        day.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            int intake = waterDao.getIntakeOfDay(keyFormat.format(day.getTime()));
            // A bar's x value is its index, which is also the position of its label in labels.
            entries.add(new BarEntry(i, intake));
            labels.add(labelFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        BarDataSet dataSet = new BarDataSet(entries, "water");
        dataSet.setColor(getResources().getColor(R.color.health_water));
        BarData data = new BarData(dataSet);
        // With values and tap highlighting off, a day's total shows only as the bar's height.
        data.setDrawValues(false);
        data.setHighlightEnabled(false);
        // Bar width is in x-axis units, so each bar fills a quarter of its one-unit day slot.
        data.setBarWidth(0.25f);
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(labels));
        chart.setData(data);
        chart.invalidate();
    }
}
