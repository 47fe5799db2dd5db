/*
 * Asks the user to confirm a permission request. OK calls the optional listener first and then
 * dismisses; cancel only dismisses.
 */
package daily.yoga.workout.beginner.dialog;

import android.app.Activity;
import android.view.View;

import daily.yoga.workouts.beginner.R;

public class FloatPermissionDialog extends BaseDialog {
  private OnPermissionConfirmedListener listener;

  public interface OnPermissionConfirmedListener {
    void onConfirmed();
  }

  public FloatPermissionDialog(Activity context, OnPermissionConfirmedListener listener) {
    super(context);
    setContentView(R.layout.dialog_ask_float_permission);
    this.listener = listener;

    findViewById(R.id.float_permission_cancel_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    findViewById(R.id.float_permission_ok_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener runs before dismiss, while the dialog is still showing.
        if (FloatPermissionDialog.this.listener != null) {
          FloatPermissionDialog.this.listener.onConfirmed();
        }
        dismiss();
      }
    });
  }
}
