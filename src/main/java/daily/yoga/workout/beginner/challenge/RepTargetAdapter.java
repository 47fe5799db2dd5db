/*
 * Shows a grid of six rep counts for the squat and push-up challenges, working like the plank
 * grid. A tap sets selectedIndex and selectedReps together and rebinds all rows. ChallengeActivity
 * reads selectedReps when the challenge starts. The shown text comes from a fixed label array that
 * must stay in step with repValues.
 */
package daily.yoga.workout.beginner.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

public class RepTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private, unlike selectedReps. It starts at 1, so row 1 (20 reps) shows as selected and
     * matches the default selectedReps.
     */
    private int selectedIndex = 1;
    public int selectedReps = 20;
    public int[] repValues = {15, 20, 30, 40, 50, 60};

    /**
     * The context argument is not stored, since the labels here are plain strings.
     */
    public RepTargetAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepTargetHolder newHolder = (RepTargetHolder)holder;
        newHolder.bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_target_item, parent, false);
        final RepTargetHolder holder = new RepTargetHolder(view);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the holder is reused for other rows.
                // The layout position stays valid while the rebind below is pending.
                selectedIndex = holder.getLayoutPosition();
                selectedReps = repValues[selectedIndex];
                holder.background.setSelected(true);
                holder.labelView.setSelected(true);
                // Rebinds all six rows so the row selected before loses its highlight.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // Matches the six entries of repValues and labels.
        return 6;
    }

    public class RepTargetHolder extends RecyclerView.ViewHolder {

        private View background;
        private TextView labelView;

        /**
         * Text for each row, in the same order as repValues: labels[i] is shown for repValues[i].
         */
        private String[] labels = {
                "15",
                "20",
                "30",
                "40",
                "50",
                "60",
        };

        public RepTargetHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.challenge_target_bg);
            labelView = (TextView)itemView.findViewById(R.id.challenge_target_text);
        }

        /**
         * The highlight follows selectedIndex on every bind, which clears any state left from the
         * row this holder showed before.
         */
        public void bindItem(int position) {
            labelView.setText(labels[position]);
            if (position == selectedIndex) {
                background.setSelected(true);
                labelView.setSelected(true);
            } else {
                background.setSelected(false);
                labelView.setSelected(false);
            }
        }
    }
}
