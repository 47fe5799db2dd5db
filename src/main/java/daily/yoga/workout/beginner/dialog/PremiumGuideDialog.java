/*
 * Guide dialog that cannot be dismissed by touching outside it; the close button dismisses it. A
 * key listener finishes the host activity when back is pressed and consumes every key event.
 */
package daily.yoga.workout.beginner.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import daily.yoga.workouts.beginner.R;

/**
 * premium guide dialog of the my workout page;
 * pressing back finishes the host activity
 *
 */
public class PremiumGuideDialog extends BaseDialog {
  private TextView guideButton;

  public PremiumGuideDialog(Context context) {
    super(context);
    // Outside touches are ignored, so the close button and the back key are the only ways out.
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.dialog_myworkout_premium_guide);

    guideButton = (TextView) findViewById(R.id.guide_dialog_btn);
    TextView descView = (TextView) findViewById(R.id.guide_dialog_desc);

    findViewById(R.id.myworkout_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    guideButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    // Returning true for every key stops the dialog's default back-to-cancel handling; the context
    // must be an Activity, or the cast on back press throws ClassCastException.
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          ((Activity) context).finish();
          Log.d("RateDialog", "back btn press, do nothing");
        }

        return true;
      }
    });
  }
}
