/*
 * Robolectric tests of the app's launch flow. The splash screen waits before acting. On a first
 * start it shows a PrivacyDialog; disagreeing closes the app, and agreeing opens MainActivity with
 * three tabs. Once consent is stored, a later start skips the dialog and opens the main screen
 * after a wait. Each test builds several splash activities in turn, and they share one Application
 * and its preferences. That is how a later start sees the consent or the first-use flag that an
 * earlier one left.
 */
package daily.yoga.workout.beginner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.SplashActivity;
import daily.yoga.workout.beginner.dialog.PrivacyDialog;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workouts.beginner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Moves the paused main looper's clock forward and runs every task posted with a delay that
     * falls inside it. The splash's delayed steps only run this way, never on their own.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup() drives the activity through create, start and resume. Every call gives a new
     * SplashActivity, but within one test it shares the same preferences.
     */
    private static SplashActivity startApp() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartAsksConsentAndSecondStartGoesStraightToMain() {
        // first start: disagree closes the app
        SplashActivity splash = startApp();
        // On the first two starts the dialog is expected within 2000 ms of the clock.
        idle(2000);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.disagree_btn).performClick();
        assertTrue(splash.isFinishing());
        // Null means nothing was started, so disagreeing closes the app without moving on to the
        // main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // started again: agree opens the main screen with its three tabs
        splash = startApp();
        idle(2000);
        privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.agree_btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the main screen from the very Intent the splash sent, so any extras on it reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_pager_tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Home", "Poses", "Me"};
        for (int i = 0; i < 3; i++) {
            // Each tab carries a custom view, so the title is read from its custom_tab_title text
            // rather than from the tab itself.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.custom_tab_title);
            assertEquals(titles[i], title.getText().toString());
        }

        // a second start asks nothing and opens the main screen after the logo
        Dialog lastShown = ShadowDialog.getLatestDialog();
        splash = startApp();
        // With consent stored there is no dialog step, and the main screen is expected within 3000
        // ms.
        idle(3000);
        assertSame(lastShown, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Leaving the splash during its delay neither asks for consent nor opens the main screen. */
    @Test
    public void leavingTheSplashEarlyStopsItsDelayedSteps() {
        SplashActivity splash = startApp();
        // Back is pressed before the looper runs, so the delayed steps are still pending and must
        // be cancelled when the screen is left.
        splash.onBackPressed();
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());

        // Stores consent so that this start takes the straight path to the main screen, which must
        // not be opened either.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setPrivacyAgreed(true);
        splash = startApp();
        splash.onBackPressed();
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Splash reads the first-use flag that the main screen clears: only the very first start delays interstitials. */
    @Test
    public void interstitialDelayIsSetOnlyBeforeTheMainScreenHasOpened() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        startApp();
        // A first start stamps the last interstitial time later than now. Building MainActivity
        // then clears the first-use flag.
        assertTrue(prefs.getLastInterstitialTime() > System.currentTimeMillis());
        Robolectric.buildActivity(MainActivity.class).setup();

        // After the main screen has opened, the time is reset to 0, and the next start must leave
        // it at 0.
        prefs.setLastInterstitialTime(0);
        startApp();
        assertEquals(0, prefs.getLastInterstitialTime());
    }
}
