/*
 * Asks the user to confirm clearing workout progress. Cancel only closes the dialog, while confirm
 * resets the shared WorkoutProgress instance, notifies the optional listener and then closes.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;

import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workouts.beginner.R;

public class ResetProgressDialog extends BaseDialog {
    private ResetProgressListener listener;

    public ResetProgressDialog(Context context, ResetProgressListener l) {
        super(context);
        setContentView(R.layout.reset_workout_dialog);
        this.listener = l;
        findViewById(R.id.reset_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.reset_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is reset before the listener runs, so its callback already sees the
                // cleared state; a null listener just skips the callback.
                WorkoutProgress.getInstance().resetProgress();

                if (ResetProgressDialog.this.listener != null) {
                    ResetProgressDialog.this.listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface ResetProgressListener {
        void onConfirm();
    }
}
