/*
 * Shows three fixed top-workout cards whose background image, title and time come from three
 * parallel arrays indexed by adapter position. A tap starts TopWorkoutActivity for the matching
 * action list entry. The adapter keeps the context it was given, and the holders use it both to
 * look up strings and to launch the activity. The item count, the array lengths and the cases of
 * the click switch have to stay in step.
 */
package daily.yoga.workout.beginner.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workouts.beginner.R;

public class TopWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public TopWorkoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TopWorkoutViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_top_workout_item, parent, false);
        return new TopWorkoutViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Must match the length of the arrays in TopWorkoutViewHolder; a larger count would index
        // past them in bind.
        return 3;
    }

    public class TopWorkoutViewHolder extends RecyclerView.ViewHolder {

        private View backgroundView;

        private TextView titleView;
        private TextView timeView;

        private int[] imageResIds = new int[]{R.drawable.top_warmup, R.drawable.top_yoag, R.drawable.office};
        /**
         * Looked up through the adapter's context when each holder is built, so every new holder
         * reads the three strings again.
         */
        private String[] titles = new String[]{context.getString(R.string.discover_top_warmup_title),
                context.getString(R.string.discover_top_yoga_title),
                context.getString(R.string.discover_top_office_title)};
        private String[] times = new String[]{
                context.getString(R.string.discover_top_warmup_time),
                context.getString(R.string.discover_top_yoga_time),
                context.getString(R.string.discover_top_office_time)
        };

        public TopWorkoutViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.top_bg);
            titleView = itemView.findViewById(R.id.top_title);
            timeView = itemView.findViewById(R.id.top_time);
        }

        public void bind(final int position) {
            backgroundView.setBackgroundResource(imageResIds[position]);
            titleView.setText(titles[position]);
            timeView.setText(times[position]);

            // Here the whole item view takes the tap rather than only the background view, and
            // each bind replaces the listener.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0, 1 and 2 map to the warm-up, yoga and office entries, in the
                    // same order as the arrays above; any other position does nothing.
                    switch (position) {
                        case 0:
                            context.startActivity(TopWorkoutActivity.createIntent(context, 0, ActionList.TOP_WARMUP.getId()));
                            break;
                        case 1:
                            context.startActivity(TopWorkoutActivity.createIntent(context, 0, ActionList.TOP_YOGA.getId()));
                            break;
                        case 2:
                            context.startActivity(TopWorkoutActivity.createIntent(context, 0, ActionList.TOP_OFFICE.getId()));
                            break;
                    }
                }
            });
        }
    }
}
