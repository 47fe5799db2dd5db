/*
 * Lists the user's saved workouts in a RecyclerView, each row showing the workout title, its
 * action count and a minutes-and-seconds time taken from the stored timestamp. Every position
 * reports WorkoutRepository.WorkoutItem.TYPE_WORKOUT as its view type, and onCreateViewHolder maps
 * 0 to an ad banner holder and 1 to a workout row holder. Tapping a row looks up the workout's
 * saved actions at that moment. It then opens MyWorkoutActionListActivity in one of two ways,
 * depending on whether any actions exist.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.data.WorkoutRepository;
import daily.yoga.workout.beginner.database.dao.WorkoutActionDao;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class MyWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<WorkoutRepository.WorkoutItem> items;

    public MyWorkoutAdapter(List<WorkoutRepository.WorkoutItem> list) {
        this.items = list;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        // The type is the same for every position, so all rows use the one holder class that
        // onCreateViewHolder picks for this value.
        return WorkoutRepository.WorkoutItem.TYPE_WORKOUT;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyWorkoutViewHolder) {
            Log.d("snow", "my workout onBindViewHolder " + position);
            MyWorkoutViewHolder myWorkoutViewHolder = (MyWorkoutViewHolder) holder;
            // The item is stored before bindWorkout, which reads its info.
            myWorkoutViewHolder.workout = this.items.get(position);
            myWorkoutViewHolder.bindWorkout();
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).hideBackgrounds();
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("snow", "my workout viewType " + viewType);
        if (viewType != 0) {
            if (viewType != 1) {
                return null;
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_workout_item_new, parent, false);
            return new MyWorkoutViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
        return new AdViewHolder(v);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private boolean bound;
        private View iconView;
        private View titleView, descView;

        public AdViewHolder(View v) {
            super(v);
            this.iconView = v.findViewById(R.id.ad_icon);
            this.titleView = v.findViewById(R.id.ad_title);
            this.descView = v.findViewById(R.id.ad_desc);
        }

        public void hideBackgrounds() {
            // The body runs once per holder, because the bound flag stays set across recycling.
            if (this.bound) {
                return;
            }
            this.bound = true;

            // transparent white
            this.iconView.setBackgroundColor(16777215);
            this.titleView.setBackgroundColor(16777215);
            this.descView.setBackgroundColor(16777215);

            this.iconView.setMinimumWidth(0);
            this.titleView.setMinimumWidth(0);
            this.descView.setMinimumWidth(0);
        }
    }

    public class MyWorkoutViewHolder extends RecyclerView.ViewHolder {
        public WorkoutRepository.WorkoutItem workout;
        private Context context;
        public View itemView;
        public TextView titleView, actionAmountView,
                timeView;

        public MyWorkoutViewHolder(View v) {
            super(v);

            context = v.getContext();
            this.itemView = v;
            titleView = v.findViewById(R.id.my_workout_title);
            actionAmountView = v.findViewById(R.id.my_workout_action_amount);
            timeView = v.findViewById(R.id.my_workout_time);
        }

        public void bindWorkout() {
            // Title and action count come straight from info; the count is followed by the
            // localized exercises label from the application context.
            titleView.setText(workout.info.getTitle());
            actionAmountView.setText(String.valueOf(workout.info.getActionCount()) + " " + WorkoutApplication.getAppContext().getString(R.string.my_workout_exercises_times));

            if (workout.info != null) {
                long timeFinished = workout.info.getTimestamp();
                // The timestamp is treated as milliseconds: minutes are whole minutes with no
                // split into hours, and seconds are the remainder. Example: 125000 gives 2 mins 5
                // sec, and 3725000 gives 62 mins 5 sec.
                long time = timeFinished / 1000 / 60;
                long sec = workout.info.getTimestamp() / 1000 % 60;
                timeView.setText(time + " " + WorkoutApplication.getAppContext().getString(R.string.my_workout_list_mins) + " " + sec + " " + WorkoutApplication.getAppContext().getString(R.string.my_workout_list_sec));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The query runs on each tap, so the choice below reflects the actions saved
                    // at tap time.
                    final List<WorkoutCounter> counters = WorkoutActionDao.queryActions(workout.info.getWorkoutId());
                    // With saved actions the list screen opens with a null title and the final
                    // flag true. With none it opens with ActionList.YOGA's id, the yoga title and
                    // the flag false.
                    if (counters.size() > 0) {

                        Intent actionListIntent = MyWorkoutActionListActivity.createIntent(
                                context,
                                workout.info.getWorkoutId(),
                                0,
                                0,
                                null,
                                true);
                        context.startActivity(actionListIntent);
                        // Clears the list returned by this query after the activity has been
                        // started.
                        counters.clear();
                    } else {
                        Intent intent = MyWorkoutActionListActivity.createIntent(
                                context,
                                workout.info.getWorkoutId(),
                                0,
                                ActionList.YOGA.getId(),
                                context.getString(R.string.library_yoga),
                                false);
                        context.startActivity(intent);
                    }


                }
            });


        }
    }

}
