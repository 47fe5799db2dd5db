/*
 * Shows the bundled privacy policy page in a WebView that is built in code and placed in a frame
 * container. onCreate sets the layout, status bar color and title, then loads the page. onDestroy
 * detaches and destroys the WebView, which relies on loadPolicyPage having set both fields.
 */
package daily.yoga.workout.beginner.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workouts.beginner.R;

public class PrivacyActivity extends BaseActivity {

    private WebView webView;
    private FrameLayout container;

    private void setupTitleBar() {
        TextView titleText = (TextView)findViewById(R.id.title_bar_text);
        titleText.setText("\u9690\u79c1\u653f\u7b56");
        View btnReturn = findViewById(R.id.title_bar_arrow);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow closes the screen with finish() directly rather than going through
                // onBackPressed.
                finish();
            }
        });
    }
    private void loadPolicyPage() {
        container = (FrameLayout)findViewById(R.id.web_view_container);
        // The WebView is created with the application context rather than the activity and added
        // to the container by hand, so the layout only needs to hold the frame.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(layout);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);


        String url = "file:///android_asset/privacy_policy.html";
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        StatusBarHelper.setStatusBarColor(this,
                R.color.abc_switch_thumb_material);

        setupTitleBar();
        loadPolicyPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy() is called on it.
        container.removeAllViews();
        webView.destroy();
    }
}
