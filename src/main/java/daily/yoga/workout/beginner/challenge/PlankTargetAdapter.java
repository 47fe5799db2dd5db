/*
 * Shows a grid of six plank targets with one row selected. selectedIndex marks the highlighted
 * row, and selectedSeconds holds that row's value from targetSeconds. ChallengeActivity reads
 * selectedSeconds when the challenge starts. A tap on a label updates both fields and rebinds
 * every row, so only the new choice stays highlighted.
 */
package daily.yoga.workout.beginner.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

public class PlankTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts at row 1, the 120 entry, matching the default selectedSeconds. The two fields must
     * always change together.
     */
    public int selectedIndex = 1;
    public int selectedSeconds = 120;
    /**
     * Same order as the labels in PlankTargetHolder, and six entries long like getItemCount. Row i
     * shows labels[i] and stands for targetSeconds[i].
     */
    public int[] targetSeconds = {60, 120, 180, 240, 300, 600};

    public PlankTargetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlankTargetHolder newHolder = (PlankTargetHolder)holder;
        newHolder.bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_target_item, parent, false);
        final PlankTargetHolder holder = new PlankTargetHolder(view);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set once per created holder. It reads the holder's current
                // position, not a captured one, so it stays correct after the holder is reused for
                // another row. The layout position is the row the user sees; it stays valid
                // while the rebind below is pending.
                selectedIndex = holder.getLayoutPosition();
                selectedSeconds = targetSeconds[selectedIndex];
                // Highlights the tapped row at once. notifyDataSetChanged then rebinds all rows,
                // and bindItem clears the row that was selected before.
                holder.background.setSelected(true);
                holder.labelView.setSelected(true);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // Must equal the length of targetSeconds and labels, or binding or a tap would index past
        // them.
        return 6;
    }

    public class PlankTargetHolder extends RecyclerView.ViewHolder {

        private View background;
        private TextView labelView;

        private String[] labels = {
                context.getString(R.string.challenge_plank_target_1min),
                context.getString(R.string.challenge_plank_target_2min),
                context.getString(R.string.challenge_plank_target_3min),
                context.getString(R.string.challenge_plank_target_4min),
                context.getString(R.string.challenge_plank_target_5min),
                context.getString(R.string.challenge_plank_target_10min),
        };

        public PlankTargetHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.challenge_target_bg);
            labelView = (TextView)itemView.findViewById(R.id.challenge_target_text);
        }

        /**
         * Selection is recomputed from selectedIndex on every bind, so a recycled holder never
         * keeps a highlight from its previous row.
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
