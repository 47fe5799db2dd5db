/*
 * Inflates the share card and makes the whole card clickable; each tap posts the single ShareEvent
 * instance on the default EventBus, where a registered subscriber handles the sharing.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.excercise.event.ShareEvent;
import daily.yoga.workouts.beginner.R;

/**
 * share the progress after exercise
 */
public class ShareCard extends ExerciseCard {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Returned unattached so CardManager can add it to the container itself.
        return inflater.inflate(R.layout.exercise_finish_share_card, parent, false);
    }

    private void postShareEvent(){
        EventBus.getDefault().post(ShareEvent.INSTANCE);
    }

    @Override
    public void bindView(View cardView) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShareEvent();
            }
        });
    }
}
