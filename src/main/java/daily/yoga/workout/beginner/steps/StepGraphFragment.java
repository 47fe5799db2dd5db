/*
 * Draws a bar chart of the last week's steps from StepCounter, with a dashed limit line at the
 * step target and a button that opens StepHistoryActivity. onViewCreated configures the chart and
 * calls loadIfNeeded. The Sentinel cache-loaded event calls loadIfNeeded again, and each call
 * refetches getLastWeekRecords and rebuilds the bars. Bar i takes the i-th entry of the sorted
 * map, and xLabels[i] holds its "MM/dd" label, which DayValueFormatter returns for axis value i.
 * Tick events redraw only the target line.
 */
package daily.yoga.workout.beginner.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import daily.yoga.workout.beginner.steps.event.Sentinel;
import daily.yoga.workout.beginner.steps.event.StepEvent;
import daily.yoga.workout.beginner.steps.event.Tick;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepGraphFragment extends Fragment {
    private BarChart chart;
    private BarDataSet dataSet;
    private StepCounter stepManager;
    /**
     * Keys are day numbers, iterated in the map's sort order, so bars appear in that order.
     */
    private SortedMap<Long, StepBean> dailyStepsMap;
    /**
     * Parallel to the bars: entry i labels bar i.
     */
    private ArrayList<String> xLabels;
    /**
     * Shared by formatDate; loadData sets it to UTC, and it is always set before buildChartData
     * formats any label.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

    private void applyTargetLimitLine() {
        if (this.chart != null) {
            // Old lines are cleared first, so a target change replaces the line instead of adding
            // a second one.
            this.chart.getAxisLeft().removeAllLimitLines();
            int target = this.stepManager.getStepTarget();
            String labelValue = getResources().getString(R.string.steps_target_limit_line, Integer.toString(target));
            LimitLine limitLine = new LimitLine(target, labelValue);
            // Dash length and gap are both 4 dp, with phase 0.
            float dash = AppUtils.dpToPx(4.0f);
            limitLine.enableDashedLine(dash, dash, 0.0f);
            limitLine.setLineColor(-3026479);
            limitLine.setLineWidth(1.0f);
            limitLine.setTextColor(-6710877);
            limitLine.setTextSize(10.0f);
            this.chart.getAxisLeft().addLimitLine(limitLine);
        }
    }

    private void buildChartData() {
        if (this.dailyStepsMap != null) {
            this.xLabels.clear();
            Iterator<Map.Entry<Long, StepBean>> iterator = this.dailyStepsMap.entrySet().iterator();
            int index = 0;
            List<BarEntry> yValues = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry<Long, StepBean> entry = iterator.next();
                StepBean bean = entry.getValue();
                // x is the position in the map, not the day number, so days missing from the map
                // leave no empty slot on the axis.
                yValues.add(new BarEntry(index, bean.getSteps()));
                String label = formatDate(entry.getKey());
                this.xLabels.add(label);
                index++;
            }
            // A new data set is built on every rebuild. Its "label" text is not shown because
            // setupChart turns the legend off.
            this.dataSet = new BarDataSet(yValues, "label");
            this.dataSet.setColor(-19353);
            BarData data = new BarData(this.dataSet);
            data.setDrawValues(false);
            data.setHighlightEnabled(false);
            // Each bar takes a quarter of one x unit.
            data.setBarWidth(0.25f);
            chart.setData(data);
            // At most seven bars are visible at once, and the view is moved toward the last index
            // so the newest days show.
            chart.setVisibleXRangeMaximum(7.0f);
            chart.moveViewToX(xLabels.size());
            chart.invalidate();
        }
    }

    /**
     * day is a count of days since the epoch. For example, 19000 × 86400000 = 1641600000000 ms,
     * which is formatted in UTC (see loadData).
     */
    private String formatDate(long day) {
        long millis = day * 86400000;
        return dateFormat.format(new Date(millis));
    }

    /**
     * Labels bar x with the "MM/dd" date at the same index in xLabels; other values get no label.
     */
    public class DayValueFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The cast truncates the axis value. Granularity 1 in setupChart keeps the values
            // whole, so value 2.0 maps to xLabels[2].
            int index = (int) value;
            if (xLabels == null || index < 0 || index >= xLabels.size()) {
                return "";
            }
            return xLabels.get(index);
        }
    }

    private void loadData() {
        // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Replaced by a fresh fetch on every call, as is the label list below.
        this.dailyStepsMap = this.stepManager.getLastWeekRecords();
        this.xLabels = new ArrayList<>();
    }

    /**
     * Called from both onViewCreated and the cache-loaded event, so the chart shows the loaded
     * records whichever comes first. While the chart is null (view not yet created) it does
     * nothing. New steps do not rebuild it.
     */
    private void loadIfNeeded() {
        if (this.chart != null) {
            loadData();
            buildChartData();
        }
    }

    private void setupChart(View view) {
        this.chart = (BarChart) view.findViewById(R.id.graph_bar_chart);
        this.chart.setScaleEnabled(false);
        this.chart.getDescription().setEnabled(false);
        this.chart.getLegend().setEnabled(false);
        // Runs after chart is assigned, which applyTargetLimitLine needs because it does nothing
        // while chart is null.
        applyTargetLimitLine();
        YAxis leftAxis = this.chart.getAxisLeft();
        YAxis rightAxis = this.chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(-6710877);
        leftAxis.setDrawZeroLine(true);
        // Pinning the minimum at 0 makes bars and the target line share a zero baseline.
        leftAxis.setAxisMinimum(0.0f);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // One label per whole x value, matching one bar per index.
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(new DayValueFormatter());
        xAxis.setTextColor(-6710877);
        this.chart.invalidate();
    }

    private void setupHistoryButton(View view) {
        view.findViewById(R.id.graph_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    Context ctx = activity.getApplicationContext();
                    // createIntent adds FLAG_ACTIVITY_NEW_TASK because the application context is
                    // not an Activity.
                    Intent intent = StepHistoryActivity.createIntent(ctx, 0);
                    ctx.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; loadIfNeeded and applyTargetLimitLine both check chart for that case.
        EventBus.getDefault().register(this);
        this.stepManager = StepCounter.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_seven_day_graph, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(Sentinel sentinel) {
        loadIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent stepEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(Tick tick) {
        // Only the limit line is replaced here; the bars are left as they are.
        applyTargetLimitLine();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupChart(view);
        setupHistoryButton(view);
        // Runs after setupChart, so chart is set and data loads even if the cache-loaded event
        // came earlier.
        loadIfNeeded();
    }
}
