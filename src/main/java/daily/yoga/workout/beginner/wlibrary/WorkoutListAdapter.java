/*
 * Adapts a list of WorkoutItem for a RecyclerView, with an ad banner holder for view type 0 and a
 * workout row holder for view type 1. The type comes from WorkoutItem.viewType, so every row in
 * one list uses the same type. Binding checks the holder's class, so each holder gets its matching
 * bind method. A workout row shows its action count, and its category picks the title, icon and
 * click target, which is MyWorkoutActionListActivity opened with that body part's ActionList id
 * and the row's workout id.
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

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.data.WorkoutRepository2.WorkoutItem;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class WorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference and never copied, so changes to the caller's list show up after a notify
     * call.
     */
    private final List<WorkoutItem> items;


    /**
     * Holds the ad banner row. Its fields are found once when the holder is created.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private boolean bound;

        private View adIcon;
        private View adTitle;
        private View adDesc;

        public AdViewHolder(View itemView) {
            super(itemView);

            adIcon = itemView.findViewById(R.id.ad_icon);
            adTitle = itemView.findViewById(R.id.ad_title);
            adDesc = itemView.findViewById(R.id.ad_desc);
        }


        /**
         * The bound flag makes the styling run only once per holder, even when RecyclerView binds
         * it again.
         */
        public void bindAd() {
            if (bound) {
                return;
            }
            bound = true;
            // fully transparent white
            adIcon.setBackgroundColor(0x00FFFFFF);
            adTitle.setBackgroundColor(0x00FFFFFF);
            adDesc.setBackgroundColor(0x00FFFFFF);

            // A minimum width of 0 lets each view shrink to its content once the background is
            // cleared.
            adIcon.setMinimumWidth(0);
            adTitle.setMinimumWidth(0);
            adDesc.setMinimumWidth(0);

        }


    }

    public class WorkoutViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by onBindViewHolder before bindItem runs. bindItem reads it without a null check.
         */
        public WorkoutItem item;
        private Context context;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public ImageView unlockIcon;
        public TextView selectorView;
        public WorkoutViewHolder(final View rootView) {
            super(rootView);
            context = rootView.getContext();
            this.rootView = rootView;
            titleView = (TextView)rootView.findViewById(R.id.workout_item_title);
            iconView = (ImageView)rootView.findViewById(R.id.workout_item_icon);
            unlockIcon = (ImageView)rootView.findViewById(R.id.library_item_unlock_icon);
            selectorView = (TextView)rootView.findViewById(R.id.workout_item_selector);

        }

        public void bindItem() {
            unlockIcon.setImageResource(R.drawable.right_arrow);
            // The count label appears only for a positive count, and otherwise it takes no space.
            // For example, 4 gives "4 " followed by the localized unit string.
            if (item.info.getActionCount() > 0) {
                selectorView.setText(item.info.getActionCount() + " " + WorkoutApplication.getAppContext().getResources().getString(R.string.my_workout_action_amount));
                selectorView.setVisibility(View.VISIBLE);
            } else {
                selectorView.setVisibility(View.GONE);
            }
            // Categories 1 to 8 each choose a title, icon and ActionList target. Any other value
            // changes none of them, so a recycled holder keeps what it showed before.
            switch(item.category) {
                case 1:
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads item when tapped, so it uses the item bound last
                            // to this holder.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.ABS.getId(), context.getString(R.string.library_abs), false);
                            context.startActivity(intent);

                        }
                    });


                    break;
                case 2:
                    titleView.setText(context.getString(R.string.library_glute));
                    iconView.setImageResource(R.drawable.library_glute);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.GLUTE.getId(), context.getString(R.string.library_glute), false);
                            context.startActivity(intent);

                        }
                    });

                    break;
                case 3:
                    titleView.setText(context.getString(R.string.library_arm));
                    iconView.setImageResource(R.drawable.library_arm);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.ARM.getId(), context.getString(R.string.library_arm), false);
                            context.startActivity(intent);
                        }
                    });

                    break;
                case 4:
                    titleView.setText(context.getString(R.string.library_leg));
                    iconView.setImageResource(R.drawable.library_leg);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.LEG.getId(), context.getString(R.string.library_leg), false);
                            context.startActivity(intent);
                        }
                    });


                    break;
                case 5:
                    titleView.setText(context.getString(R.string.library_chest));
                    iconView.setImageResource(R.drawable.library_chest);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.CHEST.getId(), context.getString(R.string.library_chest), false);
                            context.startActivity(intent);
                        }
                    });


                    break;
                case 6:
                    titleView.setText(context.getString(R.string.library_waist));
                    iconView.setImageResource(R.drawable.library_waist);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.WAIST.getId(), context.getString(R.string.library_waist), false);

                            context.startActivity(intent);
                        }
                    });


                    break;
                case 7:
                    titleView.setText(context.getString(R.string.library_back));
                    iconView.setImageResource(R.drawable.library_back);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.BACK.getId(), context.getString(R.string.library_back), false);
                            context.startActivity(intent);
                        }
                    });


                    break;
                case 8:
                    titleView.setText(context.getString(R.string.library_yoga));
                    iconView.setImageResource(R.drawable.library_yoga);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.info.getWorkoutId(), 0, ActionList.YOGA.getId(), context.getString(R.string.library_yoga), false);
                            context.startActivity(intent);
                        }
                    });


                    break;
               default:
                    break;
            }
        }
    }

    /**
     * The list is not null-checked here, and getItemCount will fail if it is null.
     */
    public WorkoutListAdapter(final List<WorkoutItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the static viewType for every position, so the list is all ad banners or all
        // workout rows, never both.
        return  WorkoutItem.viewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by position, so each holder gets its own bind method.
        if (holder instanceof WorkoutViewHolder) {
            WorkoutViewHolder viewHolder = (WorkoutViewHolder)holder;
            viewHolder.item = items.get(position);
            viewHolder.bindItem();
        } else if (holder instanceof  AdViewHolder){
            ((AdViewHolder) holder).bindAd();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the ad banner and type 1 a workout row. Any other type returns null, so
        // viewType must be 0 or 1.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
            return new AdViewHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_workout_list_item, parent, false);
            return new WorkoutViewHolder(view);
        }
        return null;

    }
}
