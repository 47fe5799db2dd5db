/*
 * Checks the top-workout screen for its default workout and for each of the three cards that
 * TopWorkoutAdapter binds. The cards are bound in a bare FrameLayout with the application as
 * context, then clicked, and the intents they start are collected. Those intents, plus one with no
 * extra, each open a TopWorkoutActivity whose title, header, pose list, info panel and start
 * buttons are checked. WorkoutProgress is the shared state: it is seeded before each screen is
 * built and read after Start or Restart is clicked.
 */
package daily.yoga.workout.beginner.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.excercise.special.SpecialExerciseActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class TopWorkoutActivityTest {

    private static String text(TopWorkoutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The default (no extra) and the three cards of TopWorkoutAdapter: header, poses, info panel, Start, Continue, Restart. */
    @Test
    public void eachTopWorkoutShowsItsPosesAndStartsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        TopWorkoutAdapter cardsAdapter = new TopWorkoutAdapter(app);
        // Slot 0 holds an intent with no extra, for the default workout. Slots 1 to 3 receive the
        // intents the three cards start, in adapter order, and the ids and titles below follow
        // that order.
        Intent[] opened = new Intent[4];
        opened[0] = new Intent(app, TopWorkoutActivity.class);
        for (int card = 0; card < 3; card++) {
            RecyclerView.ViewHolder holder = cardsAdapter.onCreateViewHolder(new FrameLayout(app), 0);
            cardsAdapter.onBindViewHolder(holder, card);
            holder.itemView.performClick();
            // The adapter was given the application, so the start is recorded on the application's
            // shadow rather than on an activity.
            opened[card + 1] = shadowOf(app).getNextStartedActivity();
        }
        int[] ids = {ActionList.TOP_SEVEN_MIN.getId(), ActionList.TOP_WARMUP.getId(), ActionList.TOP_YOGA.getId(),
                ActionList.TOP_OFFICE.getId()};
        String[] titles = {"Top 7-Minute Workouts", "Warm-up", "Yoga for Beginners", "Office Stretch"};

        for (int i = 0; i < 4; i++) {
            // Only the default workout gets saved progress (2), so it shows Continue and Restart
            // while the cards show Start; the value is set before setup so the screen reads it
            // when it is built.
            WorkoutProgress.getInstance().setDayId(ids[i], i == 0 ? 2 : 0);
            ActivityController<TopWorkoutActivity> controller = Robolectric.buildActivity(TopWorkoutActivity.class, opened[i]).setup();
            TopWorkoutActivity top = controller.get();
            assertEquals(titles[i], text(top, R.id.title_bar_text));
            assertEquals(titles[i], text(top, R.id.special_head_title));
            assertTrue(top.findViewById(R.id.special_head_container).getBackground() instanceof ColorDrawable);

            RecyclerView rows = top.findViewById(R.id.day_recycler_view);
            assertEquals(ActionRegistry.getAction(ids[i]).getActions().length + 1, rows.getAdapter().getItemCount());
            View row = rows.findViewHolderForAdapterPosition(0).itemView;
            String firstPose = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
            row.performClick();
            assertEquals(View.VISIBLE, top.findViewById(R.id.day_action_info).getVisibility());
            assertEquals(firstPose, text(top, R.id.info_action_title));
            // Back with the info panel open hides the panel, leaving it INVISIBLE rather than
            // GONE.
            top.onBackPressed();
            assertEquals(View.INVISIBLE, top.findViewById(R.id.day_action_info).getVisibility());

            // Saved progress turns Start into Continue and shows Restart, which starts over.
            boolean started = i == 0;
            assertEquals(started ? "Continue" : "Start", text(top, R.id.day_start_btn));
            assertEquals(started ? View.VISIBLE : View.GONE, top.findViewById(R.id.day_restart_btn).getVisibility());
            top.findViewById(started ? R.id.day_restart_btn : R.id.day_start_btn).performClick();
            // Holds on both paths: Restart clears the seeded 2, and Start leaves the 0 seeded for
            // the cards.
            assertEquals(0, WorkoutProgress.getInstance().getDayId(ids[i]));
            Intent player = shadowOf(top).getNextStartedActivity();
            assertEquals(SpecialExerciseActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(ids[i], player.getIntExtra("day_id", 0));
            // Each screen is torn down before the next one is built from the next intent.
            controller.pause().stop().destroy();
        }
    }
}
