/*
 * Shows the about screen: a title bar whose arrow goes back, buttons that open the privacy and
 * terms screens and the store page, and the installed version name. Everything is wired once in
 * onCreate after setContentView, since every lookup and handler needs the inflated views, and the
 * debug row from the layout is always hidden.
 */
package daily.yoga.workout.beginner.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

public class AboutUsActivity extends BaseActivity{

    private void setupTitleBar() {
        View btnReturn = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView)findViewById(R.id.title_bar_text);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.nav_about));
    }
    private void hideDebugView() {
        View debugView = findViewById(R.id.about_us_debug);
        debugView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window win = this.getWindow();
            win.setStatusBarColor(getResources().getColor(R.color.abc_switch_thumb_material));
        }

        setupTitleBar();

        findViewById(R.id.about_us_policy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AboutUsActivity.this, PrivacyActivity.class));
            }
        });

        findViewById(R.id.about_us_term_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AboutUsActivity.this, UserTermActivity.class));
            }
        });

        findViewById(R.id.about_us_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the market: URI and the web store URL are built from getPackageName at
                // click time and handed together to AppUtils.openMarketOrBrowser, so the helper
                // gets the store web address as well.
                String uri = "market://details?id=" + getPackageName();
                AppUtils.openMarketOrBrowser(AboutUsActivity.this, uri,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
            }
        });

        hideDebugView();
        try {
            // Reads this app's own package info with no flags, and only versionName is used. If
            // the lookup throws, the stack trace is printed and the version view keeps whatever
            // text the layout gives it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView versionText = (TextView)findViewById(R.id.about_us_version);
            versionText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
