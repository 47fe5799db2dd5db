/*
 * Shows the bundled user terms HTML from the app's assets in a WebView that is built in code,
 * added to a container, and removed and destroyed in onDestroy.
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

public class UserTermActivity extends BaseActivity {

  private WebView webView;
  private FrameLayout container;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_term);
    StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
    initTitleBar();
    initWebView();
  }

  private void initWebView() {
    container = (FrameLayout) findViewById(R.id.web_view_container);
    // Built with the application context rather than the activity, and sized to fill the
    // container.
    webView = new WebView(getApplicationContext());
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(layoutParams);
    // With a WebViewClient set, links clicked in the page load inside this WebView instead of
    // being handed to another app.
    webView.setWebViewClient(new WebViewClient());
    container.addView(webView);
    webView.loadUrl("file:///android_asset/users_term.html");
  }

  private void initTitleBar() {
    ((TextView) findViewById(R.id.title_bar_text)).setText("用户协议");
    findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView is detached from its container before destroy() is called, so it is not
    // destroyed while still in the view tree.
    container.removeAllViews();
    webView.destroy();
  }
}
