/*
 * Uses the same layout and flow as the progress reset prompt, but its confirm button clears the
 * shared AdvanceProgress instance instead. Cancel only closes the dialog.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.view.View;

import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workouts.beginner.R;

public class ResetWorkoutDialog extends BaseDialog {
    private ResetWorkoutListener listener;

    public ResetWorkoutDialog(Context context, ResetWorkoutListener listener) {
        super(context);
        setContentView(R.layout.reset_workout_dialog);
        this.listener = listener;
        findViewById(R.id.reset_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.reset_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset happens before the optional listener is called, so the callback sees
                // the cleared advanced progress; dismissal comes last either way.
                AdvanceProgress.getInstance().resetProgress();
                if (ResetWorkoutDialog.this.listener != null) {
                    ResetWorkoutDialog.this.listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface ResetWorkoutListener{
        void onConfirm();
    }
}
