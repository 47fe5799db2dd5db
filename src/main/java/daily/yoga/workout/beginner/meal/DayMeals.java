package daily.yoga.workout.beginner.meal;

import java.util.ArrayList;

/**
 * One day's meals parsed from a diet JSON asset; each list holds the item lines of one meal, keyed
 * by the names in the annotations, e.g. "second_breakfast".
 */
public class DayMeals {

    @c.c.c.v.a_2
    @c.c.c.v.c_2("breakfast")
    private ArrayList<String> breakfast = null;
    @c.c.c.v.a_2
    @c.c.c.v.c_2("dinner")
    private ArrayList<String> dinner = null;
    @c.c.c.v.a_2
    @c.c.c.v.c_2("lunch")
    private ArrayList<String> lunch = null;
    @c.c.c.v.a_2
    @c.c.c.v.c_2("second_breakfast")
    private ArrayList<String> secondBreakfast = null;

    public ArrayList<String> getBreakfast() {
        return breakfast;
    }


    public ArrayList<String> getDinner() {
        return dinner;
    }


    public ArrayList<String> getLunch() {
        return lunch;
    }


    public ArrayList<String> getSecondBreakfast() {
        return secondBreakfast;
    }

}
