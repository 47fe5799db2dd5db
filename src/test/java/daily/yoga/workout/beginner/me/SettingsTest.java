/*
 * Robolectric tests of the settings and feedback screens. The helper choose() clicks a settings
 * row and picks an item from the list dialog it opens. The first test changes the distance unit
 * and the language and checks the labels and the locale in use. The feedback tests fake, or leave
 * out, a mail app that answers mailto: intents. They then check three outcomes of sending: an
 * empty message is refused, a message becomes a SENDTO mail, and no mail app gives a toast.
 */
package daily.yoga.workout.beginner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workouts.beginner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Assumes the row opens an AlertDialog with a list and that it is the latest dialog. The item
     * is clicked by its position in that list.
     */
    private void choose(SettingActivity page, int row, int item) {
        page.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
    }

    @Test
    public void unitsAndLanguageAreKeptAndShown() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, SettingActivity.start(app, 0)).setup().get();
        // Picks the unit opposite to the current one, so the test holds whatever the default is.
        // For example, if metric is true, item 1 is chosen, the setting becomes non-metric, and
        // the label reads "mi".
        boolean metric = UnitSettings.getInstance().isDistanceMetric();
        choose(page, R.id.setting_distance, metric ? 1 : 0);
        assertEquals(!metric, UnitSettings.getInstance().isDistanceMetric());
        assertEquals(metric ? "mi" : "km", ((TextView) page.findViewById(R.id.setting_distance_unit)).getText().toString());

        // List position 6 is expected to be Spanish. Both the shown label and the page's resource
        // configuration must change.
        choose(page, R.id.setting_language, 6); // Español
        assertEquals("Español", ((TextView) page.findViewById(R.id.setting_language_spec)).getText().toString());
        assertEquals("es", page.getResources().getConfiguration().getLocales().get(0).getLanguage());

        choose(page, R.id.setting_language, 3); // Traditional Chinese
        // toLanguageTag keeps the region, so Traditional Chinese is told apart from other Chinese
        // locales by "zh-TW".
        assertEquals("zh-TW", page.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndComposesAMail() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers a fake mail app for SENDTO mailto:, so the feedback page finds something to
        // hand the message to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.feedback_edit_text)).setText("   ");
        page.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals(app.getString(R.string.common_empty_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.feedback_edit_text)).setText("More poses please");
        page.findViewById(R.id.feedback_send_btn).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("More poses please", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Only the "Feedback - " prefix is checked; the rest of the subject is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - "));
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackWithoutAMailAppSaysSoAndKeepsTheText() {
        // No mail app is registered in this test, so nothing answers the mail intent.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback_edit_text)).setText("More poses please");
        page.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals("not email app to open", ShadowToast.getTextOfLatestToast());
        // The page stays open, so the typed message is not lost.
        assertFalse(page.isFinishing());
    }
}
