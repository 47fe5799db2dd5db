/*
 * Robolectric tests of user-built workouts. They cover adding a workout through the dialog,
 * choosing poses and counts in MyWorkoutActionListActivity, previewing and playing them, the
 * premium gate after the trial, and reopening saved counts through the body-area list. Each step
 * builds the activity the previous one started through follow, which consumes started intents in
 * order. Rows are found by text with the helpers shared from WorkoutLibraryTest. Playback is
 * advanced by idling the main looper, and setUp gives every media source a short known duration so
 * the player can prepare.
 */
package daily.yoga.workout.beginner.wlibrary;

import static daily.yoga.workout.beginner.wlibrary.WorkoutLibraryTest.laidOut;
import static daily.yoga.workout.beginner.wlibrary.WorkoutLibraryTest.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.dialog.AddWorkoutDialog;
import daily.yoga.workout.beginner.dialog.PremiumGuideDialog;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.wlibrary.excercise.MyWorkoutExerciseActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorkoutTest {

    @Before
    public void setUp() {
        // Every data source reports a 200 ms duration and no preparation delay, so media the
        // player starts prepares without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only an AddWorkoutDialog is filled in and confirmed; any other dialog, such as the premium
     * guide, is returned untouched for the caller to check. If the click shows no dialog,
     * getLatestDialog returns whichever one was shown last.
     */
    private static Dialog addWorkout(Activity list, String name) {
        list.findViewById(R.id.my_workout_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AddWorkoutDialog) {
            ((EditText) dialog.findViewById(R.id.add_my_workout_name_input)).setText(name);
            dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        }
        return dialog;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk the started
     * activities in order; building from that intent passes its extras on.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * DAY_IN_MILLIS is a long, so the product is computed in long and 300 days does not overflow
     * an int.
     */
    private static void setInstalledDaysAgo(int days) {
        SharedPrefs.getGlobalPreferences().edit()
                .putLong("first_install_time", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS).commit();
    }

    @Test
    public void savedWorkoutPlaysExactlyTheChosenActionsAndCounts() {
        // Seeds the progress for key 1 + 100 with 0; the same key is checked again after the
        // workout finishes.
        WorkoutProgress.getInstance().setDayId(1 + 100, 0);
        MyWorkoutActivity workouts = Robolectric.buildActivity(MyWorkoutActivity.class).setup().get();
        addWorkout(workouts, "Evening flow");

        // a new workout opens the yoga library to choose from: pick its first pose and raise it by 10
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Evening flow").performClick();
        MyWorkoutActionListActivity edit = follow(workouts, MyWorkoutActionListActivity.class);
        YogaAction pose = ActionList.YOGA.getActions()[0];
        // The row is found by the pose's subtitle from PoseRepository, the text the list shows for
        // it.
        String name = new PoseRepository(edit).getSubtitle(pose.getActionId());
        View row = rowWithText(edit.findViewById(R.id.library_list), name);
        row.findViewById(R.id.item_action_selector).performClick();
        row.findViewById(R.id.item_action_add).performClick();
        // The expected count is the starting count plus one add step of 10. The starting count is
        // 30 for a dual-image pose and 60 otherwise, so a single-image pose gives 70.
        int count = (pose.isDualImage() ? 30 : 60) + 10;
        assertEquals("x " + count, ((TextView) row.findViewById(R.id.item_action_count)).getText().toString());
        // the edit's times are its own: the Yoga Basics course still plays its first pose for 30 s
        assertEquals(30, ActionList.durationAt(ActionList.YOGA, 0));

        // with actions saved, the workout opens its preview, whose Start plays them
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Evening flow").performClick();
        MyWorkoutActionListActivity preview = follow(workouts, MyWorkoutActionListActivity.class);
        // One chosen pose gives the preview adapter two items.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) preview.findViewById(R.id.library_list))
                .getAdapter().getItemCount());
        idle(800);
        preview.findViewById(R.id.day_start_btn).performClick();
        MyWorkoutExerciseActivity player = follow(preview, MyWorkoutExerciseActivity.class);
        // After 10.5 s the player is on its first and only action with none of its repetitions
        // counted, e.g. 0/70 for a single-image pose.
        idle(10_500);
        assertEquals("1/1", ((TextView) player.findViewById(R.id.exercise_progress_text)).getText().toString());
        assertEquals("0/" + count + "  " + name,
                ((TextView) player.findViewById(R.id.exercise_title)).getText().toString());

        // Playback takes 1 s per count for a single-image pose and 4 s for a dual-image one, plus
        // a 1.5 s margin; 70 counts need 71.5 s before the finish cards appear.
        idle((pose.isDualImage() ? 4_000L : 1_000L) * count + 1_500);
        ViewGroup cards = player.findViewById(R.id.finish_card_container);
        assertTrue(cards.getChildCount() > 0);
        assertEquals(0, WorkoutProgress.getInstance().getDayId(1 + 100));
    }

    @Test
    public void emptyNameTakesTheHintAndMoreWorkoutsNeedPremiumAfterTheTrial() {
        // An install 300 days back is treated as past the trial, so only one workout is allowed
        // without premium.
        setInstalledDaysAgo(300);
        MyWorkoutActivity workouts = Robolectric.buildActivity(MyWorkoutActivity.class).setup().get();
        // A blank name still creates a workout named from the hint, Yoga Plan 1; rowWithText
        // throws if that row is missing.
        assertTrue(addWorkout(workouts, "  ") instanceof AddWorkoutDialog);
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Yoga Plan 1");

        Dialog gate = addWorkout(workouts, "Second");
        // With one workout saved, adding another opens the premium guide instead of the name
        // dialog.
        assertTrue(gate instanceof PremiumGuideDialog);
        assertTrue(gate.isShowing());
        gate.dismiss();

        // starting a saved workout is gated the same way
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Yoga Plan 1").performClick();
        MyWorkoutActionListActivity edit = follow(workouts, MyWorkoutActionListActivity.class);
        // Selecting the first pose saves an action, so the next tap on the row opens the preview,
        // whose Start is gated.
        laidOut(edit.findViewById(R.id.library_list)).getChildAt(0)
                .findViewById(R.id.item_action_selector).performClick();
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Yoga Plan 1").performClick();
        MyWorkoutActionListActivity preview = follow(workouts, MyWorkoutActionListActivity.class);
        idle(800);
        preview.findViewById(R.id.day_start_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumGuideDialog);
        // No activity may start while the premium guide is shown.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());

        UserPrefs.getInstance(workouts).setPremiumUser(true);
        // Once premium, the same add goes through and the new row appears.
        assertTrue(addWorkout(workouts, "Second") instanceof AddWorkoutDialog);
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Second");
    }

    @Test
    public void aSteppedCountStaysWhenTheRowIsDrawnAgain() {
        MyWorkoutActivity workouts = Robolectric.buildActivity(MyWorkoutActivity.class).setup().get();
        addWorkout(workouts, "Stretch");
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Stretch").performClick();
        RecyclerView list = follow(workouts, MyWorkoutActionListActivity.class).findViewById(R.id.library_list);
        View first = laidOut(list).getChildAt(0);
        first.findViewById(R.id.item_action_selector).performClick();
        first.findViewById(R.id.item_action_add).performClick();
        int count = (ActionList.YOGA.getActions()[0].isDualImage() ? 30 : 60) + 10;

        // Rebinding every row makes the adapter redraw from its data; the count must come back as
        // 70 (or 40), not the starting count.
        list.getAdapter().notifyDataSetChanged();
        View again = laidOut(list).getChildAt(0);
        assertEquals("x " + count, ((TextView) again.findViewById(R.id.item_action_count)).getText().toString());
    }

    @Test
    public void editingThroughTheAreaListShowsTheSavedCountsAgain() {
        MyWorkoutActivity workouts = Robolectric.buildActivity(MyWorkoutActivity.class).setup().get();
        addWorkout(workouts, "Core");
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Core").performClick();
        MyWorkoutActionListActivity yoga = follow(workouts, MyWorkoutActionListActivity.class);
        View first = laidOut(yoga.findViewById(R.id.library_list)).getChildAt(0);
        first.findViewById(R.id.item_action_selector).performClick();
        first.findViewById(R.id.item_action_sub).performClick();
        // Subtracting 10 from the starting count gives 50 for a single-image pose and 20 for a
        // dual-image one.
        int count = (ActionList.YOGA.getActions()[0].isDualImage() ? 30 : 60) - 10;

        // preview -> edit icon -> the body areas, each with its saved count
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Core").performClick();
        MyWorkoutActionListActivity preview = follow(workouts, MyWorkoutActionListActivity.class);
        // On the preview this title-bar button is the edit icon that opens the body-area list.
        preview.findViewById(R.id.title_bar_save).performClick();
        MyWorkoutSelectActivity areas = follow(preview, MyWorkoutSelectActivity.class);
        View yogaRow = rowWithText(areas.findViewById(R.id.library_list), "Yoga");
        // The Yoga area reports one saved action, while Abs, with none, hides its selector.
        assertEquals("1 " + areas.getString(R.string.my_workout_action_amount),
                ((TextView) yogaRow.findViewById(R.id.workout_item_selector)).getText().toString());
        assertFalse(rowWithText(areas.findViewById(R.id.library_list), "Abs")
                .findViewById(R.id.workout_item_selector).isShown());

        yogaRow.performClick();
        MyWorkoutActionListActivity again = follow(areas, MyWorkoutActionListActivity.class);
        View row = laidOut(again.findViewById(R.id.library_list)).getChildAt(0);
        assertEquals("x " + count, ((TextView) row.findViewById(R.id.item_action_count)).getText().toString());
        // selected again: a second tap on the selector removes the saved action
        row.findViewById(R.id.item_action_selector).performClick();
        rowWithText(workouts.findViewById(R.id.my_workout_list), "Core").performClick();
        Intent reopened = shadowOf(workouts).getNextStartedActivity();
        // Reopening the emptied workout must start the list outside preview mode; the true default
        // makes this fail if the extra is absent.
        assertFalse(reopened.getBooleanExtra("is_preview", true));
    }
}
