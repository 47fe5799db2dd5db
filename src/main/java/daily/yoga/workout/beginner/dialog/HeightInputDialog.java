/*
 * Reads a height in centimetres, or in feet plus inches when the height setting is imperial, and
 * converts it to centimetres. It rejects values outside 50–250 cm, rounds the result and writes it
 * to the user profile, then notifies an optional listener and closes. The unit mode is read once
 * at construction and decides both which input group is visible and which branch the OK handler
 * parses.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import daily.yoga.workout.beginner.model.UserProfile;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.Length;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workouts.beginner.R;

/**
 * let user to input his height.
 * the input follows the preference unit(ft/cm); the value is stored to user profile in cm.
 * if user switch to imperial unit, we will show two input boxes: feet and inches
 *
 */
public class HeightInputDialog extends BaseDialog {
    public static final String TAG = HeightInputDialog.class.getSimpleName();
    private OnHeightEnteredListener listener;
    private EditText ftInput;
    private EditText inInput;
    private EditText cmInput;

    public HeightInputDialog(Context context, OnHeightEnteredListener l) {
        super(context);

        // Captured by the OK handler, so changing the unit setting while the dialog is open has no
        // effect on it.
        boolean metric = UnitSettings.getInstance().isHeightMetric();
        listener = l;

        setContentView(R.layout.height_input_dialog);
        cmInput = (EditText) findViewById(R.id.height_input_cm);
        ftInput = (EditText) findViewById(R.id.height_input_ft);
        inInput = (EditText) findViewById(R.id.height_input_in);

        // Only one input group stays visible: centimetres in metric mode, feet and inches
        // otherwise.
        if (metric) { // height in cm
            findViewById(R.id.height_input_in_div).setVisibility(View.GONE);
        } else {// height ft+in
            findViewById(R.id.height_input_cm_div).setVisibility(View.GONE);
        }

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cm;
                if (metric) {
                    // verify cm
                    String cmStr = cmInput.getText().toString().trim();
                    // Empty input and any parse failure both show the same toast and keep the
                    // dialog open.
                    if (cmStr.length() == 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        cm = Float.valueOf(cmStr);
                    } catch (Throwable e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // verify ft and in
                    String inStr = inInput.getText().toString().trim();
                    String ftStr = ftInput.getText().toString().trim();
                    // Only both fields blank is rejected; a single blank field counts as zero,
                    // e.g. "5" ft with an empty inches field means 5 ft 0 in.
                    if (inStr.length() == 0 && ftStr.length() == 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float in, ft;
                    try {
                        ft = ftStr.length() == 0 ? 0 : Float.valueOf(ftStr);
                        in = inStr.length() == 0 ? 0 : Float.valueOf(inStr);
                    } catch (Throwable e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // convert to cm
                    Length length = Length.fromFeetAndInches(new Length(ft, Length.LengthUnit.FT),
                            new Length(in, Length.LengthUnit.IN),
                            Length.LengthUnit.CM);
                    // Feet and inches are summed in millimetres and then converted, e.g. 5 ft 7 in
                    // = 1524 + 177.8 = 1701.8 mm = 170.18 cm.
                    cm = length.getValue();
                    Log.e(TAG, " height: " + length.getValue() + length.getUnit().getSymbol());
                }

                //verify height
                if (cm > 250 || cm < 50) {
                    // The bounds are inclusive centimetres and apply to both input modes, e.g. 1
                    // ft 0 in = 30.48 cm is rejected, as is any negative entry.
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                float rounded = AppUtils.round(cm, 2);
                // The profile always receives centimetres, whichever unit the user typed.
                UserProfile.getInstance().setHeight(rounded);
                // The listener runs only after the height has been stored.
                if (listener != null) {
                    listener.onEntered();
                }
                dismiss();
            }
        });
    }

    /**
     * Called once for each height that is accepted and stored.
     */
    public interface OnHeightEnteredListener {
        void onEntered();
    }
}
