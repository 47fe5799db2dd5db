/*
 * Shows today's steps, distance in the user's unit, calories, walking minutes and a progress ring
 * toward the step target. refreshStats reads StepCounter's current record. It runs when the view
 * is created and again on each EventBus event: cache loaded, step change, reset and target change.
 * A target change also rebinds the target button label, and that button opens
 * StepTargetInputDialog. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package daily.yoga.workout.beginner.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.dialog.StepTargetInputDialog;
import daily.yoga.workout.beginner.steps.event.Marker;
import daily.yoga.workout.beginner.steps.event.Sentinel;
import daily.yoga.workout.beginner.steps.event.StepEvent;
import daily.yoga.workout.beginner.steps.event.Tick;
import daily.yoga.workout.beginner.utils.units.Length;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workouts.beginner.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCurrDayFragment extends Fragment {
    private CircleProgressView progressView;
    private StepCounter stepManager;
    private TextView stepCountView;
    private TextView targetButton;
    private UnitSettings unitSettings;
    private TextView distanceView;
    private TextView unitView;
    private TextView burnView;
    private TextView walkTimeView;
    /**
     * Two decimals rounded down, set up in onCreate. For example, 1.239 is shown as "1.23".
     */
    private DecimalFormat decimalFormat;

    private void refreshStats() {
        StepBean currentRecord = this.stepManager.getCurrentRecord();
        // With no current record, the views keep whatever they last showed.
        if (currentRecord == null) {
            return;
        }
        int steps = currentRecord.getSteps();
        // distance in CM by default; converter will transform to user unit of choice
        int distance = stepManager.stepsToDistance(steps);
        // The shown value and its unit symbol both come from this converted length.
        Length totalLength = new Length(distance, Length.LengthUnit.CM)
                .convertTo(unitSettings.getDistanceUnit());
        float distVal = totalLength.getValue();
        String distanceStr = decimalFormat.format(distVal);
        String symbol = totalLength.getUnit().getSymbol();
        // Integer division truncates. For example, 185000 ms shows as 3 minutes.
        long durationMin = currentRecord.getTime() / 60000;
        float calVal = stepManager.estimateCalories(steps);
        String calStr = decimalFormat.format(calVal);
        // Scaling by 100 before dividing by the target gives a whole percent. For example, 2500
        // steps with a target of 10000 gives 250000 / 10000 = 25.
        float scaledSteps = steps * 100.0f;
        int stepTarget = this.stepManager.getStepTarget();
        int percent = (int) (scaledSteps / stepTarget);
        this.stepCountView.setText(Integer.toString(steps));
        this.burnView.setText(calStr);
        this.walkTimeView.setText(Long.toString(durationMin));
        this.distanceView.setText(distanceStr);
        this.unitView.setText(symbol);
        // Any non-zero count shows at least 1%. For example, 40 steps with a target of 10000 is
        // 0.4, which truncates to 0 and is raised to 1.
        if (percent == 0 && steps > 0) {
            percent = 1;
        }
        this.progressView.setProgress(percent);
        // The notification is refreshed on every UI refresh, so it tracks the same numbers.
        this.stepManager.updateNotification();
    }

    private void bindTargetButton() {
        String stepTarget = Integer.toString(this.stepManager.getStepTarget());
        // The target is passed as a string into the steps_target format resource.
        this.targetButton.setText(getResources().getString(R.string.steps_target, stepTarget));
        this.targetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTargetDialog();
            }
        });
    }

    private void showTargetDialog() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and then no dialog is shown.
        if (activity != null) {
            new StepTargetInputDialog(activity).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        this.stepManager = StepCounter.getInstance();
        this.unitSettings = UnitSettings.getInstance();
        // The result is discarded; this call only touches the global preferences.
        SharedPrefs.getGlobalPreferences();
        this.decimalFormat = new DecimalFormat("0.00");
        this.decimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_curr_day_steps, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCachedLoaded(Sentinel sentinel) {
        refreshStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent stepEvent) {
        refreshStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(Marker marker) {
        refreshStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(Tick tick) {
        // The label is rebound first so the button shows the new target, then the percentage is
        // recomputed against it.
        bindTargetButton();
        refreshStats();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.progressView = (CircleProgressView) view.findViewById(R.id.curr_day_circle_view);
        this.stepCountView = (TextView) view.findViewById(R.id.curr_day_steps_count);
        this.distanceView = (TextView) view.findViewById(R.id.curr_day_walk_distance);
        this.unitView = (TextView) view.findViewById(R.id.curr_day_walk_unit);
        this.burnView = (TextView) view.findViewById(R.id.curr_day_burn_heat);
        this.walkTimeView = (TextView) view.findViewById(R.id.curr_day_walk_time);
        this.targetButton = (TextView) view.findViewById(R.id.curr_day_target_btn);
        // Fields are bound first, then both methods run once so an already-loaded record shows
        // without waiting for an event.
        bindTargetButton();
        refreshStats();
    }
}
