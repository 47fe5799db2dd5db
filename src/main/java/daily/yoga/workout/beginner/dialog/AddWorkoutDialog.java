/*
 * Asks for a name for a new workout and saves it through WorkoutDao, falling back to a generated
 * default name when the field is blank. It then stores the workout count as the given position
 * plus one and notifies an optional listener. Cancel dismisses without saving or touching the
 * count.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import daily.yoga.workout.beginner.database.dao.WorkoutDao;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workouts.beginner.R;

/**
 * display a dialog to input the name of the new workout
 * on confirm, the workout name will be stored to database
 */
public class AddWorkoutDialog extends BaseDialog {

    private OnWorkoutAddedListener listener;
    private EditText nameInput;
    private int position = UserPrefs.getInstance(null).getWorkoutCount();

    public AddWorkoutDialog(final Context context, OnWorkoutAddedListener listener, int pos) {
        super(context);

        setContentView(R.layout.add_myworkout_dialog);

        this.listener = listener;
        // The pos argument replaces the field's initial value, so the saved count and the hint
        // both come from the caller.
        this.position = pos;
        nameInput = (EditText) findViewById(R.id.add_my_workout_name_input);
        // The hint numbers plans from one, e.g. pos 2 gives "Yoga Plan 3".
        nameInput.setHint("Yoga Plan " + (pos + 1));

        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // A blank or whitespace-only name saves the hint text instead. Afterwards the
                // stored workout count becomes position + 1, before the listener runs.
                WorkoutDao.saveWorkout(name.length() == 0 ? nameInput.getHint().toString() : name);

                // set workout count
                UserPrefs.getInstance(context).setWorkoutCount(position + 1);
                if (AddWorkoutDialog.this.listener != null) {
                    AddWorkoutDialog.this.listener.onAdded();
                }
                dismiss();
            }
        });
    }

    public interface OnWorkoutAddedListener {
        void onAdded();
    }
}
