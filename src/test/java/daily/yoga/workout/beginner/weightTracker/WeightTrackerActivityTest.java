/*
 * Robolectric tests of the weight tracker with height in centimetres and weight in pounds. Values
 * typed into dialogs are checked three ways: on screen in the chosen units, in kilograms in
 * UserProfile and the database, and on the chart's date axis. setUp resets state, sets the units
 * and builds a fresh activity before each test. The helpers open, enter and text click a button,
 * fill a dialog and read a label. Stored weight records use a day number counted from the epoch as
 * their date.
 */
package daily.yoga.workout.beginner.weightTracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import daily.yoga.workout.beginner.PersonalFragment;
import daily.yoga.workout.beginner.database.DatabaseHelper;
import daily.yoga.workout.beginner.model.UserProfile;
import daily.yoga.workout.beginner.model.WeightRecord;
import daily.yoga.workout.beginner.steps.FreshState;
import daily.yoga.workout.beginner.utils.units.UnitSettings;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class WeightTrackerActivityTest {
    /**
     * Rebuilt in setUp after the unit settings, so it is created with centimetres and pounds
     * already chosen.
     */
    private WeightTrackerActivity activity;

    @Before
    public void setUp() {
        FreshState.reset();
        // the user's unit choices: height in cm, weight in lb
        UnitSettings.getInstance().setHeightMetric(true);
        UnitSettings.getInstance().setWeightMetric(false);
        activity = Robolectric.buildActivity(WeightTrackerActivity.class).setup().get();
    }

    private Dialog open(int button) {
        activity.findViewById(button).performClick();
        // Idling lets the click's dialog be shown before getLatestDialog reads it; otherwise an
        // earlier dialog could be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, int field, String value, int ok) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(ok).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void heightWeightBmiAndAddedWeightOnTheChart() {
        enter(open(R.id.personal_height_btn), R.id.height_input_cm, "175", R.id.height_input_ok_btn);
        // 154.32 lb is shown rounded to 154.3 lb and stored as 70 kg (154.32 × 0.4536 ≈ 70.0);
        // with 1.75 m the BMI is 70 / 1.75² ≈ 22.86, shown as 22.9.
        enter(open(R.id.personal_weight_btn), R.id.weight_input, "154.32", R.id.weight_input_ok_btn);
        assertEquals("175.0 cm", text(R.id.personal_height_str));
        assertEquals("154.3 lb", text(R.id.personal_weight_str));
        assertEquals(70f, UserProfile.getInstance().getWeight(), 0.01f);
        assertEquals("22.9", text(R.id.personal_bmi_value));
        assertEquals("Healthy weight", text(R.id.personal_bmi_desc));

        // add 150 lb for yesterday, picked on the date strip
        Dialog add = open(R.id.add_weight_btn);
        RecyclerView strip = findRecycler(add.findViewById(R.id.date_picker));
        // Only children already laid out are searched; if adapter position 295 is not attached,
        // nothing is clicked.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAdapterPosition(strip.getChildAt(i)) == 295) strip.getChildAt(i).performClick();
        }
        enter(add, R.id.add_weight_input, "150", R.id.add_weight_ok_btn);
        List<WeightRecord> records = DatabaseHelper.getInstance().getWeightRecords();
        // Dates are whole days since the epoch: milliseconds divided by 86,400,000, minus one for
        // yesterday.
        long yesterday = System.currentTimeMillis() / 86400000L - 1;
        assertEquals(1, records.size());
        assertEquals(yesterday, records.get(0).getDate());
        // The 150 lb entry is stored in kilograms: 150 × 0.4536 ≈ 68.04.
        assertEquals(68.04f, records.get(0).getWeight(), 0.01f);

        LineChart chart = activity.findViewById(R.id.personal_weight_chart);
        // The axis formatter takes the day number, so the expected label turns it back into
        // milliseconds and formats it as month/day.
        String label = new SimpleDateFormat("MM/dd", Locale.US).format(new Date(yesterday * 86400000L));
        assertEquals(label, chart.getXAxis().getValueFormatter().getAxisLabel(yesterday, chart.getXAxis()));
    }

    @Test
    public void weightAddedForTodayAndAfterAWorkoutShareOneDay() {
        Dialog add = open(R.id.add_weight_btn);
        enter(add, R.id.add_weight_input, "150", R.id.add_weight_ok_btn);
        // the weight card after a workout reports a new weight for today
        EventBus.getDefault().post(new PersonalFragment.WeightAddedEvent(67f));
        List<WeightRecord> records = DatabaseHelper.getInstance().getWeightRecords();
        assertEquals(1, records.size());
        assertEquals(67f, records.get(0).getWeight(), 0.01f);
    }

    /**
     * Depth-first search for the first RecyclerView inside the date picker; returns null when the
     * tree holds none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
