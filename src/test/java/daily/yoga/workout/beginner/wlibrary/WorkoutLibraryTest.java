/*
 * Robolectric tests of the workout library and its PartActivity lists, plus the static row helpers
 * that MyWorkoutTest imports. laidOut forces a RecyclerView to create its rows without a screen,
 * and rowWithText with hasText finds a row by the exact text of any TextView inside it. The tests
 * open a body part, show and hide a pose's info panel, close the list through an EventBus event,
 * and check how the rest-day list moves WorkoutProgress. The progress is a shared singleton, so
 * the order of the two continues in the rest test matters.
 */
package daily.yoga.workout.beginner.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class WorkoutLibraryTest {

    /** Lays the list out tall enough to hold every row. */
    static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 × 20000 px measure and layout make the list attach child views for every row
        // that fits in 20000 px; rows beyond that are never created and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Returns the first attached row holding a TextView whose text equals the given one, or throws
     * AssertionError; a call that ignores the result therefore still asserts the row exists.
     */
    static View rowWithText(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first over the view tree; equals compares the whole text, so extra spaces or a partial
     * string never match.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void partListShowsPosesAndInfoAndClosesWhenAWorkoutEnds() {
        WlibraryActivity library = Robolectric.buildActivity(WlibraryActivity.class).setup().get();
        rowWithText(library.findViewById(R.id.library_list), "Abs").performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(PartActivity.class.getName(), intent.getComponent().getClassName());

        PartActivity part = Robolectric.buildActivity(PartActivity.class, intent).setup().get();
        assertEquals("Abs", ((TextView) part.findViewById(R.id.title_bar_text)).getText().toString());
        String firstPose = new PoseRepository(part).getSubtitle(ActionList.ABS.getActions()[0].getActionId());
        rowWithText(part.findViewById(R.id.library_list), firstPose).performClick();
        // Tapping a pose row shows the info panel titled with that pose.
        assertEquals(View.VISIBLE, part.findViewById(R.id.library_action_info).getVisibility());
        assertEquals(firstPose, ((TextView) part.findViewById(R.id.info_action_title)).getText().toString());

        // Back first hides the info panel (INVISIBLE, not GONE) and keeps the activity open.
        part.onBackPressed();
        assertEquals(View.INVISIBLE, part.findViewById(R.id.library_action_info).getVisibility());
        assertFalse(part.isFinishing());

        // both players' finish pages post this event when a workout ends
        EventBus.getDefault().post(CloseDayActivityEvent.INSTANCE);
        // The activity is subscribed while created, so the posted event has finished it before
        // post returns.
        assertTrue(part.isFinishing());
    }

    @Test
    public void restListContinuesToTheNextDayOnlyWhenItIsTheCurrentDay() {
        WorkoutProgress progress = WorkoutProgress.getInstance();
        // With the index at 3 the Day 4 list counts as the current day, so continue advances to 4
        // and closes it.
        progress.setDayIndex(3);
        PartActivity rest = Robolectric.buildActivity(PartActivity.class,
                PartActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 4, "Day 4")).setup().get();
        rest.findViewById(R.id.rest_continue_btn).performClick();
        assertEquals(4, progress.getDayIndex());
        assertTrue(rest.isFinishing());

        // The same list opened again is behind the current index of 4; continue only closes it and
        // leaves the index at 4.
        PartActivity earlier = Robolectric.buildActivity(PartActivity.class,
                PartActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 4, "Day 4")).setup().get();
        earlier.findViewById(R.id.rest_continue_btn).performClick();
        assertEquals(4, progress.getDayIndex());
        assertTrue(earlier.isFinishing());
    }
}
