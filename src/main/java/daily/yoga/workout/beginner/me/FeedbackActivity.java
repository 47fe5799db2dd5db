/*
 * Collects free-text feedback and hands it to an email app. The send button trims the typed text
 * and rejects empty input with a short toast. Otherwise it passes the fixed recipient list and the
 * text to sendFeedbackEmail, which builds a mailto intent whose subject carries the app name. The
 * title bar arrow and the system back both go through onBackPressed.
 */
package daily.yoga.workout.beginner.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.NoOpHelper;
import daily.yoga.workouts.beginner.R;

public class FeedbackActivity extends BaseActivity {

    private EditText feedbackEditText;
    /**
     * Passed as EXTRA_EMAIL, which takes an array of addresses even when there is only one.
     */
    private String[] recipients = { "support@mail.example" };
    private void setupTitleBar() {

        View btnReturn = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView)findViewById(R.id.title_bar_text);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText.setText(getString(R.string.feedback));

    }

    /**
     * Builds a mail intent and closes this screen once a mail app has it; without one, the screen
     * stays open with the typed text.
     */
    public void sendFeedbackEmail(String[] addresses, String feedback) {
        String appName = getString(R.string.app_name);
        // The subject is a fixed prefix plus the app_name string, so it follows whatever locale
        // that resource resolves to.
        String subject = "Feedback - " + appName;

        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mailto links, so
        // general share targets are not offered. Recipients, subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        try {
            // If no app can handle the intent, or starting it throws, the toast says so and the
            // screen stays open.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(FeedbackActivity.this, "not email app to open", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(FeedbackActivity.this, "not email app to open", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after startActivity has returned without throwing, so the feedback screen
        // closes while the mail app takes over.
        finish();
    }

    @Override
    public void onBackPressed() {
        NoOpHelper.noop();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        if (Build.VERSION.SDK_INT >= 21) {
            Window win = this.getWindow();
            win.setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }

        setupTitleBar();


        feedbackEditText = (EditText)findViewById(R.id.feedback_edit_text);
        View sendBtn = findViewById(R.id.feedback_send_btn);
        // Puts the send view in the activated state from the start, and nothing in this class
        // clears it.
        sendBtn.setActivated(true);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces or newlines counts as
                // empty and shows the common_empty_alert toast instead of opening mail. For
                // example, '  hi ' is sent as 'hi'.
                String content = feedbackEditText.getText().toString().trim();
                if(content.length() == 0){
                    Toast.makeText(FeedbackActivity.this, getString(R.string.common_empty_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendFeedbackEmail(recipients, content);
            }
        });

    }
}
