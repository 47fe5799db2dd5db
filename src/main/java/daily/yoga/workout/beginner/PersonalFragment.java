/*
 * Shows the user's weight, height and BMI, and a line chart of weight records by day. onCreateView
 * binds the views and styles the chart. updateWeight and updateHeight format the profile values in
 * the chosen units and call updateBmi only when asked and when both values are positive; updateBmi
 * positions labels using barWidth, which is known only after the bar is laid out. refreshChart
 * reloads records from DatabaseHelper, pads them with placeholder days, and hands them to
 * updateChartData. EventBus events for added weights, unit changes and language changes re-run
 * these steps on the main thread between registration in onCreate and unregistration in onDestroy.
 */
package daily.yoga.workout.beginner;

import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import daily.yoga.workout.beginner.dialog.AddWeightDialog;
import daily.yoga.workout.beginner.dialog.HeightInputDialog;
import daily.yoga.workout.beginner.dialog.WeightInputDialog;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.Length;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.utils.units.Weight;
import daily.yoga.workout.beginner.utils.units.options.HeightOption;
import daily.yoga.workout.beginner.utils.units.options.WeightOption;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.model.UserProfile;
import daily.yoga.workout.beginner.model.WeightRecord;
import daily.yoga.workouts.beginner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends Fragment implements View.OnClickListener {

  public static final String TAG = PersonalFragment.class.getSimpleName();

  private View rootView;
  private TextView weightText;
  private TextView heightText;
  private TextView bmiValueText;
  private TextView bmiDescText;
  private View bmiBar;
  /**
   * Pixel width of the BMI bar; it stays 0 until the Runnable posted in onCreateView runs after
   * layout.
   */
  private int barWidth;
  private LineChart chart;
  private TextView chartUnitText;
  /**
   * Records plotted by the chart, placeholders included; refreshChart pads before index 0 and
   * scrolls to the last element.
   */
  private List<WeightRecord> entries;
  /**
   * Set by onLanguageChange and consumed once by onResume, which then restarts the activity.
   */
  private boolean needsRecreate = false;

  public PersonalFragment() {}

  /**
   * Fills the BMI value, slides it along the bar, and colours and positions the description beside
   * it; a negative BMI means no value is available and shows "0.0" with no description.
   */
  private void updateBmi() {
    float bmi = UserProfile.getInstance().getBmi();
    if (bmi < 0) {
      bmiValueText.setText("0.0");
      bmiDescText.setText("");
      return;
    }
    bmiValueText.setText(String.format(Locale.US, "%.1f", bmi));
    int width = AppUtils.dpToPx(35);
    int minWidth = AppUtils.dpToPx(15);
    final float fitX;
    // Maps BMI 13 to 43 linearly onto the bar, e.g. bar 600 px, BMI 28: (28 - 13) / 30 * 600 = 300
    // px.
    float x = (bmi - 13) / 30 * barWidth;
    // Clamps the label to [minWidth, barWidth - width + minWidth] so the 35 dp label stays on the
    // bar; BMI 12 gives a negative x and snaps to minWidth.
    if (x < minWidth) {
      fitX = minWidth;
    } else if (x > barWidth - width + minWidth) {
      fitX = barWidth - width + minWidth;
    } else {
      fitX = x;
    }
    Log.e(TAG, "bmi: " + bmi + " fit x: " + fitX);
    bmiValueText.setX(fitX);
    String desc;
    int color;
    // Upper bounds are inclusive, so BMI 25.0 falls in the second band and 25.01 in the third.
    if (bmi < 18.5) {
      desc = getResources().getString(R.string.bmi_status0);
      color = 0xFF38DBE8;
    } else if (bmi <= 25) {
      desc = getResources().getString(R.string.bmi_status1);
      color = 0xFF89E5AF;
    } else if (bmi <= 30) {
      desc = getResources().getString(R.string.bmi_status2);
      color = 0xFFF2E565;
    } else if (bmi <= 35) {
      desc = getResources().getString(R.string.bmi_status3);
      color = 0xFFFDA65E;
    } else if (bmi <= 40) {
      desc = getResources().getString(R.string.bmi_status4);
      color = 0xFFFD8263;
    } else {
      desc = getResources().getString(R.string.bmi_status5);
      color = 0xFFFC6B68;
    }
    bmiDescText.setText(desc);
    bmiDescText.setTextColor(color);
    // Tints the value label's background with the band colour; the layout must give the label a
    // background drawable.
    Drawable drawable = bmiValueText.getBackground();
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

    final float padding = AppUtils.dpToPx(2);
    // place the description on the side of the value that has more room
    if (fitX > minWidth + barWidth / 2 - width / 2) {
      // Posted so getWidth returns the width measured for the newly set description text.
      bmiDescText.post(new Runnable() {
        @Override
        public void run() {
          bmiDescText.setX(fitX - bmiDescText.getWidth() - padding);
        }
      });
    } else {
      bmiDescText.post(new Runnable() {
        @Override
        public void run() {
          bmiDescText.setX(fitX + width + padding);
        }
      });
    }
  }

  /**
   * The profile height is in centimetres; without a height only the unit symbol is shown.
   */
  private void updateHeight(boolean needRefreshBmi) {
    if (UserProfile.getInstance().getHeight() > 0) {
      float height = UserProfile.getInstance().getHeight();
      if (UnitSettings.getInstance().isHeightMetric()) {
        // unit cm
        heightText.setText(AppUtils.round(height, 1)
                + " " + UnitSettings.getInstance().getHeightUnit().getSymbol());
      } else {
        // unit ft
        Length length = new Length(height, Length.LengthUnit.CM);
        // Element 0 holds feet and element 1 inches; feet are shown truncated to a whole number,
        // inches to one decimal.
        Length[] arr = length.toFeetAndInches();
        heightText.setText(((int)arr[0].getValue())
                + " " + arr[0].getUnit().getSymbol()
                + " " + AppUtils.round(arr[1].getValue(), 1)
                + " " + arr[1].getUnit().getSymbol());
      }
      // BMI needs both values; onCreateView passes false because barWidth is not yet known there.
      if (UserProfile.getInstance().getWeight() > 0 && needRefreshBmi) {
        updateBmi();
      }
    } else {
      // show default unit
      heightText.setText(UnitSettings.getInstance().getHeightUnit().getSymbol());
    }
  }

  /**
   * The profile weight is in kilograms and is converted to pounds for display when the weight unit
   * is not metric.
   */
  private void updateWeight(boolean needRefreshBmi) {
    float weight = UserProfile.getInstance().getWeight();
    if (weight > 0) {
      if (UnitSettings.getInstance().isWeightMetric()) {
        weightText.setText(AppUtils.round(weight, 1)
                + " " + UnitSettings.getInstance().getWeightUnit().getSymbol());
      } else {
        Weight w = new Weight(weight, Weight.WeightUnit.KG)
                .convertTo(Weight.WeightUnit.LB);
        weightText.setText(AppUtils.round(w.getValue(), 1)
                + " " + w.getUnit().getSymbol());
      }
      if (UserProfile.getInstance().getHeight() > 0 && needRefreshBmi) {
        updateBmi();
      }
    } else {
      // show default unit
      weightText.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }
  }

  /**
   * X values are day indexes, millis divided by a day, i.e. UTC days since the epoch.
   */
  private void refreshChart() {
    entries = DatabaseHelper.getInstance().getWeightRecords();
    long now = System.currentTimeMillis();
    long currentDayIndex = now / DateUtils.DAY_IN_MILLIS;
    if (entries.isEmpty()) {
      // With no records, plots 30 kg on the 8 days before today; the returned list must accept
      // add.
      for (int i = 8; i > 0; i--) {
        entries.add(new WeightRecord(30.0f, currentDayIndex-i));
      }
    } else {
      WeightRecord e = entries.get(0);
      List<WeightRecord> tmpEntries = new ArrayList<>();
      // placeholder days before the first record, at 30 kg as in an empty history
      for (int i = 7; i > 0; i--) {
        // E.g. first record on day 19000 gives placeholders for days 18993 to 18999.
        tmpEntries.add(new WeightRecord(30.0f, e.getDate() - i));
      }
      tmpEntries.addAll(entries);
      entries = tmpEntries;
    }
    updateChartData();
    // Runs after updateChartData so the range and scroll apply to the new data: at most 7 days are
    // visible, ending at the latest entry.
    chart.setVisibleXRangeMaximum(7);
    chart.moveViewToX(entries.get(entries.size()-1).getDate());
  }

  private void updateChartData() {
    ArrayList<Entry> values = new ArrayList<>();
    chartUnitText.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    if (!UnitSettings.getInstance().isWeightMetric()) {
      for (WeightRecord r:entries) {
        Weight w = new Weight(r.getWeight(), Weight.WeightUnit.KG)
                .convertTo(Weight.WeightUnit.LB);
        float val = w.getValue();
        // 30 kg is shown as exactly 66 lb
        if (val < 66.1387 && val > 66.1386) {
          val = 66;
        }
        // Pounds are rounded to one decimal, while kilograms are plotted unrounded.
        values.add(new Entry(r.getDate(), AppUtils.round(val, 1)));
      }
      // left y axis limit
      YAxis leftAxis = chart.getAxisLeft();
      // Matches the 66 lb placeholder value so placeholder days lie on the bottom edge, as 30 does
      // for kilograms.
      leftAxis.setAxisMinimum(66);
    } else {
      // kg
      for (WeightRecord r:entries) {
        values.add(new Entry(r.getDate(), r.getWeight()));
      }
      // left y axis limit
      YAxis leftAxis = chart.getAxisLeft();
      leftAxis.setAxisMinimum(30);
    }
    // create a dataset
    LineDataSet set = new LineDataSet(values, "Weight");
    set.setDrawIcons(false);
    set.setColor(0xFFF37177);
    set.setCircleColor(0xFFF37177);
    set.setLineWidth(2f);
    set.setCircleRadius(3f);
    set.setDrawCircleHole(false);
    set.setValueTextSize(9f);
    set.setDrawFilled(true);
    set.setFormLineWidth(1f);
    set.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
    set.setFormSize(15f);
    set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    set.setDrawValues(false);
    set.setDrawHorizontalHighlightIndicator(false);
    // From API 18 the area under the line uses the gradient drawable, otherwise a flat colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      set.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weight_chart_red_fade));
    } else {
      // The colour literal has no alpha byte, so setFillAlpha supplies it (60 of 255).
      set.setFillColor(0xFC7D86);
      set.setFillAlpha(60);
    }
    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    dataSets.add(set); // add the datasets
    // create a data object with the datasets
    LineData lineData = new LineData(dataSets);
    // set data
    chart.setData(lineData);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.personal_height_btn:
        HeightInputDialog heightInputDialog = new HeightInputDialog(
                getContext(),
                new HeightInputDialog.OnHeightEnteredListener() {
          @Override
          public void onEntered() {
            updateHeight(true);
          }
        });
        heightInputDialog.show();
        break;
      case R.id.personal_weight_btn:
        WeightInputDialog dialog = new WeightInputDialog(
                getContext(),
                new WeightInputDialog.WeightInputListener() {
          @Override
          public void onConfirm() {
            updateWeight(true);
          }
        });
        dialog.show();
        break;

      case R.id.add_weight_btn:
        AddWeightDialog addWeightDialog = new AddWeightDialog(
                getContext(),
                new AddWeightDialog.OnWeightAddedListener() {
          @Override
          public void onAdded() {
            // The dialog's own saving is not shown; refreshChart reloads all records from the
            // database.
            refreshChart();
          }
        });
        addWeightDialog.show();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy, so event handlers run while the fragment exists, not
    // just while its view does.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_personal, container, false);
    rootView.findViewById(R.id.personal_height_btn).setOnClickListener(this);
    rootView.findViewById(R.id.personal_weight_btn).setOnClickListener(this);
    rootView.findViewById(R.id.add_weight_btn).setOnClickListener(this);
    weightText = rootView.findViewById(R.id.personal_weight_str);
    heightText = rootView.findViewById(R.id.personal_height_str);
    bmiValueText = rootView.findViewById(R.id.personal_bmi_value);
    bmiDescText = rootView.findViewById(R.id.personal_bmi_desc);
    bmiBar = rootView.findViewById(R.id.bmi_bar);
    chartUnitText = rootView.findViewById(R.id.chart_unit_str);
    chart = rootView.findViewById(R.id.personal_weight_chart);
    chart.setScaleEnabled(false);
    chart.setDoubleTapToZoomEnabled(false);
    // no description text
    chart.getDescription().setEnabled(false);
    chart.setDragYEnabled(false);
    // Fills the texts only; BMI waits for the post below, which reads the bar's laid-out width
    // first.
    updateWeight(false);
    updateHeight(false);
    bmiBar.post(new Runnable() {
      @Override
      public void run() {
        barWidth = bmiBar.getWidth();
        updateBmi();
      }
    });
    final ViewGroup adContainer = rootView.findViewById(R.id.ad_content_view);

    // Adjust chart style
    YAxis yl = chart.getAxisRight();
    yl.setEnabled(false);
    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setGridColor(0x88B3B3B3);
    leftAxis.setDrawZeroLine(false);
    leftAxis.setTextSize(12f);
    leftAxis.setTextColor(0xFFB3B3B3);
    leftAxis.setAxisLineWidth(2f);
    leftAxis.setAxisLineColor(0x77B3B3B3);

    XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setLabelCount(7);
    xAxis.setTextSize(12f);
    xAxis.setTextColor(0xFFB3B3B3);
    xAxis.setAxisLineWidth(2f);
    xAxis.setAxisLineColor(0x77B3B3B3);
    xAxis.setGridColor(0x88B3B3B3);
    // X values are day indexes, so labels are formatted as dates.
    xAxis.setValueFormatter(new DayAxisFormatter());
    chart.getLegend().setEnabled(false);

    // Called after the axes are styled so the first data set uses the final axis settings.
    refreshChart();
    chart.setExtraBottomOffset(2f);
    // The layout's root view must be a ScrollView for this cast to succeed.
    final ScrollView scrollView = (ScrollView) rootView;
    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
      @Override
      public void onScrollChanged() {
        // Updates and reposts the single shared ScrollState instance: offset is the negated scroll
        // Y and tab 2 marks this screen.
        ScrollState.INSTANCE.scrollOffset = -scrollView.getScrollY();
        ScrollState.INSTANCE.tab = 2;
        EventBus.getDefault().post(ScrollState.INSTANCE);
      }
    });
    return rootView;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Carries a weight for today; the chart code reads record weights as kilograms.
   */
  public static class WeightAddedEvent {
    public float weight;

    public WeightAddedEvent(float weight) {
      this.weight = weight;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeightAdded(WeightAddedEvent event) {
    // Uses the same day-index division as refreshChart, so the new record lands on today's x
    // value.
    long now = new DateTime().getMillis();
    long currentDayIndex = now / DateUtils.DAY_IN_MILLIS;
    WeightRecord r = new WeightRecord(event.weight, currentDayIndex);
    DatabaseHelper.getInstance().saveWeightRecord(r);
    refreshChart();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeightUnitChange(WeightOption event) {
    updateWeight(false);
    refreshChart();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHeightUnitChange(HeightOption event) {
    // Only the height text depends on the height unit; BMI is not recomputed.
    updateHeight(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // After a language change, restarts the host activity with its own intent so every view
    // reloads its strings.
    if (needsRecreate) {
      needsRecreate = false;
      updateBmi();
      Intent intent = getActivity().getIntent();
      getActivity().finish();
      startActivity(intent);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLanguageChange(LanguageWrapper event) {
    // Retitles the two labels at once; the other texts change when onResume restarts the activity.
    TextView weightTitle = rootView.findViewById(R.id.personal_weight_title);
    weightTitle.setText(R.string.weight);
    TextView heightTitle = rootView.findViewById(R.id.personal_height_title);
    heightTitle.setText(R.string.height);
    needsRecreate = true;
  }

  /**
   * Labels the x axis, whose values are days since the epoch, with the date, e.g. "03/14".
   */
  public class DayAxisFormatter extends ValueFormatter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());

    {
      // The day numbers count UTC days.
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
      // The day index times a day's millis is midnight UTC of that day, e.g. value 1 formats as
      // "01/02"; fractional values are truncated to the day.
      return dateFormat.format(new Date((long) value * DateUtils.DAY_IN_MILLIS));
    }
  }
}
