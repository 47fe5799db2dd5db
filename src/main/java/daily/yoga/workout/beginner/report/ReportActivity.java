/*
 * Shows a report screen: a header whose height follows a fixed aspect ratio, totals of workout
 * time and steps, and a list of per-day entries. onCreate wires the views and an adapter over the
 * shared reports list, then starts a worker thread that reads recent workout records and step
 * counts into a separate list. That result is posted back through the main-thread handler, which
 * copies it into reports, refreshes the header totals and notifies the adapter, so reports is only
 * changed on the main thread. A header button opens the weekly history screen.
 */
package daily.yoga.workout.beginner.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.NoOpHelper;
import daily.yoga.workout.beginner.excercise.TimeCounter;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.steps.StepBean;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workouts.beginner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ReportActivity extends BaseActivity {
    public static final String TAG = ReportActivity.class.getSimpleName();
    private ReportAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout header;
    private TextView totalWorkoutText;
    private TextView totalStepText;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; loadReports relies on this to hand its results back to the UI.
     */
    private Handler handler = new Handler();
    /**
     * The adapter holds this same list. It is filled on the main thread once loading finishes,
     * just before the adapter is notified.
     */
    private ArrayList<ReportItem> reports = new ArrayList<>();

    private void setupTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.report_title));
    }

    @Override
    public void onBackPressed() {
        NoOpHelper.noop();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }
        setupTitleBar();
        // The adapter keeps this very list rather than a copy, so rows appear only after reports
        // is filled and notifyDataSetChanged is called.
        adapter = new ReportAdapter(reports);
        recyclerView = findViewById(R.id.report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        header = findViewById(R.id.report_header);
        totalWorkoutText = findViewById(R.id.report_header_total_workout_str);
        totalStepText = findViewById(R.id.report_header_total_step_str);
        // Posted so it runs after the first layout pass, when getWidth no longer returns 0; for
        // example a 1080-pixel-wide header gets 1080 × 559 / 1026 = 588 pixels after truncation.
        header.post(new Runnable() {
            @Override
            public void run() {
                // 根据原图比例设置Header高度
                int w = header.getWidth();
                int h = (int) (w * 559f / 1026);
                header.getLayoutParams().height = h;
            }
        });
        findViewById(R.id.report_header_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportActivity.this, ReportHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Record loading runs off the main thread; views change only inside the Runnable that
        // loadReports posts back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadReports();
            }
        }).start();
    }

    /**
     * Runs on the worker thread, on a list of its own. Steps are matched by equal day number, and a
     * record with no matching step entry keeps 0 steps.
     */
    private void loadReports() {
        final ArrayList<ReportItem> loaded = new ArrayList<>();
        Map<Long, TimeCounter> map = WorkoutProgress.getInstance().getRecentRecords();
        Log.e(TAG, "exe map size: " + map.size());
        for (TimeCounter t : map.values()) {
            ReportItem bean = new ReportItem();
            bean.setDate(t.getDate());
            bean.setWorkoutTime(t.getElapsed());
            loaded.add(bean);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Map<Long, StepBean> recentWeek = StepCounter.getInstance().getRecentWeek();
            for (ReportItem item : loaded) {
                // Prints the same size once per loaded item, since it sits inside the outer loop.
                Log.e(TAG, "step size: " + recentWeek.size());
                for (StepBean bean : recentWeek.values()) {
                    if (bean.getDate() == item.getDate()) {
                        item.setSteps(bean.getSteps());
                        break;
                    }
                }
            }
        }

        // Flips whatever order the records map gave its values in; the adapter marks position 0
        // with the today flag, so the entry that ends up first carries it.
        Collections.reverse(loaded);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no records nothing is added, so the header keeps its layout values and the
                // list stays empty.
                if (!loaded.isEmpty()) {
                    reports.addAll(loaded);
                    updateHeader();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateHeader() {
        // Below API 19 no steps are ever loaded, so the step total, its icon and its title are
        // hidden rather than showing 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.report_header_total_step_icon).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_str).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_title).setVisibility(View.GONE);
        }
        // Totals run over every loaded item; workout time is summed in a long and passed whole to
        // the formatter, steps in an int.
        int steps = 0;
        long mins = 0;
        for (ReportItem item : reports) {
            steps += item.getSteps();
            mins += item.getWorkoutTime();
        }
        totalWorkoutText.setText(common.utils.format.TimeFormatter.formatTime(mins));
        totalStepText.setText(String.valueOf(steps));
    }
}
