/*
 * Lets the user pick one of three workout plans from a radio group and saves the choice to
 * UserPrefs as plan number 0, 1 or 2. On opening, the saved plan number is mapped to its radio
 * button. On confirm, the checked button is mapped back to a number and stored, then the optional
 * listener is called before the dialog closes.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workouts.beginner.R;

public class WorkoutPlanDialog extends BaseDialog {

    private RadioGroup planGroup;
    private int planId;
    private WorkoutPlanListener planListener;

    public WorkoutPlanDialog(Context context, WorkoutPlanListener l) {
        super(context);

        setContentView(R.layout.current_workout_dialog);
        this.planListener = l;
        this.planGroup = (RadioGroup) findViewById(R.id.workout_group);
        // The saved number must be read before selectSavedPlan runs, since that method switches on
        // this field.
        planId = UserPrefs.getInstance(context).getCurrentPlan();
        selectSavedPlan();
        planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planId = planGroup.getCheckedRadioButtonId();
                savePlan();
                if (planListener != null) {
                    planListener.onConfirm();
                }
                dismiss();
            }
        });
    }

    private void savePlan() {
        // If no button is checked, no case matches and nothing is stored, though the listener is
        // still called afterwards.
        switch (planGroup.getCheckedRadioButtonId()) {
            case R.id.easy_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(0);
                break;
            case R.id.advance_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(1);
                break;
            case R.id.custom_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(2);
                break;
        }
    }

    private void selectSavedPlan() {
        // A saved number other than 0, 1 or 2 matches no case, so no button is checked here.
        switch (planId) {
            case 0:
                planGroup.check(R.id.easy_workout_plan);
                break;
            case 1:
                planGroup.check(R.id.advance_workout_plan);
                break;
            case 2:
                planGroup.check(R.id.custom_workout_plan);
                break;
        }

    }

    public interface WorkoutPlanListener {
        void onConfirm();
    }
}
