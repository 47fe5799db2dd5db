// Stand-in for Collapsible-Calendar-View's com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar (JitPack only, not served).
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month grid (weeks start on Sunday) with previous / next month buttons. Tapping a day selects it and reports
 * onItemClick then onDaySelect; changing month reports onMonthChange and onDataUpdate. Today is selected at first.
 */
public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        /**
         * This stub never calls onWeekChange or onClickListener because it has no collapsed
         * one-week view, whereas the library's calendar can collapse to a single week.
         */
        void onWeekChange(int position);

        void onClickListener();
    }

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    private CalendarListener listener;
    private Day selectedDay;

    public CollapsibleCalendar(Context context) {
        this(context, null);
    }

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        selectedDay = new Day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("<");
        TextView next = cell(">");
        title = cell("");
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        render();
        if (listener != null) {
            listener.onMonthChange();
            listener.onDataUpdate();
        }
    }

    private void render() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            row.addView(cell(weekdays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        grid.addView(row);
        final int year = month.get(Calendar.YEAR);
        final int monthIndex = month.get(Calendar.MONTH);
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (blanks + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final int dayOfMonth = i - blanks + 1;
            TextView dayView = cell(dayOfMonth >= 1 && dayOfMonth <= days ? String.valueOf(dayOfMonth) : "");
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (dayOfMonth < 1 || dayOfMonth > days) {
                continue;
            }
            if (selectedDay.getYear() == year && selectedDay.getMonth() == monthIndex
                    && selectedDay.getDay() == dayOfMonth) {
                dayView.setBackgroundColor(Color.LTGRAY);
            }
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay = new Day(year, monthIndex, dayOfMonth);
                    render();
                    if (listener != null) {
                        listener.onItemClick(v);
                        listener.onDaySelect();
                    }
                }
            });
        }
    }
}
