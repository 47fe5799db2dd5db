/*
 * Lists the three challenges as cards followed by one footer row, four rows in all. Rows 0 to 2
 * are cards whose banner, title and description come from arrays indexed by row. Tapping a card
 * opens ChallengeActivity with the row number as its challenge type. The array order must
 * therefore match that screen's cases: 0 plank, 1 squat, 2 push-up. The last row uses the footer
 * layout and is never bound.
 */
package daily.yoga.workout.beginner.challenge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

public class ChallengeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public ChallengeListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The footer is always the last row, which is row 3 of the fixed four.
     */
    private boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks the footer and 0 marks a card. onCreateViewHolder picks the layout
        // from this value.
        return isFooterPosition(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is skipped because bindItem would index the three-element arrays with 3 and
        // throw ArrayIndexOutOfBoundsException.
        if (!isFooterPosition(position)) {
            ChallengeItemHolder itemHolder = (ChallengeItemHolder) holder;
            itemHolder.bindItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.challenge_workout_item, parent, false);
            return new ChallengeItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.challenge_item_footer, parent, false);
            // The footer also gets a ChallengeItemHolder, so both view types share one holder
            // class. Its view lookups run against the footer layout, but bindItem is never called
            // for it.
            return new ChallengeItemHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three cards plus the footer. Adding a challenge means raising this count and
        // extending all three holder arrays together.
        return 4;
    }

    public class ChallengeItemHolder extends RecyclerView.ViewHolder {

        /**
         * Built per holder from the adapter's context. Each array index equals the challenge type
         * passed on tap.
         */
        private int[] bannerResIds = {
                R.drawable.challenge_plank_banner,
                R.drawable.challenge_squat_banner,
                R.drawable.challenge_pushup_banner
        };
        private String[] titles = {
                context.getString(R.string.challenge_plank),
                context.getString(R.string.challenge_squat),
                context.getString(R.string.challenge_pushup)
        };
        private String[] descriptions = {
                context.getString(R.string.challenge_plank_desc),
                context.getString(R.string.challenge_squat_desc),
                context.getString(R.string.challenge_pushup_desc)
        };


        private ImageView bannerView;
        private TextView titleView;
        private TextView descView;

        public ChallengeItemHolder(View itemView) {
            super(itemView);
            bannerView = (ImageView) itemView.findViewById(R.id.banner_item);
            titleView = (TextView) itemView.findViewById(R.id.challenge_workout_title);
            descView = (TextView) itemView.findViewById(R.id.challenge_workout_desc);
        }

        /**
         * Each bind installs a fresh listener that captures this row's position, so a recycled
         * holder opens the challenge of the row it currently shows.
         */
        public void bindItem(final int position) {
            bannerView.setImageResource(bannerResIds[position]);
            titleView.setText(titles[position]);
            descView.setText(descriptions[position]);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ChallengeActivity.createIntent(context, position);
                    context.startActivity(intent);
                }
            });
        }
    }
}
