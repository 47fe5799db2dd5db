/*
 * Collects a body weight for a chosen day, converts it to kilograms when the weight unit setting
 * is not metric, validates and rounds it, saves it as a weight record, then notifies an optional
 * listener and closes. The date picker reports each pick through onDateSelected, which is the only
 * place selectedDate is set, so the OK handler relies on the picker having reported a date before
 * the click. Cancel just dismisses without saving.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.datepicker.DateSelectionListener;
import daily.yoga.workout.beginner.datepicker.HorizontalPicker;
import daily.yoga.workout.beginner.model.WeightRecord;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.utils.units.Weight;
import daily.yoga.workouts.beginner.R;

/**
 * A simple dialog to add user's weight
 *
 */
public class AddWeightDialog extends BaseDialog implements DateSelectionListener {
    private HorizontalPicker datePicker;
    /**
     * Last day reported by the picker; the OK handler turns it into the stored day index.
     */
    private org.joda.time.DateTime selectedDate;
    private TextView unitLabel;

    /**
     * Holds text in whatever unit the settings currently show, kg or lb.
     */
    private EditText weightInput;
    private OnWeightAddedListener listener;

    public AddWeightDialog(Context context, OnWeightAddedListener listener) {
        super(context);
        setContentView(R.layout.add_weight_dialog);
        this.listener = listener;

        // setup date picker
        datePicker = (HorizontalPicker) findViewById(R.id.date_picker);
        datePicker.setDays(300);
        datePicker.setOffset(296);
        datePicker.showTodayButton(false);
        // The dialog listens for picks so the chosen day reaches selectedDate.
        datePicker.setListener(this);
        datePicker.init();
        datePicker.setDateWithoutAnim(new org.joda.time.DateTime());

        weightInput = (EditText) findViewById(R.id.add_weight_input);
        findViewById(R.id.add_weight_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.add_weight_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input and unparsable input get the same toast, and the dialog stays open
                // for correction.
                String text = weightInput.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(
                            getContext()
                            , getContext().getString(R.string.common_input_alert)
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                float value;
                try {
                    value = Float.valueOf(text);
                } catch (NumberFormatException e) {
                    Toast.makeText(
                            getContext()
                            , getContext().getString(R.string.common_input_alert)
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                // Input is typed in pounds when the setting is imperial, so it is converted and
                // stored values are always kilograms, e.g. 150 lb becomes 150 × 453.59238 / 1000 ≈
                // 68.04 kg.
                if (!UnitSettings.getInstance().isWeightMetric()) {
                    // from lb to  kg
                    Weight weight = new Weight(value, Weight.WeightUnit.LB);
                    value = weight.convertTo(Weight.WeightUnit.KG).getValue();
                }

                // verify the weight
                if (!WeightInputDialog.isValidWeight(getContext(), value)) {
                    return;
                }

                float rounded = AppUtils.round(value, 2);
                // store to database
                long index = selectedDate.getMillis() / 86400000L;
                // The record key is the selected date's epoch milliseconds integer-divided by
                // 86,400,000 (milliseconds per day), e.g. 172,800,000 ms gives index 2, so every
                // time within one UTC day maps to the same index.
                DatabaseHelper.getInstance().saveWeightRecord(new WeightRecord(rounded, index));
                // The listener is optional and fires only after the record has been saved.
                if (AddWeightDialog.this.listener != null) {
                    AddWeightDialog.this.listener.onAdded();
                }
                dismiss();
            }
        });

        unitLabel = (TextView) findViewById(R.id.add_weight_unit_str);
        // Shows the symbol of the current weight unit so the user types in the unit the OK handler
        // expects.
        unitLabel.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }

    @Override
    public void onDateSelected(org.joda.time.DateTime date) {
        selectedDate = date;
    }

    /**
     * Called once per successful save, just before the dialog dismisses.
     */
    public interface OnWeightAddedListener {
        void onAdded();
    }
}
