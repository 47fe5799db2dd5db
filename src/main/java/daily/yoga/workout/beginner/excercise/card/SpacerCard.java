/*
 * Builds a plain full-width view 16 dp tall, converted to pixels by AppUtils.dpToPx, to separate
 * cards; it has nothing to bind.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.o.AppUtils;

/**
 * Empty card as a spacer between cards
 */
public class SpacerCard extends ExerciseCard {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Context context = WorkoutApplication.getAppContext();
        // Created in code rather than inflated, so the inflater and parent are unused, and the
        // view takes the application context.
        View spacer = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(16.0F));
        spacer.setLayoutParams(layoutParams);
        return spacer;
    }

    @Override
    public void bindView(View cardView) {

    }
}
