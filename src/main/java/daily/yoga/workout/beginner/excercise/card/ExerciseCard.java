/*
 * Subclasses build a view in createView and wire it in bindView; inflateCard stores that view, so
 * getCardView returns null until it has run.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ExerciseCard {
    private View cardView;

    abstract public View createView(LayoutInflater inflater, ViewGroup parent);
    abstract public void bindView(View cardView);
    View inflateCard(LayoutInflater inflater, ViewGroup container){
        cardView = createView(inflater, container);
        return cardView;
    }

    public View getCardView() {
        return cardView;
    }
}
