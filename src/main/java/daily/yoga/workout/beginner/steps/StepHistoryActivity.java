/*
 * Lists past step records grouped by week in an expandable list. onCreate builds a
 * WeeklyStepHistory and starts LoadHistoryTask. That task runs groupByWeek on a background thread
 * and passes the result to onHistoryLoaded on the main thread. A null result shows the empty
 * container; otherwise the adapter is attached. The adapter serves historyGroups as groups and
 * each group's records as children. Each child row shows its steps, its date, a medal when the
 * steps reach the current target, and a rounded background chosen by its position. Groups are
 * expanded as they are bound, and onDestroy cancels the task.
 */
package daily.yoga.workout.beginner.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workouts.beginner.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class StepHistoryActivity extends BaseActivity {
    private StepCounter stepManager;
    private LayoutInflater inflater;
    private WeeklyStepHistory repository;
    private LoadHistoryTask loadTask;
    private ExpandableListView listView;
    private View emptyView;
    /**
     * Stays null until the task finishes. The adapter is attached only in showList, after this is
     * set, so adapter methods never see it null.
     */
    private List<WeeklyStepHistory.WeekGroup> historyGroups;

    /**
     * Per AsyncTask, doInBackground runs on a worker thread and onPostExecute runs on the main
     * thread, where views may be touched.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, List<WeeklyStepHistory.WeekGroup>> {
        @Override
        protected List<WeeklyStepHistory.WeekGroup> doInBackground(Void... params) {
            return StepHistoryActivity.this.repository.groupByWeek();
        }

        @Override
        protected void onPostExecute(List<WeeklyStepHistory.WeekGroup> list) {
            StepHistoryActivity.this.onHistoryLoaded(list);
        }
    }

    /**
     * Cached in the row's tag so recycled group rows skip findViewById.
     */
    private static class GroupHolder {
        public TextView titleView;

        public GroupHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.item_text);
        }
    }

    /**
     * Cached in the row's tag so recycled child rows skip findViewById.
     */
    private static class SubItemHolder {
        public ImageView medalView;
        public TextView subTitleView;
        public TextView titleView;

        SubItemHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.subTitleView = (TextView) view.findViewById(R.id.sub_title);
            this.medalView = (ImageView) view.findViewById(R.id.medal);
        }
    }

    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public StepBean getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getRecords().get(childPosition);
        }

        @Override
        public WeeklyStepHistory.WeekGroup getGroup(int groupPosition) {
            return StepHistoryActivity.this.historyGroups.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            SubItemHolder subItemHolder;
            if (view == null) {
                view = StepHistoryActivity.this.inflater.inflate(R.layout.step_history_list_sub_item, viewGroup, false);
                subItemHolder = new SubItemHolder(view);
                view.setTag(subItemHolder);
            } else {
                subItemHolder = (SubItemHolder) view.getTag();
            }
            StepBean child = getChild(groupPosition, childPosition);
            int steps = child.getSteps();
            // The target is read on every bind, so the medal reflects the current target, not the
            // one in force that day. For example, with a target of 8000, a day of exactly 8000
            // steps shows the medal.
            boolean reachedTarget = steps >= StepHistoryActivity.this.stepManager.getStepTarget();
            subItemHolder.titleView.setText(String.valueOf(steps));
            subItemHolder.subTitleView.setText(StepHistoryActivity.this.formatDate(child.getDate()));
            subItemHolder.medalView.setVisibility(reachedTarget ? View.VISIBLE : View.GONE);
            // A lone child gets a fully rounded background, the first of several gets rounded top
            // corners, the last gets rounded bottom corners, and middle rows get plain white.
            if (childPosition == 0) {
                if (isLastChild) {
                    view.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    view.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else if (isLastChild) {
                view.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            return view;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Group 2, child 3 gives 17.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getRecords().size();
        }

        @Override
        public int getGroupCount() {
            return StepHistoryActivity.this.historyGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            GroupHolder groupHolder;
            if (view == null) {
                view = StepHistoryActivity.this.inflater.inflate(R.layout.step_history_list_item, viewGroup, false);
                groupHolder = new GroupHolder(view);
                view.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) view.getTag();
            }
            groupHolder.titleView.setText(getGroup(groupPosition).formatRange());
            // Every group is expanded whenever its row is bound, so a group the user collapses
            // opens again on the next bind.
            StepHistoryActivity.this.listView.expandGroup(groupPosition);
            return view;
        }
    };

    private void onHistoryLoaded(List<WeeklyStepHistory.WeekGroup> list) {
        this.historyGroups = list;
        // Only null shows the empty view; a non-null empty list still shows the list, with no
        // groups.
        if (list != null) {
            showList();
        } else {
            showEmptyView();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
     * activity without it.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, StepHistoryActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private String formatDate(long day) {
        // A new formatter in the default medium date style is built on each call.
        DateFormat format = DateFormat.getDateInstance();
        // Day numbers count local days, so day × 86400000 is that day's midnight in UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(day * 86400000));
    }

    private void loadHistory() {
        // A new task is created each time because an AsyncTask instance can execute only once.
        this.loadTask = new LoadHistoryTask();
        this.loadTask.execute();
    }

    private void showList() {
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.listView.setAdapter(this.adapter);
    }

    private void showEmptyView() {
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private void setupTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StepHistoryActivity.this.finish();
            }
        });
        titleText.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
        // Rows in both getGroupView and getChildView are inflated with this application-context
        // inflater.
        this.inflater = LayoutInflater.from(getApplicationContext());
        this.stepManager = StepCounter.getInstance();
        // Must exist before loadHistory, because the task calls groupByWeek on it.
        this.repository = new WeeklyStepHistory();
        this.listView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        this.emptyView = findViewById(R.id.no_step_container);
        loadHistory();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask skips onPostExecute, so onHistoryLoaded does not run for a
        // destroyed activity.
        this.loadTask.cancel(true);
    }
}
