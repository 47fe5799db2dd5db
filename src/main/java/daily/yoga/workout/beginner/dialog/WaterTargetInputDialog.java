/*
 * Lets the user set a daily water intake goal, kept as an int under the key totalintake in the
 * private user_pref preferences. After saving, it asks the water settings screen to redraw its
 * target text.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import daily.yoga.workout.beginner.waterReminder.WaterSettingActivity;
import daily.yoga.workouts.beginner.R;

public class WaterTargetInputDialog extends BaseDialog {
    private EditText waterInput;
    /**
     * This field is static and reassigned by every new dialog, so it holds the preferences fetched
     * by the most recently built instance.
     */
    public static SharedPreferences preferences;
    public WaterTargetInputDialog(Context context) {
        super(context);
        setContentView(R.layout.water_target_input_dialog);
        preferences = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        waterInput = (EditText) findViewById(R.id.water_target_input);
        // With no saved goal the hint shows 2000, the default used when the key is absent.
        int goalWaterIntake = preferences.getInt("totalintake",2000);
        waterInput.setHint(String.valueOf(goalWaterIntake));

        findViewById(R.id.water_target_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.water_target_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = waterInput.getText().toString().trim();
                if (inputText.length() == 0) {
                    return;
                }
                int intake;
                // A number too long for an int gets the same alert as one out of range.
                try {
                    intake = Integer.valueOf(inputText);
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Goals from 50 to 8000 inclusive are accepted: 45 or 9000 shows the alert and
                // keeps the dialog open, while 2500 is stored.
                if (intake > 8000 || intake < 50) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                // commit writes synchronously, so the value is in preferences before the settings
                // screen is told to refresh its text.
                preferences.edit().putInt("totalintake", intake).commit();
                WaterSettingActivity.refreshTargetText();
                dismiss();
            }
        });
    }

}
