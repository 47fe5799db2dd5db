/*
 * Binds per-day report entries to list rows, each showing a date label, the formatted workout time
 * and, from API 19, a step count. Backgrounds follow the row's position so the list reads as one
 * rounded card, and the first row carries a today marker.
 */
package daily.yoga.workout.beginner.report;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workouts.beginner.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the caller passes in; it is never copied, so the owner's changes show
     * after a notify call.
     */
    private final List<ReportItem> items;
    private SimpleDateFormat dateFormat;

    public ReportAdapter(List<ReportItem> items) {
        this.items = items;
        dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Turns a day count since the epoch into milliseconds; for example 1 gives 86,400,000 ms,
     * shown as "Jan 02" in an English locale.
     */
    public String formatDate(long days) {
        Date date = new Date(days * 86400000L);
        return dateFormat.format(date);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ReportItem item = items.get(position);
        // The holder's item must be set before bind, which reads it for the date, time and steps.
        itemHolder.item = item;
        itemHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_sub_item, parent, false);
        return new ItemHolder(itemView);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ReportItem item;
        public View itemView;
        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View todayFlag;
        public View stepIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.report_sub_item_title);
            workoutText = (TextView) itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = (TextView) itemView.findViewById(R.id.report_sub_item_step_str);
            todayFlag = itemView.findViewById(R.id.report_sub_item_today_flag);

            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }

        public void bind(int position) {
            int itemCount = getItemCount();

            // A one-row list is both first and last, so that row gets the fully rounded
            // background.
            boolean isLast = position == itemCount - 1;

            // First row rounded on top, last row on the bottom, the rest plain white; every branch
            // sets a background, so a recycled row never keeps a stale one.
            if (position == 0) { //历史数组将时间顺序反置
                if (isLast) {
                    itemView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    itemView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLast) {
                    itemView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    itemView.setBackgroundColor(0xffffffff);
                }
            }

            // Both branches set visibility because holders are reused across positions.
            if (position == 0) {
                todayFlag.setVisibility(View.VISIBLE);
            } else {
                todayFlag.setVisibility(View.GONE);
            }
            titleText.setText(formatDate(item.getDate()));
            workoutText.setText(common.utils.format.TimeFormatter.formatTime(item.getWorkoutTime()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepText.setText(String.valueOf(item.getSteps()));
            } else {
                stepText.setVisibility(View.GONE);
                stepIcon.setVisibility(View.GONE);
            }
        }

    }
}
