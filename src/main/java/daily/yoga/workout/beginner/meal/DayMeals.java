/*
 * Holds one day's menu as four lists of dish strings, which Gson fills from the JSON keys
 * breakfast, dinner, lunch and second_breakfast.
 */
package daily.yoga.workout.beginner.meal;

import java.util.ArrayList;

public class DayMeals {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("breakfast")
    private ArrayList<String> breakfast = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dinner")
    private ArrayList<String> dinner = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lunch")
    private ArrayList<String> lunch = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("second_breakfast")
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
