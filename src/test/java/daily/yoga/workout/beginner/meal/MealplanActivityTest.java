/*
 * Robolectric test of the meal plan. A 30-day grid opens a daily diet screen for the tapped day.
 * Its meal texts are checked against the first item of the same day in the bundled JSON assets,
 * once for the normal diet and once for the vegetarian one after switching tabs.
 */
package daily.yoga.workout.beginner.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;

import daily.yoga.workouts.beginner.R;

@RunWith(RobolectricTestRunner.class)
public class MealplanActivityTest {

    /**
     * Reads an asset shaped as an object whose "diet" array holds one object per day, starting at
     * index 0. Each day object has one array per meal. Returns the first string of that meal, so
     * day 2 is the screen titled "Day 3".
     */
    private static String firstItem(String asset, int day, String meal) throws Exception {
        JsonArray days = new JsonParser().parse(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets()
                .open(asset), "UTF-8")).getAsJsonObject().getAsJsonArray("diet");
        return days.get(day).getAsJsonObject().getAsJsonArray(meal).get(0).getAsString();
    }

    @Test
    public void dayOfTheGridShowsItsMealsNormalAndVegetarian() throws Exception {
        MealplanActivity plan = Robolectric.buildActivity(MealplanActivity.class).setup().get();
        RecyclerView grid = plan.findViewById(R.id.rv_diet_days);
        // One cell per day of the 30-day plan.
        assertEquals(30, grid.getAdapter().getItemCount());
        // Adapter position 2 is the third day, which is why the screen below is titled "Day 3".
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent day3 = shadowOf(plan).getNextStartedActivity();

        DailyDietActivity diet = Robolectric.buildActivity(DailyDietActivity.class, day3).setup().get();
        assertEquals("Day 3", ((TextView) diet.findViewById(R.id.title_bar_text)).getText().toString());
        String breakfast = ((TextView) diet.findViewById(R.id.tv_diet_breakfast)).getText().toString();
        // Each meal text is expected to start with a "▸ " bullet followed by the first listed
        // food.
        assertTrue(breakfast.startsWith("\u25b8 " + firstItem("json/diet_en.json", 2, "breakfast")));
        String dinner = ((TextView) diet.findViewById(R.id.tv_diet_dinnner)).getText().toString();
        assertTrue(dinner.startsWith("\u25b8 " + firstItem("json/diet_en.json", 2, "dinner")));

        // The vegetarian tab switches the screen to the diet_vegans asset for the same day.
        diet.findViewById(R.id.diet_tab_vegetarian).performClick();
        String lunch = ((TextView) diet.findViewById(R.id.tv_diet_lunch)).getText().toString();
        assertTrue(lunch.startsWith("\u25b8 " + firstItem("json/diet_vegans_en.json", 2, "lunch")));
    }
}
