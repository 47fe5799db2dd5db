package daily.yoga.workout.beginner.meal;

import java.util.ArrayList;

/**
 * Root of a diet JSON asset; "diet" holds one DayMeals per day, indexed from zero.
 */
public class WeeklyDiet {

    @c.c.c.v.a_2
    @c.c.c.v.c_2("diet")
    private ArrayList<DayMeals> diet = null;

    public ArrayList<DayMeals> getDiet() {
        return diet;
    }

}
