/*
 * Top-level Gson target for a diet asset; its diet key holds one DayMeals per plan day, which
 * loadDiet() picks by index.
 */
package daily.yoga.workout.beginner.meal;

import java.util.ArrayList;

public class WeeklyDiet {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("diet")
    private ArrayList<DayMeals> diet = null;

    public ArrayList<DayMeals> getDiet() {
        return diet;
    }

}
