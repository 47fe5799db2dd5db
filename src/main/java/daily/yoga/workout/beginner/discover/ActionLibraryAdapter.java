/*
 * Fills a RecyclerView with five fixed tiles for body-part pose libraries and opens the matching
 * list when a tile is tapped. onCreateViewHolder inflates discover_action_item into an
 * ActionLibraryHolder, and onBindViewHolder hands the position to bindAction, which sets the image
 * and title and attaches the click listener. The position is the shared key: it indexes
 * libraryImageRes, libraryTitles and the switch in onClick. All three must therefore list the
 * parts in the same order (abs, glute, arm, leg, chest).
 */
package daily.yoga.workout.beginner.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.wlibrary.PartActivity;
import daily.yoga.workouts.beginner.R;

public class ActionLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Drawables for the tiles; the length of this array sets getItemCount. An added entry also
     * needs a title and a switch case at the same index, or bindAction reads past the end of
     * libraryTitles.
     */
    private int[] libraryImageRes = {
            R.drawable.library_abs, R.drawable.library_glute, R.drawable.library_arm ,R.drawable.library_leg, R.drawable.library_chest
    };
    /**
     * Context given to the constructor; holders use it to resolve title strings and to start
     * PartActivity.
     */
    private Context context;

    public ActionLibraryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return libraryImageRes.length;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ActionLibraryHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ActionLibraryHolder) holder).bindAction(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_action_item, parent, false);
        return new ActionLibraryHolder(itemView);
    }

    public class ActionLibraryHolder extends RecyclerView.ViewHolder {
        private View bgView;
        private ImageView imageView;
        private TextView titleView;
        /**
         * Titles are resolved once per holder, when it is created, from the adapter's context;
         * index i names the tile drawn from libraryImageRes[i].
         */
        private String[] libraryTitles = {
                context.getString(R.string.library_abs),
                context.getString(R.string.library_glute),
                context.getString(R.string.library_arm),
                context.getString(R.string.library_leg),
                context.getString(R.string.library_chest)
        };

        public ActionLibraryHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.discover_action_bg);
            imageView = (ImageView)itemView.findViewById(R.id.discover_action_image);
            titleView = (TextView)itemView.findViewById(R.id.discover_action_title);
        }

        /**
         * Position is final so the click listener can read it. Each bind replaces the listener, so
         * a recycled holder opens the part for its current position, not an earlier one.
         */
        public void bindAction(final int position) {
            imageView.setImageResource(libraryImageRes[position]);
            titleView.setText(libraryTitles[position]);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Each case starts PartActivity with entry 0, that part's list id and its
                    // title string; for example, position 2 opens LIBRARY_ARM titled library_arm.
                    // Positions above 4 do nothing, and they cannot occur while getItemCount is 5.
                    switch (position) {
                        case 0:
                            intent = PartActivity.createIntent(context, 0, ActionList.LIBRARY_ABS.getId(), context.getString(R.string.library_abs));
                            context.startActivity(intent);
                            break;
                        case 1:
                            intent = PartActivity.createIntent(context, 0, ActionList.LIBRARY_GLUTE.getId(), context.getString(R.string.library_glute));
                            context.startActivity(intent);
                            break;
                        case 2:
                            intent = PartActivity.createIntent(context, 0, ActionList.LIBRARY_ARM.getId(), context.getString(R.string.library_arm));
                            context.startActivity(intent);
                            break;
                        case 3:
                            intent = PartActivity.createIntent(context, 0, ActionList.LIBRARY_LEG.getId(), context.getString(R.string.library_leg));
                            context.startActivity(intent);
                            break;
                        case 4:
                            intent = PartActivity.createIntent(context, 0, ActionList.LIBRARY_CHEST.getId(), context.getString(R.string.library_chest));
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
