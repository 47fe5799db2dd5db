/*
 * Reads a body weight in the user's chosen unit and converts it to kilograms when that unit is not
 * metric. It then checks the range, stores the value on the shared UserProfile and calls the
 * optional listener. isValidWeight does the range check and shows its own alert, so the click
 * handler just returns when the check fails.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import daily.yoga.workout.beginner.model.UserProfile;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.utils.units.Weight;
import daily.yoga.workouts.beginner.R;

public class WeightInputDialog extends BaseDialog {
    private WeightInputListener listener;
    private EditText weightInput;
    private TextView unitView;

    public WeightInputDialog(Context context, WeightInputListener listener) {
        super(context);
        setContentView(R.layout.weight_input_dialog);
        this.listener = listener;
        weightInput = (EditText) findViewById(R.id.weight_input);
        findViewById(R.id.weight_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.weight_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = weightInput.getText().toString().trim();
                if (inputText.length() == 0) {
                    // Unlike the step and water dialogs, this dialog shows the alert for empty
                    // input.
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                float weight;
                try {
                    weight = Float.valueOf(inputText);
                } catch (Throwable e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The weight is stored in kilograms
                if (!UnitSettings.getInstance().isWeightMetric()) {
                    weight = new Weight(weight, Weight.WeightUnit.LB).convertTo(Weight.WeightUnit.KG).getValue();
                }

                // The check runs on the kilogram value, so a pound entry is judged by its
                // converted weight rather than by the number typed.
                if (!isValidWeight(WeightInputDialog.this.getContext(), weight)) {
                    return;
                }

                // Rounding with precision argument 2 happens after validation, so the stored value
                // is the rounded kilogram figure.
                weight = AppUtils.round(weight, 2);
                Log.e("kvan", "weight: " + weight);
                UserProfile.getInstance().setWeight(weight);
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        unitView = (TextView) findViewById(R.id.weight_input_unit);
        // The label shows the symbol of the unit the typed value is read in, matching the
        // conversion choice made on confirm.
        unitView.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }

    public static boolean isValidWeight(Context context, final float weight) {
        // Bounds are inclusive and in kilograms: 0 and 300 pass, while -1 or 300.5 shows the alert
        // and returns false.
        if (weight > 300 || weight < 0) {
            Toast.makeText(context, context.getString(R.string.common_input_alert),Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    public interface WeightInputListener {
        void onConfirm();
    }
}
