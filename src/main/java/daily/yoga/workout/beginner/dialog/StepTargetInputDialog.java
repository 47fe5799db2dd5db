/*
 * Lets the user type a new daily step target, checks it, stores it in the shared StepCounter and
 * broadcasts it on the default EventBus as a Tick carrying the new value.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workout.beginner.steps.event.Tick;
import daily.yoga.workouts.beginner.R;

public class StepTargetInputDialog extends BaseDialog {
    private EditText stepInput;

    public StepTargetInputDialog(Context context) {
        super(context);
        // The current target is shown only as a hint, so an untouched field reads as empty and
        // confirming it does nothing.
        int stepTarget = StepCounter.getInstance().getStepTarget();
        setContentView(R.layout.step_target_input_dialog);
        stepInput = (EditText) findViewById(R.id.height_input);
        stepInput.setHint(String.valueOf(stepTarget));
        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = stepInput.getText().toString().trim();
                // Empty or all-space input is ignored with no alert, and the dialog stays open.
                if (inputText.length() == 0) {
                    return;
                }
                int value;
                // A number too long for an int gets the same alert as one out of range.
                try {
                    value = Integer.valueOf(inputText);
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepted targets run from 1000 to 50000 inclusive: 999 or 50001 shows the alert
                // and keeps the dialog open, while 12000 is saved.
                if (value > 50000 || value < 1000) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                StepCounter.getInstance().setStepTarget(value);
                // The event is posted after the target is stored, so subscribers reading
                // StepCounter see the new value.
                EventBus.getDefault().post(new Tick(value));
                dismiss();
            }
        });
    }
}
