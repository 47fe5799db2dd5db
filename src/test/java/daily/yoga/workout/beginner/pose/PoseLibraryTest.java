/*
 * Robolectric test that walks from the Poses tab of MainActivity to a PoseActivity. It checks that
 * a list row shows the title, description and image of the pose from yoga_desc.json. Clicking the
 * row's cover must start PoseActivity with that pose's id in the "poseId" extra. The pose screen
 * is then built from the captured intent, and the test checks its texts, muscle image and changing
 * animation frames, and that the video button shows a dialog when the overlay permission is
 * missing.
 */
package daily.yoga.workout.beginner.pose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import daily.yoga.workout.beginner.MainActivity;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class PoseLibraryTest {

    /**
     * Returns the resource id the ActionView's current drawable was created from, so two moments
     * of the animation can be compared as plain ints.
     */
    private static int shownDrawable(ActionView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Poses tab: a row shows the pose of yoga_desc.json, and opens that pose by its id, not its row or index. */
    @Test
    public void posesTabRowOpensItsPoseWithAnimatedFramesAndVideoButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_pager_tabs);
        // Tab index 1 is the Poses tab; clicking its tab view switches the pager the way a user
        // tap does.
        tabs.getTabAt(1).view.performClick();
        RecyclerView list = main.findViewById(R.id.action_list);
        // Row 6 shows item 8 of the json, the two-frame Cat-Cow Stretch with id 9.
        list.scrollToPosition(6);
        // Idling the main looper for 100 ms lets the list lay out row 6 after the scroll;
        // otherwise findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Cat-Cow Stretch", ((TextView) row.findViewById(R.id.yoga_item_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.yoga_item_desc)).getText().toString().startsWith("A gentle flow"));
        // A non-null background means the row loaded an image for the pose.
        assertNotNull(row.findViewById(R.id.yoga_image).getBackground());

        row.findViewById(R.id.yoga_item_cover).performClick();
        // getNextStartedActivity returns the intent the click tried to start without launching it,
        // so the test can inspect its target and extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PoseActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is 9, the pose id, not the row position 6 or the json index.
        assertEquals(9, intent.getIntExtra("poseId", 0));

        // The pose screen is built from the captured intent, so it reads the same poseId extra a
        // real launch would.
        PoseActivity pose = Robolectric.buildActivity(PoseActivity.class, intent).setup().get();
        assertEquals("Cat-Cow Stretch", ((TextView) pose.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals("Cat-Cow Stretch", ((TextView) pose.findViewById(R.id.info_action_title)).getText().toString());
        assertTrue(((TextView) pose.findViewById(R.id.info_action_desc)).getText().toString().startsWith("Start on your hands and knees."));
        assertNotNull(((android.widget.ImageView) pose.findViewById(R.id.info_action_muscle)).getDrawable());
        ActionView frames = pose.findViewById(R.id.info_action_view);
        // The drawable that shows first is recorded, and after a second of idle time it must have
        // changed to another frame.
        int first = shownDrawable(frames);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(first, shownDrawable(frames));

        // Without the overlay permission the video button explains how to allow it.
        pose.findViewById(R.id.info_action_video_btn).performClick();
        // getLatestDialog is the dialog shown by the click; here it only has to be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
