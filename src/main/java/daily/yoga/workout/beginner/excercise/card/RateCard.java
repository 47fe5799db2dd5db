/*
 * Inflates the rate card and wires its two buttons: feedback starts FeedbackActivity and rate
 * calls AppUtils.openAppStorePage, both from the application context rather than an activity.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.me.FeedbackActivity;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workouts.beginner.R;

public class RateCard extends ExerciseCard {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        // Returned unattached; CardManager adds it to the container after every card is inflated.
        return inflater.inflate(R.layout.exercise_finish_rate_card, parent, false);
    }

    private void openFeedback(){
        Context context = WorkoutApplication.getAppContext();
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws an exception.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openRateDialog(){
        AppUtils.openAppStorePage(WorkoutApplication.getAppContext());
    }

    @Override
    public void bindView(View cardView) {
        // Both ids must be present in the inflated card layout, or the listener calls below fail
        // on a null view.
        View feedback = cardView.findViewById(R.id.rate_card_feedback);
        View rate = cardView.findViewById(R.id.rate_card_rate);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRateDialog();
            }
        });
    }
}
