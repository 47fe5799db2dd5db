/*
 * Robolectric tests of the cards on the beginner player's finish page. finishPage() stores day 1's
 * position at its last pose, skips the break and runs the clock until the day ends. The cards it
 * reaches are then checked: rating opens a store link, a saved weight shows a second card and
 * reaches the weight tracker's chart, and an install older than three days puts a share card
 * first.
 */
package daily.yoga.workout.beginner.plans;

import static daily.yoga.workout.beginner.plans.PlanState.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseActivity;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workout.beginner.weightTracker.WeightTrackerActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class FinishCardsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PlanState.reset();
        // Weight is set to non-metric before each test, so the 150 typed later is read back as 150
        // on the tracker's chart.
        UnitSettings.getInstance().setWeightMetric(false);
    }

    /** Plays the last pose of day 1 (the day was left before it) and returns the player on its finish page. */
    private Activity finishPage() {
        // Position 6 is the last of day 1's seven poses, so one pose is left to play.
        WorkoutProgress.getInstance().setDayId(1, 6);
        Activity player = Robolectric.buildActivity(ExerciseActivity.class,
                ExerciseActivity.createIntent(app, 1, 0)).setup().get();
        player.findViewById(R.id.break_skip).performClick();
        // Two minutes is enough to finish that last pose and reach the finish page.
        idle(Duration.ofMinutes(2));
        return player;
    }

    @Test
    public void rateOpensTheStoreAndTheWeightGoesToTheTracker() {
        Activity player = finishPage();
        player.findViewById(R.id.rate_card_rate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));

        ((EditText) player.findViewById(R.id.finish_weight_input)).setText("150");
        player.findViewById(R.id.finish_weight_save).performClick();
        // Saving a weight reveals the second weight card.
        assertEquals(View.VISIBLE, player.findViewById(R.id.weight_card_second).getVisibility());

        Activity tracker = Robolectric.buildActivity(WeightTrackerActivity.class).setup().get();
        LineChart chart = tracker.findViewById(R.id.personal_weight_chart);
        // A new tracker screen reads the saved weight from storage; its chart's highest value is
        // 150, within 0.1.
        assertEquals(150f, chart.getData().getYMax(), 0.1f);
    }

    @Test
    public void afterThreeDaysTheShareCardOpensTheChooser() {
        // An install time of 0 makes the install look far older than three days, so the share card
        // is shown.
        SharedPrefs.getGlobalPreferences().edit().putLong("first_install_time", 0L).apply();
        Activity player = finishPage();
        ViewGroup cards = player.findViewById(R.id.finish_card_container);
        // The share card is expected to be the first child of the card container.
        cards.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
    }
}
