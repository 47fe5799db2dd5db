/*
 * Checks the course browser from end to end under Robolectric. The first test opens
 * MoreCourseActivity, walks its seven tabs and compares each page's card list with the matching
 * CourseCatalog. It then follows the Back tab's second card into SpecialActivity and that screen's
 * Start button into SpecialExerciseActivity, reading each started intent from the shadow of the
 * activity that launched it. The second test builds no screen and only checks that each card in
 * ten catalogues names an action id that ActionRegistry resolves to a non-null pose array.
 */
package daily.yoga.workout.beginner.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.excercise.special.SpecialExerciseActivity;
import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class MoreCourseActivityTest {

    /**
     * Ordered like the tabs, so index i pairs tab i, pager page i and titles[i]; reordering the
     * tab bar breaks the count and first-card checks.
     */
    private static final CourseCatalog[] TAB_CATALOGS = {CourseCatalog.absCourses, CourseCatalog.legCourses,
            CourseCatalog.armCourses, CourseCatalog.yogaCourses, CourseCatalog.buttCourses,
            CourseCatalog.waistCourses, CourseCatalog.backCourses};

    /**
     * The cast is unchecked, so the id must name a TextView under root; a missing id fails with a
     * NullPointerException rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Seven tabs, each with its catalogue's cards; a card opens its course, which starts in the player. */
    @Test
    public void eachTabListsItsCatalogAndACardOpensItsCourse() {
        // The intent names the app's package and the activity class explicitly; setup() then takes
        // the activity through create, start and resume.
        MoreCourseActivity activity = Robolectric.buildActivity(MoreCourseActivity.class,
                new Intent().setClassName("daily.yoga.workouts.beginner", MoreCourseActivity.class.getName())).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.course_view_page);
        String[] titles = {"Abs", "Legs", "Arms", "Yoga", "Glutes", "Waist", "Back"};
        assertEquals(7, tabs.getTabCount());
        // Declared outside the loop so that afterwards it still holds the last page's list, the
        // Back catalogue, which the click after the loop uses.
        RecyclerView cards = null;
        for (int i = 0; i < 7; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).view.performClick();
            // Advancing the main looper 100 ms runs the work the tab click queued before the
            // page's fragment view is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            cards = ((CoursePagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.course_category);
            CourseItem[] items = TAB_CATALOGS[i].getItems();
            // Checking the count and the first card together ties the page to its own catalogue,
            // not just to any list of the same size.
            assertEquals(items.length, cards.getAdapter().getItemCount());
            View first = cards.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(activity.getString(items[0].getTitleRes()), text(first, R.id.course_title));
            assertEquals(activity.getString(items[0].getLevelRes()), text(first, R.id.course_level));
        }

        // Back tab, second card: Back Workout, Intermediate I.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());
        int courseId = ActionList.backIntermediate1.getId();
        // The course screen receives the workout id under the extra "day", while the player
        // further down expects it under "day_id".
        assertEquals(courseId, intent.getIntExtra("day", 0));

        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        View root = special.getWindow().getDecorView();
        assertEquals("Back Workout", text(root, R.id.title_bar_text));
        assertEquals("Back Workout", text(root, R.id.special_head_title));
        assertEquals("Intermediate I", text(root, R.id.special_head_desc));
        ImageView banner = special.findViewById(R.id.special_head_image);
        assertEquals(R.drawable.back_workout_intermediate1, shadowOf(banner.getDrawable()).getCreatedFromResId());
        RecyclerView poses = special.findViewById(R.id.day_recycler_view);
        // The list has one row more than the course has poses, so a course of n poses shows n + 1
        // rows.
        assertEquals(ActionRegistry.getAction(courseId).getActions().length + 1, poses.getAdapter().getItemCount());

        special.findViewById(R.id.day_start_btn).performClick();
        Intent start = shadowOf(special).getNextStartedActivity();
        assertEquals(SpecialExerciseActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(courseId, start.getIntExtra("day_id", 0));
    }

    /** Every card of every catalogue (the Discover banners too) names a registered workout with poses. */
    @Test
    public void everyCardOpensARegisteredWorkout() {
        CourseCatalog[] all = {CourseCatalog.absCourses, CourseCatalog.absBannerCourses, CourseCatalog.legCourses,
                CourseCatalog.legBannerCourses, CourseCatalog.armCourses, CourseCatalog.yogaCourses,
                CourseCatalog.yogaBannerCourses, CourseCatalog.buttCourses, CourseCatalog.waistCourses,
                CourseCatalog.backCourses};
        for (CourseCatalog catalog : all) {
            for (CourseItem item : catalog.getItems()) {
                // The message is the action id, so a failure names the workout that does not
                // resolve.
                assertNotNull(String.valueOf(item.getActionId()), ActionRegistry.getAction(item.getActionId()).getActions());
            }
        }
    }
}
