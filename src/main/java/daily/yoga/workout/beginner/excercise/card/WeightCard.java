/*
 * bindView finds both panels, upper-cases the done label, shows the current unit symbol and wires
 * the save button; it must run first, since saveWeight switches panels through the fields it sets.
 * saveWeight rejects empty or unparseable text with a toast, turns pounds into kilograms when the
 * unit setting is not metric, checks the result with WeightInputDialog.isValidWeight and rounds it
 * to two places before storing.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.PersonalFragment;
import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.dialog.WeightInputDialog;
import daily.yoga.workout.beginner.model.WeightRecord;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.utils.units.Weight;
import daily.yoga.workouts.beginner.R;

/**
 * Shows an input panel. A valid entry is saved and posted in kilograms and the card switches to
 * the result panel.
 */
public class WeightCard extends ExerciseCard {

    /**
     * first panel: input weight
     * second panel: add successfully
     */
    private View firstPanel;
    /**
     * Both panels stay null until bindView runs.
     */
    private View secondPanel;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.exercise_finish_weight_card, parent, false);
    }

    /**
     * try to save the weight
     * @param inputView the input EditText
     */
    private void saveWeight(EditText inputView) {
        Context context = WorkoutApplication.getAppContext();
        // Trimming first makes whitespace-only input count as empty.
        String input = inputView.getText().toString().trim();
        if (input.length() == 0){
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        float weightValue;

        try {
            // Float.valueOf also accepts forms such as "1e2" or "NaN"; unparseable text throws
            // NumberFormatException, which is caught and answered with the same toast.
            weightValue = Float.valueOf(input);
        } catch (Throwable throwable){
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        UnitSettings unitSettings = UnitSettings.getInstance();
        // The unit setting decides how the typed number is read: on a non-metric setting it is
        // taken as pounds and converted, so the stored value is in kilograms.
        if (!unitSettings.isWeightMetric()){
            //convert to kg
            Weight weight = new Weight(weightValue, Weight.WeightUnit.LB);
            weightValue = weight.convertTo(Weight.WeightUnit.KG).getValue();
        }

        // An invalid value returns with nothing stored and the input panel still showing.
        if (!(WeightInputDialog.isValidWeight(context, weightValue))){
            return;
        }

        float roundValue = AppUtils.round(weightValue, 2);

        // Stored under today's day number, one record per day, then posted for any screen that
        // shows weights.
        long dayIndex = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        // dayIndex counts whole UTC days since the epoch: 1,700,000,000,000 ms gives day 19675, so
        // the day changes at UTC midnight, not local midnight.
        DatabaseHelper.getInstance().saveWeightRecord(new WeightRecord(roundValue, dayIndex));
        EventBus.getDefault().post(new PersonalFragment.WeightAddedEvent(roundValue));

        showResultPanel();
    }

    private void showInputPanel(){
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.GONE);
    }

    private void showResultPanel(){
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindView(View cardView) {
        final EditText input = cardView.findViewById(R.id.finish_weight_input);
        View finishSave = cardView.findViewById(R.id.finish_weight_save);

        firstPanel = cardView.findViewById(R.id.weight_card_first);
        secondPanel = cardView.findViewById(R.id.weight_card_second);

        TextView doneWord = cardView.findViewById(R.id.weight_done_word);
        Resources resources = finishSave.getContext().getResources();
        // toUpperCase with no argument uses the device's default locale.
        doneWord.setText(resources.getString(R.string.common_done).toUpperCase());

        // Each bind resets the card to the input panel.
        showInputPanel();

        finishSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeight(input);
            }
        });

        TextView unitView = cardView.findViewById(R.id.finish_weight_input_unit);
        // The label reads the same unit setting that saveWeight checks, so the shown unit matches
        // how the number is converted.
        unitView.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }
}
