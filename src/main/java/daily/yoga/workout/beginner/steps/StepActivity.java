/*
 * Runs the steps screen. onCreate loads the "user_pref" preferences, styles the title bar and
 * touches the StepCounter singleton. Through getSdkVersion it also asks for the activity
 * recognition permission on Android Q and later. When that permission comes back granted under
 * request code 1, the counter is initialised, the step notification is switched on and stored, the
 * notification service starts and BooleanFlag true is posted on EventBus. An interstitial ad
 * manager gets ad units only after at least a day of install when ads are allowed, and back
 * presses reset it once the cooldown has passed.
 */
package daily.yoga.workout.beginner.steps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.steps.event.BooleanFlag;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;

public class StepActivity extends BaseActivity {

    /**
     * Read in onRequestPermissionsResult, so it must be assigned in onCreate before any permission
     * result can arrive.
     */
    public SharedPreferences prefs;
    private InterstitialAdManager adManager;
    /**
     * Passed together with the network weights to selectAdUnit in onCreate.
     */
    private String[] adIds = {AdConfig.adUnitId5, AdConfig.testDeviceId};

    /**
     * Request code 1 must match the check in onRequestPermissionsResult. A permission not yet
     * granted leads to the request; otherwise this only logs.
     */
    private void requestActivityPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1);
            return;
        }
        Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_steps);
        this.prefs = getSharedPreferences("user_pref", MODE_PRIVATE);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        setupTitleBar();
        // The returned instance is discarded; this call only touches the StepCounter singleton.
        StepCounter.getInstance();
        // Called for its side effect: from API 29 it requests the permission. The returned level
        // is ignored.
        getSdkVersion();
        // Created on every onCreate, even when no ad unit is selected below.
        this.adManager = new InterstitialAdManager(this);
        // Ad units are chosen only when both the install-age check and the ads-allowed check pass.
        if (AppUtils.isInstalledForAtLeastDays(1) && AdConfig.shouldShowAds(this)) {
            this.adManager.selectAdUnit(AdNetworkConfig.getAdWeights(this), this.adIds);
        }
    }

    private void setupTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        findViewById(R.id.title_bar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is not an Activity, so createIntent adds
                // FLAG_ACTIVITY_NEW_TASK to this intent.
                Intent intent = StepSettingActivity.createIntent(StepActivity.this.getApplicationContext(), 0);
                StepActivity.this.startActivity(intent);
            }
        });
        titleText.setText(R.string.nav_steps);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the arrow through onBackPressed, so it gets the same main-screen and ad
                // handling as the system back key.
                StepActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If this was the only activity in its task, MainActivity is started so backing out lands
        // on the main screen.
        if (this.isTaskRoot()) {
            startActivity(MainActivity.newIntent(this, 0));
        }
        if (adManager != null && AdConfig.shouldShowAds(this) && AppUtils.isInterstitialCooldownPassed(this)) {
            adManager.reset();
        }
    }

    public int getSdkVersion() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // ACTIVITY_RECOGNITION is a runtime permission only from Android Q (API 29), so older
            // versions skip the request.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                requestActivityPermission();
            }
            return sdkVersion;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because exactly one permission is requested.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The counter is initialised before notifications are enabled and the service is
            // started.
            StepCounter instance = StepCounter.getInstance();
            instance.init();
            instance.setNotificationEnabled(true);
            // Both flags are committed synchronously before the service starts.
            // StepSettingActivity's switch writes the same notification key.
            prefs.edit().putBoolean("notification_step_switch", true).commit();
            prefs.edit().putBoolean("step_permission_grant", true).commit();
            instance.startNotificationService();
            // The same event StepSettingActivity posts when its notification switch changes.
            EventBus.getDefault().post(BooleanFlag.of(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
