/*
 * Binds a list of DayItem rows from WorkoutData to a RecyclerView, choosing the layout from each
 * item's viewType: 0 banner, 1 day tile, 2 custom plan row, 3 reset row. onCreateViewHolder
 * creates the holder for a type and onBindViewHolder dispatches by holder class, so both must
 * agree. Day tiles use a purple or white scheme depending on the highlighted flag, show a done
 * icon, a rest icon or a progress ring, and open DayActivity for their day when tapped. The plan
 * and reset rows show a confirmation dialog whose confirm forwards to the ActionListener passed
 * in.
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

import daily.yoga.workout.beginner.DayActivity;
import daily.yoga.workout.beginner.data.WorkoutData.DayItem;
import daily.yoga.workout.beginner.dialog.ResetProgressDialog;
import daily.yoga.workout.beginner.dialog.WorkoutPlanDialog;
import daily.yoga.workouts.beginner.R;

import java.util.List;

public class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list object as passed in; each element's viewType selects the holder
     * created for its position.
     */
    private final List<DayItem> items;
    /**
     * Invoked only from dialog confirm callbacks without a null check, so it must be non-null when
     * plan or reset rows are present.
     */
    private ActionListener listener;

    /**
     * onPrimaryAction follows a confirmed ResetProgressDialog, and onSecondaryAction a confirmed
     * WorkoutPlanDialog.
     */
    public interface ActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    public WorkoutAdapter(List<DayItem> items, ActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // onCreateViewHolder handles only codes 0 to 3 and returns null otherwise, so every item
        // needs one of those values.
        return items.get(pos).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Day tiles are the only holders that receive the item; the rest bind from their own state
        // alone.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            // Set before bind(), which reads it, so a recycled holder shows the item now at pos.
            h.dayItem = items.get(pos);
            h.bind();
        } else if (holder instanceof WorkoutAdapter.NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).hideAdBackgrounds();
            Log.d("snow", "BannerFBViewHolder  UnifiedNativeAdView ~~~~~");

        } else if (holder instanceof AdBannerViewHolder) {
            Log.d("snow", "BannerAdmobViewHolder  UnifiedNativeAdView ~~~~~");
            ((AdBannerViewHolder) holder).updateAdView();
        } else if (holder instanceof CustomViewHolder) {
            ((CustomViewHolder) holder).bind();
            Log.d("snow", "CustomViewHolder  CustomView ~~~~~");
        } else if (holder instanceof ResetViewHolder) {
            ((ResetViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Codes map to layouts: 0 banner, 1 standard day tile, 2 custom plan row, 3 reset row.
        if (type == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_fragment_ad_banner, viewGroup, false);
            return new AdBannerViewHolder(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_fragment_item, viewGroup, false);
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
         * Views are found once per holder and reused across every later bind.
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
         * The title formats common_day with the day number as text, e.g. day 3 gives "3". The
         * click handler reads the dayItem field at tap time, so after recycling it opens the
         * current day rather than the one first bound.
         */
        public void bind() {
            titleView.setText(context.getString(R.string.common_day, String.valueOf(dayItem.day)));
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DayActivity.createIntent(context, 0, dayItem.day);
                    context.startActivity(intent);
                }
            });

            // Every colour and the background are set in both branches because holders are reused;
            // skipping the else would leave a highlighted tile's colours on a plain tile that
            // reuses the holder.
            if (dayItem.highlighted) {
                itemRoot.setBackgroundResource(R.drawable.workout_fragment_item_purple_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.white));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutRedItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutRedItemProgress));
            } else {
                itemRoot.setBackgroundResource(R.drawable.workout_fragment_item_white_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.workoutWhiteItemTitle));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutproWhiteItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
            }
            // Progress 100 takes precedence over isRest, so a finished rest day shows the done
            // icon. Each branch sets both visibilities so the progress block and the icon are
            // never left showing together.
            if (dayItem.progress == 100) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.dayblue_done_icon);
            } else if (dayItem.isRest) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (dayItem.highlighted) {
                    iconView.setImageResource(R.drawable.day_rest_icon_white);
                } else {
                    iconView.setImageResource(R.drawable.day_rest_icon_blue);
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
         * adUpdated limits this to one run per holder; repeated binds return at once.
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

            // Zero minimum widths allow these views to shrink to their content.
            adIconView.setMinimumWidth(0);
            adBodyView.setMinimumWidth(0);
            adCtaView.setMinimumWidth(0);
        }

        protected NativeAdViewHolder() {
            super(null);
        }
    }


    public class AdBannerViewHolder extends RecyclerView.ViewHolder {

        public AdBannerViewHolder(View root) {
            super(root);
        }

        /**
         * Unlike the advance adapter's version, this has no once-only flag, so every bind writes
         * all four log lines.
         */
        public void updateAdView() {
            Log.d("snow", "UnifiedNativeAdView start updateView~~~~~");
            Log.d("snow", "UnifiedNativeAdView start 2222~~~~~");
            Log.d("snow", "UnifiedNativeAdView start 4444~~~~~");
            try {
                Log.d("snow", "UnifiedNativeAdView start 5444~~~~~");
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
         * Sets a fresh click listener on each bind; confirming the WorkoutPlanDialog calls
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
         * Sets a fresh click listener on each bind; confirming the ResetProgressDialog calls
         * listener.onPrimaryAction().
         */
        public void bind() {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ResetProgressDialog(context, new ResetProgressDialog.ResetProgressListener() {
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
