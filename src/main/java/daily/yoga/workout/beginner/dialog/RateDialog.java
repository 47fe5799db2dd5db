/*
 * Extends BaseDialog, so the constructor can set its layout with the title already removed, then
 * wire three buttons that each end with dismiss(). The rate button builds both store addresses
 * from the running package name and passes them to AppUtils.openMarketOrBrowser.
 */
package daily.yoga.workout.beginner.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import daily.yoga.workout.beginner.me.FeedbackActivity;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

/**
 * Asks the user to rate the app: rate opens the store page, feedback opens the feedback page and
 * later only dismisses.
 */
public class RateDialog extends BaseDialog {

    /**
     * activity is final so the anonymous click listeners can capture it.
     */
    public RateDialog(final Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_rate);

        findViewById(R.id.rate_dialog_later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rate_dialog_feedback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                dismiss();
            }
        });
        findViewById(R.id.rate_dialog_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using getPackageName() keeps both store links pointing at whichever package is
                // actually installed.
                String pkg = activity.getPackageName();
                AppUtils.openMarketOrBrowser(activity, "market://details?id=" + pkg,
                        "https://play.google.com/store/apps/details?id=" + pkg);
                dismiss();
            }
        });
    }
}
