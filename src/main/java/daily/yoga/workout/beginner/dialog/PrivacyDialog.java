/*
 * Shows a consent prompt whose tip text links to the privacy policy and the user terms, and passes
 * the user's answer to the two listeners given at construction. The constructor finds where each
 * title sits inside the tip string and lays a color span and a click span over that character
 * range. Tapping a title opens the matching screen, and each button only calls its listener.
 * Outside touches and key presses are blocked, so in this code the buttons are the only way to
 * respond.
 */
package daily.yoga.workout.beginner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import daily.yoga.workout.beginner.me.PrivacyActivity;
import daily.yoga.workout.beginner.me.UserTermActivity;
import daily.yoga.workouts.beginner.R;

public class PrivacyDialog extends BaseDialog {
    private TextView privacyText;

    public PrivacyDialog(final Context context, final AgreeListener agreeListener, final DisagreeListener disagreeListener) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);

        privacyText=(TextView) findViewById(R.id.privacy_tip);
        String privacyTip=context.getResources().getString(R.string.privacy_tip);
        String privacyAgree=context.getResources().getString(R.string.privacy_title);
        String termAgree=context.getResources().getString(R.string.term_title);
        // Both titles are expected to occur inside the tip string. Each index is the start of the
        // first match, and the spans below cover the range from that start to the start plus the
        // title's length.
        int privacyIndex = privacyTip.indexOf(privacyAgree);
        int termIndex = privacyTip.indexOf(termAgree);

        SpannableString spannableString = new SpannableString(privacyTip);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.abc_spinner_textfield_background_material)), privacyIndex, privacyIndex + privacyAgree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.abc_spinner_textfield_background_material)), termIndex, termIndex + termAgree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each title's range gets two spans: the color span set above and this click span, which
        // opens the privacy screen through the dialog's context.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This override does not call super, so the default link color and underline are
                // never applied, and the color span above decides how the title looks.
                ds.setUnderlineText(false);
            }
        }, privacyIndex, privacyIndex + privacyAgree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, UserTermActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, termIndex, termIndex + termAgree.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without this movement method the text view would draw the spans but never route taps to
        // them.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableString);

        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog here, so closing it is left to the
                // listeners.
                agreeListener.onAgree();
            }
        });
        findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeListener.onDisagree();
            }
        });
        // Consume every key event so the dialog cannot be dismissed with the back key
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                return true;
            }
        });
    }

    public interface AgreeListener{
        void onAgree();
    }

    public interface DisagreeListener {
        void onDisagree();
    }
}
