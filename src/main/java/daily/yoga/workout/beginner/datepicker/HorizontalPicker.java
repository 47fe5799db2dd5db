/*
 * Builds a date-strip widget. init() lays out a month header with a today button above a
 * horizontal RecyclerView, where each cell position counts days from firstDay. Clicking a cell,
 * pressing the today button or calling setDateWithoutAnim all lead to select(). select() moves
 * selectedPosition, rebinds the old and new cells, refreshes the header and notifies the listener.
 * setDateWithoutAnim must follow init(), since it reads firstDay and dayList, which init()
 * creates.
 */
package daily.yoga.workout.beginner.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.Days;

import daily.yoga.workouts.beginner.R;

/**
 * A horizontal strip of days with the month of the selected day above it. The strip holds
 * {@code days} days and starts {@code offset} days before today; set both before init().
 * Every selection, including the one init() makes, is reported to the listener.
 */
public class HorizontalPicker extends LinearLayout {
    /**
     * With these defaults the strip spans 120 cells and today lands at position 7.
     */
    private int days = 120;
    private int offset = 7;
    private boolean todayButtonShown = true;
    private DateSelectionListener listener;

    /** Day 0 of the strip; later days keep its time of day. */
    private DateTime firstDay;
    /**
     * -1 means nothing is selected yet, so select() has no previous cell to rebind.
     */
    private int selectedPosition = -1;

    private TextView monthText;
    private TextView todayButton;
    private RecyclerView dayList;
    private DayAdapter adapter;

    public HorizontalPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        this.todayButtonShown = show;
        return this;
    }

    public HorizontalPicker setListener(DateSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the header and the strip, then selects today.
     */
    public void init() {
        // Clearing first lets init() run again, rebuilding the header and strip from the current
        // settings and a fresh firstDay.
        removeAllViews();
        firstDay = new DateTime().minusDays(offset);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        header.setPadding(padding, padding, padding, padding);

        monthText = new TextView(getContext());
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        monthText.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 gives the month text all the header space left over beside the
        // today button.
        header.addView(monthText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        todayButton = new TextView(getContext());
        todayButton.setText(R.string.picker_today);
        todayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        todayButton.setTextColor(getResources().getColor(R.color.picker_selected));
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateWithoutAnim(new DateTime());
            }
        });
        header.addView(todayButton);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dayList = new RecyclerView(getContext());
        dayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DayAdapter();
        dayList.setAdapter(adapter);
        addView(dayList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Reset so select() does not rebind a position left over from a previous strip.
        selectedPosition = -1;
        setDateWithoutAnim(new DateTime());
    }

    /**
     * Selects the given date's day and jumps the strip to it. A date outside the strip is ignored.
     */
    public void setDateWithoutAnim(DateTime date) {
        // Counting whole local dates ignores the time of day, so any moment today maps to the same
        // cell; with offset 7, today gives position 7.
        int position = Days.daysBetween(firstDay.toLocalDate(), date.toLocalDate()).getDays();
        if (position < 0 || position >= days) {
            return;
        }
        // The 96 dp offset from the strip's start edge equals two 48 dp cells, so the selected day
        // appears two cells in rather than flush at the edge.
        select(position);
        ((LinearLayoutManager) dayList.getLayoutManager()).scrollToPositionWithOffset(position, dp(96));
    }

    private void select(int position) {
        // selectedPosition is updated before notifying because onBindViewHolder reads it;
        // rebinding both cells clears the old highlight and draws the new one.
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            adapter.notifyItemChanged(old);
        }
        adapter.notifyItemChanged(position);

        DateTime date = firstDay.plusDays(position);
        monthText.setText(date.toString("MMMM yyyy"));
        // Position equals offset only on the cell that was today when init() ran, so the button
        // hides there, e.g. at position 7 with the default offset.
        todayButton.setVisibility(todayButtonShown && position != offset ? VISIBLE : GONE);
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 6 dp at density 1.75 is 10.5 plus 0.5, cast down to
        // 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class DayAdapter extends RecyclerView.Adapter<DayHolder> {

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(6), 0, dp(6));
            // Every cell has the same fixed 48 dp width, which the 96 dp scroll offset relies on.
            cell.setLayoutParams(new RecyclerView.LayoutParams(dp(48), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DayHolder(cell);
        }

        @Override
        public void onBindViewHolder(DayHolder holder, int position) {
            // Cells hold no date of their own: each bind derives the day from firstDay plus the
            // position.
            DateTime date = firstDay.plusDays(position);
            holder.weekDay.setText(date.toString("EEE"));
            holder.dayNumber.setText(date.toString("d"));

            boolean selected = position == selectedPosition;
            int textColor = selected ? Color.WHITE : getResources().getColor(R.color.picker_text);
            holder.weekDay.setTextColor(textColor);
            holder.dayNumber.setTextColor(textColor);
            holder.itemView.setBackgroundColor(selected
                    ? getResources().getColor(R.color.picker_selected) : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return days;
        }
    }

    private class DayHolder extends RecyclerView.ViewHolder {
        TextView weekDay;
        TextView dayNumber;

        DayHolder(LinearLayout cell) {
            super(cell);
            weekDay = new TextView(cell.getContext());
            weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            dayNumber = new TextView(cell.getContext());
            dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dayNumber.setTypeface(Typeface.DEFAULT_BOLD);
            cell.addView(weekDay);
            cell.addView(dayNumber);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because a recycled holder moves between
                    // positions; clicks that arrive while it is NO_POSITION are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        select(position);
                    }
                }
            });
        }
    }
}
