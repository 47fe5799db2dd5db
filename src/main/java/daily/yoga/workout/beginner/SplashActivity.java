/*
 * Launch screen: it shows the splash layout full screen, records the first install time, and then
 * takes one of two routes. If privacy consent was already given, MainActivity opens after the logo
 * delay. Otherwise a consent dialog appears; agreeing stores consent, starts analytics and the app
 * modules and opens MainActivity, while disagreeing just closes the splash. A splash that is not
 * the root of its task finishes at once.
 */
package daily.yoga.workout.beginner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.umeng.commonsdk.UMConfigure;

import daily.yoga.workout.beginner.dialog.PrivacyDialog;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.MainThreadHandler;
import daily.yoga.workout.beginner.o.SignatureHelper;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workouts.beginner.R;

public class SplashActivity extends BaseActivity {
    private int delayMillis;
    private PrivacyDialog privacyDialog;

    /**
     * Finishing here keeps back from returning to the splash.
     */
    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.splash);
        setContentView(R.layout.activity_splash);

        // Writes the value SignatureHelper returns to logcat under the tag "sha1".
        Log.d("sha1", SignatureHelper.getSha1Signature(this));
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        AppUtils.recordFirstInstallTime();
        if (UserPrefs.getInstance(this).isFirstUserApp()) {

            // On a first run the last interstitial time is placed 20000 ms in the future, so
            // cooldown checks measured from it start later.
            UserPrefs.getInstance(this).setLastInterstitialTime(System.currentTimeMillis() + 20 * 1000);
        }
        // When other activities already sit below this one in the task, the splash closes without
        // opening another MainActivity.
        if (!SplashActivity.this.isTaskRoot()) {
            finish();
            return;
        }
        if (UserPrefs.getInstance(this).isFirstUserApp()) {
            delayMillis = 3000;
        } else {
            delayMillis = 3000;
        }
        if (UserPrefs.getInstance(this).isPrivacyAgreed()) {
            // delay to show logo
            MainThreadHandler.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the splash during the delay.
                    if (!isFinishing()) {
                        openMainActivity();
                    }
                }
            }, delayMillis);
        } else {
            privacyDialog = new PrivacyDialog(this, new PrivacyDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    UserPrefs.getInstance(SplashActivity.this).setPrivacyAgreed(true);
                    privacyDialog.dismiss();
                    UMConfigure.init(getApplicationContext(), AdConfig.appKey,
                            UserPrefs.getInstance(SplashActivity.this).getUserFrom()
                            , UMConfigure.DEVICE_TYPE_PHONE, "");
                    // WorkoutApplication only starts analytics and the modules at startup when
                    // consent is already stored, so a first agreement has to start them here.
                    WorkoutApplication.initModules();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new PrivacyDialog.DisagreeListener() {
                @Override
                public void onDisagree() {
                    finish();
                }
            });
            // The consent dialog appears 2000 ms after launch, unless the splash was left before.
            MainThreadHandler.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        privacyDialog.show();
                    }
                }
            }, 2000);

        }
    }
}
