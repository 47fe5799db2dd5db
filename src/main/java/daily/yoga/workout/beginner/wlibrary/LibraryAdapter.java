/*
 * Shows a RecyclerView list whose rows are either an ad banner or a body-part entry, chosen by
 * each item's type field: type 0 gets the banner layout and type 1 the library item layout.
 * Binding a library row maps the item's part number (1 to 8) to a title string, an icon and a
 * click listener. That listener opens PartActivity with the matching ActionList id and the same
 * title. Banner rows only get a one-time style reset on their first bind.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.data.ActionDataHolder;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the adapter reads the caller's list directly; changes to it show only
     * after a matching notify call on the adapter.
     */
    private final List<ActionDataHolder.LibraryItem> items;

    public LibraryAdapter(List<ActionDataHolder.LibraryItem> list) {
        this.items = list;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The returned type is what onCreateViewHolder receives, so an item's type must be 0 or 1 to
     * get a holder.
     */
    public int getItemViewType(int position) {
        return this.items.get(position).type;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen by view type in onCreateViewHolder, decides which binding runs;
        // the banner holder needs no item data.
        if (holder instanceof LibraryViewHolder) {
            LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
            // The item is stored on the holder before bindPart, which reads its part number.
            libraryViewHolder.libraryPart = this.items.get(position);
            libraryViewHolder.bindPart();
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).hideBackgrounds();
        }
    }

    /**
     * Type 0 inflates the ad banner layout and type 1 the body-part row; both use attachToRoot
     * false because RecyclerView attaches the row view itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
            return new AdViewHolder(v);
        } else if (viewType != 1) {
            return null;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_library_item, parent, false);
            return new LibraryViewHolder(v);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on the first hideBackgrounds call so that a recycled banner holder is not restyled
         * on later binds; it stays set for the holder's lifetime.
         */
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

    public class LibraryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView; bindPart puts the click listener on it.
         */
        public View itemView;
        /**
         * Taken from the row view in the constructor; used for the string lookups and for starting
         * PartActivity.
         */
        private Context context;
        public ActionDataHolder.LibraryItem libraryPart;
        public TextView titleView;
        public ImageView iconView, unlockIconView;

        public LibraryViewHolder(View v) {
            super(v);
            context = v.getContext();
            this.itemView = v;
            this.titleView = v.findViewById(R.id.workout_item_title);
            this.iconView = v.findViewById(R.id.workout_item_icon);
            this.unlockIconView = v.findViewById(R.id.library_item_unlock_icon);

        }

        /**
         * The row is rebuilt on every bind: each case sets the title, icon and a new click
         * listener. Example: part 3 shows library_arm with the arm drawable, and a tap starts
         * PartActivity with ActionList.ARM's id and the library_arm string. A part outside 1 to 8
         * matches no case, so only the arrow is set and a recycled holder keeps its earlier title,
         * icon and listener.
         */
        public void bindPart() {
            // The arrow is set for every part, before the switch.
            unlockIconView.setImageResource(R.drawable.right_arrow);

            switch (libraryPart.part) {
                case 1://Abs
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    // The new listener replaces the previous one, so a recycled row opens the part
                    // it now shows.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title passed to PartActivity is the same string shown in the
                            // row, and the second argument is 0 for every part.
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.ABS.getId(),
                                    context.getString(R.string.library_abs));
                            context.startActivity(intent);

                        }
                    });
                    break;
                case 2://Glute
                    titleView.setText(context.getString(R.string.library_glute));
                    iconView.setImageResource(R.drawable.library_glute);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context, 0,
                                    ActionList.GLUTE.getId(),
                                    context.getString(R.string.library_glute));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3://Arm
                    titleView.setText(context.getString(R.string.library_arm));
                    iconView.setImageResource(R.drawable.library_arm);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.ARM.getId(),
                                    context.getString(R.string.library_arm));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 4://LEG
                    titleView.setText(context.getString(R.string.library_leg));
                    iconView.setImageResource(R.drawable.library_leg);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.LEG.getId(),
                                    context.getString(R.string.library_leg));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 5://chest
                    titleView.setText(context.getString(R.string.library_chest));
                    iconView.setImageResource(R.drawable.library_chest);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.CHEST.getId(),
                                    context.getString(R.string.library_chest));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 6://waist
                    titleView.setText(context.getString(R.string.library_waist));
                    iconView.setImageResource(R.drawable.library_waist);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.WAIST.getId(),
                                    context.getString(R.string.library_waist));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 7://back
                    titleView.setText(context.getString(R.string.library_back));
                    iconView.setImageResource(R.drawable.library_back);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.BACK.getId(),
                                    context.getString(R.string.library_back));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 8://yoga
                    titleView.setText(context.getString(R.string.library_yoga));
                    iconView.setImageResource(R.drawable.library_yoga);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PartActivity.createIntent(
                                    context,
                                    0,
                                    ActionList.YOGA.getId(),
                                    context.getString(R.string.library_yoga));
                            context.startActivity(intent);
                        }
                    });
                    break;
            }

        }

    }
}
