/*
 * Builds a two-button confirmation AlertDialog whose cancel, OK and dismiss actions come in as
 * Runnables; the caller must show the dialog it returns.
 */
package daily.yoga.workout.beginner.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import daily.yoga.workouts.beginner.R;

public class ConfirmDialogs {

    public static Dialog createConfirmDialog(final Activity activity, int titleResId, int messageResId,
                                             final Runnable cancelRunnable,
                                             final Runnable okRunnable,
                                             final Runnable dismissRunnable
    ) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // A resource id of 0 leaves the title out, and the same holds for the message below.
        if (titleResId != 0) {
            dialogBuilder.setTitle(titleResId);
        }
        if (messageResId != 0) {
            dialogBuilder.setMessage(messageResId);
        }

        dialogBuilder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelRunnable != null) {
                    cancelRunnable.run();
                }
                // Dismissing here also fires the dismiss listener, so after Cancel the cancel
                // runnable runs first and the dismiss runnable second.
                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okRunnable != null) {
                    okRunnable.run();
                }
                dialog.dismiss();
            }
        });

        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether through either button or through back or a
                // touch outside the dialog; a null runnable is skipped, as with the buttons.
                if (dismissRunnable != null) {
                    dismissRunnable.run();
                }
            }
        });

        return dialogBuilder.create();
    }
}
