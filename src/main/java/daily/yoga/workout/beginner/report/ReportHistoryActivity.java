/*
 * Shows workout history grouped by week in an expandable list, or an empty view when there is
 * nothing to show. onCreate sets up formatting and views, then startLoading runs LoadTask, whose
 * doInBackground calls ReportData.buildWeeks off the main thread and whose onPostExecute hands the
 * result to showWeeks. showWeeks stores the weeks that the anonymous adapter reads and only then
 * attaches the adapter, so the adapter is never queried while weeks is unset. Each group is
 * expanded as soon as its view is built, and onDestroy cancels a pending load.
 */
package daily.yoga.workout.beginner.report;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workouts.beginner.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReportHistoryActivity extends BaseActivity {
    private ReportData reportData;
    private ExpandableListView listView;
    private View emptyView;
    private LayoutInflater inflater;
    private DateFormat dateFormat;
    /**
     * Null until loading finishes; buildWeeks returns null when there are no workout records, and
     * showWeeks turns that into the empty view.
     */
    private List<ReportData.WeekItem> weeks;
    private LoadTask loadTask;

    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public ReportItem getChild(int groupPosition, int childPosition) {
            // Children within a week come newest day first, in the order buildWeeks adds them.
            return getGroup(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Unique while each group holds at most 7 children, which holds because buildWeeks
            // keys records by distinct day and splits them at each Sunday; for example group 2,
            // child 3 gives id 17. hasStableIds returning true relies on this.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SubItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_sub_item, parent, false);
                holder = new SubItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SubItemHolder) convertView.getTag();
            }
            ReportItem item = getChild(groupPosition, childPosition);
            holder.bind(item);
            // Same rounding rule as the main report list: a lone child is fully rounded, the first
            // is rounded on top, the last on the bottom, others plain white.
            if (childPosition == 0) {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    convertView.setBackgroundColor(0xffffffff);
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getItems().size();
        }

        @Override
        public ReportData.WeekItem getGroup(int groupPosition) {
            return weeks.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return weeks.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_history_group_item,
                        parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            ReportData.WeekItem weekItem = getGroup(groupPosition);
            String title = weekItem.formatRange();

            holder.titleText.setText(title);
            // Expanding from inside getGroupView opens each week as soon as its header is first
            // drawn, so every shown week appears expanded without a tap.
            listView.expandGroup(groupPosition);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    };

    private void showWeeks(List<ReportData.WeekItem> weeks) {
        this.weeks = weeks;
        // Null means no workout records; buildWeeks never returns an empty non-null list, since it
        // always adds the last week it was filling.
        if (weeks != null) {
            showList();
        } else {
            showEmpty();
        }
    }

    /**
     * Takes a day count since the epoch; for example, 1 becomes 86,400,000 ms, formatted in the
     * default locale and in UTC.
     */
    private String formatDate(long days) {
        Date date = new Date(days * 86400000L);
        return dateFormat.format(date);
    }

    private void startLoading() {
        // A fresh task each time, since an AsyncTask instance can be executed only once; the
        // reference is kept so onDestroy can cancel it.
        loadTask = new LoadTask();
        loadTask.execute();
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Attaching the adapter only after weeks is assigned is what triggers the first query of
        // group and child counts.
        listView.setAdapter(adapter);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setupTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        inflater = LayoutInflater.from(getApplicationContext());
        dateFormat = DateFormat.getDateInstance();
        // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        reportData = new ReportData();
        listView = (ExpandableListView) findViewById(R.id.report_history_list_view);
        emptyView = findViewById(R.id.report_history_empty_container);
        // startLoading assigns loadTask during onCreate, so onDestroy always has a task to cancel.
        startLoading();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so showWeeks does
        // not run for a destroyed activity.
        loadTask.cancel(true);
    }

    private class LoadTask extends AsyncTask<Void, Void, List<ReportData.WeekItem>> {

        @Override
        protected List<ReportData.WeekItem> doInBackground(Void... params) {
            // Runs on a background thread; both workout records and step records are read inside
            // buildWeeks.
            return reportData.buildWeeks();
        }

        @Override
        protected void onPostExecute(List<ReportData.WeekItem> weekItems) {
            // Runs on the main thread, so showWeeks may change view visibility and set the
            // adapter.
            showWeeks(weekItems);
        }
    }

    /**
     * Kept in the row view's tag so getChildView can reuse it when a row is recycled.
     */
    public class SubItemHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View stepIcon;

        public SubItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.report_sub_item_title);
            workoutText = (TextView) itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = (TextView) itemView.findViewById(R.id.report_sub_item_step_str);

            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }

        /**
         * Below API 19 the step text and icon are hidden, since buildWeeks loads no steps there
         * and every item would read 0.
         */
        public void bind(ReportItem item) {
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

    /**
     * Stored in the group view's tag so a reused header skips findViewById.
     */
    private static class GroupHolder {
        public TextView titleText;

        public GroupHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.report_history_group_title);
        }
    }
}
