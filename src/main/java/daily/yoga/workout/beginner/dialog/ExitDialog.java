/*
 * Confirms leaving the app. Cancel dismisses the dialog, while OK does not dismiss it itself: it
 * hands this dialog to the listener set through setListener, which decides what happens next. Each
 * show removes the ad container's child views when ads should not be shown.
 */
package daily.yoga.workout.beginner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workouts.beginner.R;

/**
 * confirm exit dialog
 */
public class ExitDialog extends BaseDialog {
  private OnExitListener listener;
  private FrameLayout adContainer;

  public ExitDialog(Activity context) {
    super(context);
    setContentView(R.layout.dialog_exit);
    adContainer = (FrameLayout) findViewById(R.id.ad_container);

    View cancelBtn = findViewById(R.id.exit_cancel);
    View okBtn = findViewById(R.id.exit_ok);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener the OK button does nothing and the dialog stays open.
        if (listener != null) {
          listener.onExit(ExitDialog.this);
        }
      }
    });
  }

  public void setListener(OnExitListener l) {
    listener = l;
  }

  @Override
  public void show() {
    super.show();
    // Runs after the dialog is shown, on every show; views removed here are not put back by this
    // class.
    if (!AdConfig.shouldShowAds(getContext())) {
      adContainer.removeAllViews();
    }
  }

  public interface OnExitListener {
    void onExit(Dialog dialog);
  }
}
