/*
 * Feeds a RecyclerView a list of DayItem rows and picks each row's layout from the item's
 * viewType: 0 is a banner, 1 a day tile, 2 a custom-plan row and 3 a reset row. onCreateViewHolder
 * builds the holder for that type, and onBindViewHolder dispatches on the holder's class, so a
 * type code and its holder class must stay paired. Day tiles show the day number, a colour scheme
 * chosen by the highlighted flag, and a done icon, a rest icon or a progress ring; tapping one
 * opens DayProActivity for that day. The plan and reset rows open a confirmation dialog whose
 * confirm calls the ActionListener given to the constructor.
 */
package daily.yoga.workout.beginner.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.white.progressview.CircleProgressView;

import daily.yoga.workout.beginner.DayProActivity;
import daily.yoga.workout.beginner.data.AdvanceWorkoutData.DayItem;
import daily.yoga.workout.beginner.dialog.ResetWorkoutDialog;
import daily.yoga.workout.beginner.dialog.WorkoutPlanDialog;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class AdvanceWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned directly from the constructor argument, so this is the caller's list object; each
     * element's viewType decides which holder is created for it.
     */
    private final List<DayItem> items;
    /**
     * Called only from the plan and reset dialogs' confirm callbacks, with no null check, so it
     * must be non-null whenever rows of type 2 or 3 exist.
     */
    private ActionListener listener;

    /**
     * onPrimaryAction fires after the reset dialog is confirmed, and onSecondaryAction after the
     * workout plan dialog is confirmed.
     */
    public interface ActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    public AdvanceWorkoutAdapter(List<DayItem> items, ActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // The returned value is passed to onCreateViewHolder as its type, which maps only 0 to 3;
        // any other value makes it return null, so items must carry one of those codes.
        return items.get(pos).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Only day tiles read the item at pos; the other holders bind without any item data.
        if (holder instanceof AdvanceWorkoutAdapter.ItemViewHolder) {
            AdvanceWorkoutAdapter.ItemViewHolder h = (AdvanceWorkoutAdapter.ItemViewHolder) holder;
            // Must be set before bind(), which reads it; a recycled holder gets its new item here
            // each time.
            h.dayItem = items.get(pos);
            h.bind();
        } else if (holder instanceof AdvanceWorkoutAdapter.NativeAdViewHolder) {
            ((AdvanceWorkoutAdapter.NativeAdViewHolder) holder).hideAdBackgrounds();
            Log.d("snow", "BannerFBViewHolder  UnifiedNativeAdView ~~~~~");

        } else if (holder instanceof AdvanceWorkoutAdapter.AdBannerViewHolder) {
            Log.d("snow", "BannerAdmobViewHolder  UnifiedNativeAdView ~~~~~");
            ((AdvanceWorkoutAdapter.AdBannerViewHolder) holder).updateAdView();
        } else if (holder instanceof AdvanceWorkoutAdapter.CustomViewHolder) {
            ((AdvanceWorkoutAdapter.CustomViewHolder) holder).bind();
            Log.d("snow", "CustomViewHolder  CustomView ~~~~~");
        } else if (holder instanceof AdvanceWorkoutAdapter.ResetViewHolder) {
            ((AdvanceWorkoutAdapter.ResetViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Type codes map to layouts here: 0 banner, 1 advance day tile, 2 custom plan row, 3 reset
        // row.
        if (type == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_fragment_ad_banner, viewGroup, false);
            return new AdvanceWorkoutAdapter.AdBannerViewHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_advance_fragment_item, viewGroup, false);
            return new ItemViewHolder(view);
        } else if (type == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_fragment_item_custom, viewGroup, false);
            return new CustomViewHolder(view);
        } else if (type == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_fragment_item_reset, viewGroup, false);
            return new ResetViewHolder(view);
        }
        return null;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public View itemRoot;
        public TextView titleView;
        public View progressBlock;
        public ImageView iconView;
        public CircleProgressView progressView;
        public TextView progressText;

        public TextView progressSignText;
        public DayItem dayItem;

        /**
         * Child views are looked up once per holder, so bind() can reuse them on every recycle.
         */
        public ItemViewHolder(View root) {
            super(root);
            context = root.getContext();
            itemRoot = root;
            titleView = root.findViewById(R.id.workout_item_title);
            progressBlock = root.findViewById(R.id.workout_item_progress_block);
            iconView = root.findViewById(R.id.workout_item_icon);
            progressView = root.findViewById(R.id.workout_item_progress);
            progressText = root.findViewById(R.id.workout_item_progress_str);
            progressSignText = root.findViewById(R.id.workout_item_progress_str_sign);
        }

        /**
         * The title formats common_day with the day as a string, e.g. day 7 passes "7". The click
         * listener reads the dayItem field when tapped, not when bound, so it always opens the day
         * the holder currently shows.
         */
        public void bind() {
            titleView.setText(context.getString(R.string.common_day, String.valueOf(dayItem.day)));
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DayProActivity.createIntent(context, 0, dayItem.day);
                    context.startActivity(intent);
                }
            });

            // Both branches set every colour and the background, because holders are recycled;
            // without the else, a highlighted tile's white title and red progress colours would
            // carry over to a plain tile reusing the same holder.
            if (dayItem.highlighted) {
                itemRoot.setBackgroundResource(R.drawable.workout_fragment_item_green_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.white));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutRedItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutRedItemProgress));
            } else {
                itemRoot.setBackgroundResource(R.drawable.workout_fragment_item_white_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.workoutWhiteItemTitle));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
            }
            // Completion wins over rest: an item with progress 100 and isRest true shows the done
            // icon. Each branch sets the visibility of both the progress block and the icon so a
            // recycled holder never shows both.
            if (dayItem.progress == 100) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.daygreen_done_icon);
            } else if (dayItem.isRest) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (dayItem.highlighted) {
                    iconView.setImageResource(R.drawable.day_rest_icon_white);
                } else {
                    iconView.setImageResource(R.drawable.day_rest_icon_green);
                }
            } else {
                progressBlock.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                progressView.setProgress(dayItem.progress);
                progressText.setText(String.valueOf(dayItem.progress));
            }

        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private View adIconView;
        private View adBodyView;
        private View adCtaView;

        private boolean adUpdated;

        /**
         * Guarded by adUpdated so it does its work once per holder; later binds of the same holder
         * return immediately.
         */
        public void hideAdBackgrounds() {
            if (adUpdated) {
                return;
            }
            adUpdated = true;
            // fully transparent white
            adIconView.setBackgroundColor(16777215);
            adBodyView.setBackgroundColor(16777215);
            adCtaView.setBackgroundColor(16777215);

            // Zero minimum widths let these views shrink to their content instead of keeping a
            // reserved width.
            adIconView.setMinimumWidth(0);
            adBodyView.setMinimumWidth(0);
            adCtaView.setMinimumWidth(0);
        }

        protected NativeAdViewHolder() {
            super(null);
        }
    }


    public class AdBannerViewHolder extends RecyclerView.ViewHolder {

        private boolean adShown;

        public AdBannerViewHolder(View root) {
            super(root);
        }

        /**
         * adShown makes this run past the guard only on the first bind of each holder; after that
         * it only writes the first log line.
         */
        public void updateAdView() {
            Log.d("snow", "UnifiedNativeAdView start updateView~~~~~");
            if (adShown) {
                return;
            }
            adShown = true;
            Log.d("snow", "UnifiedNativeAdView start 2222~~~~~");
            try {
                Log.d("snow", "UnifiedNativeAdView start 4444~~~~~");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public View container;

        public CustomViewHolder(View root) {
            super(root);
            container = root;
            TextView titleView = root.findViewById(R.id.workout_item_title);
            context = root.getContext();
        }

        /**
         * Replaces the row's click listener on every bind; confirming the WorkoutPlanDialog calls
         * listener.onSecondaryAction().
         */
        public void bind() {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new WorkoutPlanDialog(context, new WorkoutPlanDialog.WorkoutPlanListener() {
                        @Override
                        public void onConfirm() {
                            listener.onSecondaryAction();
                        }
                    }).show();
                }
            });
        }

    }

    public class ResetViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public View container;

        public ResetViewHolder(View root) {
            super(root);
            container = root;
            context = root.getContext();
        }

        /**
         * Replaces the row's click listener on every bind; confirming the ResetWorkoutDialog calls
         * listener.onPrimaryAction().
         */
        public void bind() {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ResetWorkoutDialog(context, new ResetWorkoutDialog.ResetWorkoutListener() {
                        @Override
                        public void onConfirm() {
                            listener.onPrimaryAction();
                        }
                    }).show();
                }
            });
        }
    }
}
