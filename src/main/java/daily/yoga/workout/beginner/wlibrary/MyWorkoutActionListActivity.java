/*
 * Shows the poses of one day of a custom workout as a RecyclerView list, in one of two modes
 * chosen by the is_preview extra. In edit mode, loadActions takes the day's poses from
 * ActionRegistry and overlays any saved per-pose totals from WorkoutActionDao. Each row then lets
 * the user select a pose and step its total up or down, and every change is written straight back
 * through the DAO. In preview mode, the list is rebuilt from the workout's saved rows, the editing
 * controls are hidden, and a start button launches the exercise screen. onResume reloads the data
 * and replaces the adapter, so changes made on other screens appear on return, and a
 * CloseDayActivityEvent on the EventBus finishes the screen.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.Logger;
import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionPoses;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.database.dao.WorkoutActionDao;
import daily.yoga.workout.beginner.dialog.PremiumGuideDialog;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.MainThreadHandler;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workout.beginner.wlibrary.excercise.MyWorkoutExerciseActivity;
import daily.yoga.workouts.beginner.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorkoutActionListActivity extends BaseActivity {

    /**
     * Holds the poses, per-pose times and id for the current mode. Every loadActions call replaces
     * it, and the adapter and each holder read it through this field, so they always see the
     * latest list.
     */
    private ActionList actionSet;
    private ActionView infoActionView;
    private ActionListAdapter actionAdapter;
    private LayoutInflater inflater;

    private View infoPanel;
    private RecyclerView actionListView;

    /**
     * The day whose poses are listed, taken from the intent with a default of 1.
     */
    private int dayId;
    /**
     * Set to true by readIntentExtras, which onCreate runs before showDisableDayIfNeeded checks
     * it.
     */
    private boolean dataLoaded;
    private View startDayButton;
    private View backArrow;
    private String workoutTitle;
    private int workoutId = 1;
    private ImageView saveButton;
    /**
     * Indexed by row position, so it covers days of up to 80 poses. In edit mode only its
     * comparison with zero is used: loadActions stores the saved total or 0, a selector tap stores
     * 1, and deselecting stores 0.
     */
    private int[] actionCounts = new int[80];
    private RelativeLayout dayButtonContainer;

    /**
     * Supplies row titles by pose id. It is created at the end of onCreate, before the list's
     * first layout pass binds any row.
     */
    private PoseRepository poseNames;
    /**
     * Chooses between preview (true) and edit (false). It is set from the intent and changed only
     * for a moment inside the save-button click.
     */
    private boolean isPreview = false;

    /**
     * Wires the title bar. Back closes an open info panel before it leaves the screen, and the
     * save/edit icon switches modes by launching another screen rather than changing this one.
     */
    private void initTitleBar() {
        backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);

        saveButton = (ImageView) findViewById(R.id.title_bar_save);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoPanel != null && infoPanel.getVisibility() == View.VISIBLE) {
                    hideInfoPanel();
                } else {
                    onBackPressed();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped so the branch below opens the opposite mode, and it is
                // flipped back after the launch, so this screen's own mode does not change. From
                // preview this opens the body-area selection; from edit it opens a new preview
                // instance.
                isPreview = !isPreview;
                if (isPreview) {
                    // Launched through the application context, which is not an Activity, so
                    // createIntent adds FLAG_ACTIVITY_NEW_TASK. Day 0 and a null title are passed,
                    // and the preview list is built from the workout id alone.
                    Intent intent = MyWorkoutActionListActivity.createIntent(getApplicationContext(), workoutId, 0, 0, null,isPreview);
                    getApplicationContext().startActivity(intent);

                } else {
                    // Editing goes through the body-area selection, which opens edit mode for the
                    // chosen area and returns to preview from its save button.
                    Intent intent = MyWorkoutSelectActivity.createIntent(getApplicationContext(), 0, workoutId);
                    getApplicationContext().startActivity(intent);
                }
                isPreview = !isPreview; //恢复原值

            }
        });

        // Preview shows the edit icon. Edit mode hides the button entirely, so its listener can
        // only fire from preview.
        if (isPreview) {
            saveButton.setImageResource(R.drawable.my_workout_eidt);
        } else {
            saveButton.setImageResource(R.drawable.my_workout_save);
            saveButton.setVisibility(View.GONE);
        }

        titleText.setText(workoutTitle);
    }

    /**
     * The dialog's button both dismisses it and sets the preference that isDisableDayShown reads,
     * so the notice is not offered again after that tap.
     */
    private void showDisableDayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                markDisableDayShown();
            }
        });
        dialog.show();
    }

    /**
     * Must run before loadActions, which depends on dayId, workoutId and isPreview. The defaults
     * are day 1, workout 1 and edit mode.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        dayId = intent.getIntExtra("day", 1);
        workoutTitle = intent.getStringExtra("title");
        workoutId = intent.getIntExtra("workout_id", 1);
        isPreview = intent.getBooleanExtra("is_preview", false);
        Logger.debug("devtag", "workoutId =  " + workoutId);
        Logger.debug("devtag", "mDayId =  " + dayId);
        Logger.debug("devtag", "isPreview =  " + isPreview);
        dataLoaded = true;
    }

    /**
     * Packs the extras that readIntentExtras reads back. When the context is not an Activity, as
     * with the application context used throughout this class, FLAG_ACTIVITY_NEW_TASK is added,
     * because Android requires a new task to start an activity from outside an Activity.
     */
    public static Intent createIntent(Context context, int workoutId, int entry, int day, String title,boolean  isPreview) {
        Intent intent = new Intent(context, MyWorkoutActionListActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        intent.putExtra("title", title);
        intent.putExtra("workout_id", workoutId);
        intent.putExtra("is_preview", isPreview);
        Logger.debug("devtag", "WORKOUT_ID =  " + workoutId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is paired with unregister in onDestroy. A CloseDayActivityEvent on the main thread
        // closes this screen.
        EventBus.getDefault().register(this);
        // Order matters here: the extras come first, then the action data, because both the layout
        // choice and the adapter's row count come from actionSet.
        readIntentExtras();
        loadActions();
        inflater = LayoutInflater.from(this);
        // A null action array selects the rest-day layout instead of the list.
        if (hasActions()) {
            setContentView(R.layout.activity_my_workout_list);
        } else {
            setContentView(R.layout.activity_day_rest);
        }

        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);

        initActionList();
        initEmptyState();
        showDisableDayIfNeeded();
        initInfoPanel();
        initTitleBar();

        dayButtonContainer = (RelativeLayout) findViewById(R.id.day_btn_container);
        // The start-button area is visible only in preview; the button itself is wired later by
        // initStartButton.
        if (isPreview) {
            dayButtonContainer.setVisibility(View.VISIBLE);
        } else {
            dayButtonContainer.setVisibility(View.GONE);
        }

        AppUtils.isInstalledForAtLeastDays(1);

        poseNames = new PoseRepository(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes any open video popup, hides the panel while keeping its layout space (INVISIBLE), and
     * stops the panel's pose animation.
     */
    private void hideInfoPanel() {
        VideoPopupManager.getInstance(this).onCloseRequested();
        infoPanel.setVisibility(View.INVISIBLE);
        infoActionView.stopAnimation();
    }

    /**
     * A rest day is recognised by a null action array, not by an empty one.
     */
    private boolean hasActions() {
        return actionSet.getActions() != null;
    }

    /**
     * Rebuilds actionSet for the current mode. In edit mode, each pose of the day gets its saved
     * total if a row exists, or else a default of 60 (30 for dual-image poses), and actionCounts
     * mirrors the saved total or 0. For example, a pose saved at 80 gets time 80 and count 80,
     * while an unsaved dual-image pose gets time 30 and count 0.
     */
    private void loadActions() {
        actionSet = ActionRegistry.getAction(dayId);
        if (!isPreview) {
            int[] actionTime = new int[actionSet.getActions().length];
            int index = 0;
            YogaAction[] actions = actionSet.getActions();
            for (YogaAction yogaAction : actions) {
                List<WorkoutCounter> savedCounters = WorkoutActionDao.queryAction(workoutId, dayId, yogaAction.getActionId());
                // When several rows match, only the first one is used.
                if (savedCounters.size() > 0) {
					actionTime[index] = savedCounters.get(0).getTotal();
					actionCounts[index] = actionTime[index];
                } else {
                    if (!yogaAction.isDualImage()) {
                        actionTime[index] = 60;
                    } else {
                        actionTime[index] = 30;
                    }
					actionCounts[index] = 0;
                }
                index ++;
            }
            // The new ActionList keeps the day's id and poses but carries the merged times.
            actionSet = new ActionList(actionSet.getId(), actions, actionTime);
        } else {
            Logger.debug("devtag", "begin to load preview data");
            // Preview does not use the day's pose set. It creates one entry per saved counter, in
            // the order the query returns them.
            List<WorkoutCounter> savedCounters = WorkoutActionDao.queryActions(workoutId);
            int[] number = new int[savedCounters.size()];
            YogaAction[] yogaActions = new YogaAction[savedCounters.size()];
            int i = 0;
            for (WorkoutCounter counter: savedCounters) {
                // Each saved row names its pose through getActionId(), and its total becomes that
                // pose's time.
                yogaActions[i] = ActionPoses.getPose(counter.getActionId());
                number[i] = counter.getTotal();
                i ++;
            }
            // Uses id -1 in place of a registry day id.
            actionSet = new ActionList(-1, yogaActions, number);
        }

    }

    /**
     * Written with apply(), so the flag is saved asynchronously, while later reads in this process
     * already see it.
     */
    private void markDisableDayShown() {
        SharedPrefs.getGlobalPreferences().edit().putBoolean("disabled_day_dialog_shown", true).apply();
    }

    /**
     * Only the panel and its animated view are kept in fields. The panel starts hidden, and both
     * back handlers check its visibility to decide between closing it and leaving the screen.
     */
    private void initInfoPanel() {
        this.infoPanel = findViewById(R.id.library_action_info);
        infoActionView = (ActionView) findViewById(R.id.info_action_view);
        TextView infoTitle = (TextView) findViewById(R.id.info_action_title);
        TextView infoDesc = (TextView) findViewById(R.id.info_action_desc);
        View translate = findViewById(R.id.info_action_translate_btn);
        ImageView muscle = (ImageView) findViewById(R.id.info_action_muscle);
        View videoBtn = findViewById(R.id.info_action_video_btn);
        RelativeLayout nativeAdContentView = (RelativeLayout) findViewById(R.id.ad_content_view);
        //初始化
        infoPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog appears only when data is not yet loaded and the notice has never been confirmed.
     */
    private void showDisableDayIfNeeded() {
        if (!dataLoaded && !isDisableDayShown()) {
            showDisableDayDialog();
        }
    }

    /**
     * Creates a fresh adapter on each call. The adapter fixes its row count when it is built, so
     * onResume calls this again after loadActions instead of notifying the old adapter.
     */
    private void initActionList() {
        actionListView = (RecyclerView) findViewById(R.id.library_list);
        actionAdapter = new ActionListAdapter();
        actionListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        actionListView.setAdapter(actionAdapter);
    }

    /**
     * The start button is activated, and its lock hidden, when isPremiumUser or
     * isInstalledWithinDays(2) holds; nothing here deactivates it. A click from a non-premium user
     * for whom isInstalledForAtLeastDays(200) holds shows the premium guide; any other click
     * starts the exercise screen for this workout. Each call looks up the views again and replaces
     * the click listener, so repeated calls from onResume and from preview rows still leave a
     * single listener.
     */
    private void initStartButton() {
        startDayButton = findViewById(R.id.day_start_btn);
        View topRightLock = findViewById(R.id.day_start_btn_lock);
        if (UserPrefs.getInstance(getApplicationContext()).isPremiumUser() || AppUtils.isInstalledWithinDays(2)) {
            startDayButton.setActivated(true);
            topRightLock.setVisibility(View.INVISIBLE);
        }
        startDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserPrefs.getInstance(getApplicationContext()).isPremiumUser() && AppUtils.isInstalledForAtLeastDays(200)) {
                    PremiumGuideDialog dialog = new PremiumGuideDialog(MyWorkoutActionListActivity.this);
                    dialog.show();
                } else {
                    Intent intent = MyWorkoutExerciseActivity.createIntent(getApplicationContext(), workoutId, 0);
                    MyWorkoutActionListActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no actions, the hasActions check fails first and the default back behaviour runs
        // without consulting the panel.
        if (hasActions() && infoPanel.getVisibility() == View.VISIBLE){
            hideInfoPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the video popup whenever the screen leaves the foreground, as hideInfoPanel does.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved totals and rebuilds the adapter, so edits made on other screens show
        // on return.
        loadActions();
        initActionList();

        // The start button is wired 800 ms after each resume, posted to the main thread.
        MainThreadHandler.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                initStartButton();
            }
        }, 800L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }

    public boolean isDisableDayShown(){
        return SharedPrefs.getGlobalPreferences().getBoolean("disabled_day_dialog_shown", false);
    }

    private void initEmptyState() {}

    /**
     * Shows one row per pose plus one trailing footer; view type 0 is a pose row and 1 is the
     * footer. The row count is read from actionSet when the adapter is built and does not follow
     * later changes. With 5 poses, for example, positions 0 to 4 are rows and position 5 is the
     * footer, for 6 items.
     */
    private class ActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int itemCount;

        public ActionListAdapter() {
            itemCount = actionSet.getActions().length;
        }

        private boolean isFooterPosition(int position) {
            return position == itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The footer has nothing to bind, and the length check also skips positions past the
            // current actions array.
            if (!isFooterPosition(position) && actionSet.getActions().length > position)
                ((ActionViewHolder) viewHolder).bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.activity_myworkout_action_item, parent, false);
                return new ActionViewHolder(view);
            }
            View inflate = inflater.inflate(R.layout.activity_day_footer, parent, false);
            return new FooterViewHolder(inflate);
        }

    }

    /**
     * Binds one pose row. In edit mode it wires the select toggle and the step buttons, which read
     * and write the DAO directly and then update actionSet's times and the row text in place. In
     * preview these controls are hidden.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView countView;

        private ActionView actionView;

        private ImageView subButton;
        private ImageView addButton;
        private ImageView selectorView;

        ActionViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_title);
            timeView = (TextView) itemView.findViewById(R.id.item_action_count);
            actionView = (ActionView) itemView.findViewById(R.id.item_action_view);
            addButton = (ImageView) itemView.findViewById(R.id.item_action_add);
            subButton = (ImageView) itemView.findViewById(R.id.item_action_sub);
            // countView uses the same view id as timeView, so text set through countView replaces
            // the time text.
            countView = (TextView) itemView.findViewById(R.id.item_action_count);
            selectorView = (ImageView) itemView.findViewById(R.id.item_action_selector);
        }

        private YogaAction getActionAt(int position) {
            return actionSet.getActions()[position];
        }

        /**
         * Runs again each time a holder is recycled, so both branches set the images and colours
         * for either state and replace the listeners. Any running animation is stopped before it
         * starts again with the newly set pose images.
         */
        void bind(final int position) {
            final YogaAction action = getActionAt(position);
            titleView.setText(poseNames.getSubtitle(action.getActionId()));
            String text = ActionList.getTimeText(actionSet, position);
            timeView.setText(text);
            actionView.setActionPoseResIds(action.getImageIds());
            actionView.stopAnimation();
            actionView.startAnimation();

            // In edit mode, a count above zero marks a pose that has a saved row, shown with the
            // selected images and colour.
            if (!isPreview) {
                countView.setText("x " + actionSet.getTimes()[position]);
                if (actionCounts[position] > 0) {
                    selectorView.setImageResource(R.drawable.my_workout_selector);
                    addButton.setImageResource(R.drawable.my_workout_add_selector);
                    subButton.setImageResource(R.drawable.my_workout_sub_selector);
                    countView.setTextColor(getResources().getColor(R.color.abc_spinner_textfield_background_material));
                } else {
                    selectorView.setImageResource(R.drawable.my_workout_unselector);
                    addButton.setImageResource(R.drawable.my_workout_add);
                    subButton.setImageResource(R.drawable.my_workout_sub);
                    countView.setTextColor(getResources().getColor(R.color.abc_seekbar_track_material));
                }

                selectorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting saves the default time (60, or 30 for dual-image poses) and
                        // sets the count to 1; it leaves the displayed x-value and actionSet's
                        // time unchanged. Deselecting deletes the row and resets both the text and
                        // actionSet's time to the default.
                        if (actionCounts[position] == 0) {
                            Logger.debug("devtag", "itemActionSelector onclick ");
                            selectorView.setImageResource(R.drawable.my_workout_selector);
                            addButton.setImageResource(R.drawable.my_workout_add_selector);
                            subButton.setImageResource(R.drawable.my_workout_sub_selector);
                            countView.setTextColor(getResources().getColor(R.color.abc_spinner_textfield_background_material));
                            int time;
                            if (!action.isDualImage()) {
                                time = 60;
                            } else {
                                time = 30;
                            }
                            WorkoutActionDao.saveAction(workoutId, dayId, action.getActionId(), time);
                            actionCounts[position] = 1;
                        } else {
                            selectorView.setImageResource(R.drawable.my_workout_unselector);
                            addButton.setImageResource(R.drawable.my_workout_add);
                            subButton.setImageResource(R.drawable.my_workout_sub);
                            countView.setTextColor(getResources().getColor(R.color.abc_seekbar_track_material));
                            WorkoutActionDao.deleteAction(workoutId, dayId, action.getActionId());
                            if (!action.isDualImage()) {
                                countView.setText("x 60");
                            } else {
                                countView.setText("x 30");
                            }
                            actionSet.getTimes()[position] = action.isDualImage() ? 30 : 60;
                            actionCounts[position] = 0;
                        }
                    }
                });

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("devtag", "itemActionSelector onclick ");
                        // The stored total, not actionSet, is the starting value, so the DAO row
                        // decides each step.
                        List<WorkoutCounter> savedCounters = WorkoutActionDao.queryAction(workoutId, dayId, action.getActionId());
                        if (savedCounters.size() > 0) {
                            int oldTime = savedCounters.get(0).getTotal();
                            int time;
                            // The upper limit is 300 for single-image poses and 60 for dual-image
                            // ones. Totals rise by 10 while below it; a dual-image pose, for
                            // example, goes 30, 40, 50, 60, and the next tap shows the maximum
                            // message with 60.
                            if (!action.isDualImage()) {
                                time = 300;
                            } else {
                                time = 60;
                            }
                            // A stored total of zero or less shows the minimum message instead of
                            // growing.
                            if (oldTime > 0) {
                                if (oldTime < time) {
                                    oldTime += 10;
                                    WorkoutActionDao.saveAction(workoutId, dayId, action.getActionId(), oldTime);
                                    countView.setText("x " + oldTime);
                                    actionSet.getTimes()[position] = oldTime;
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_maximum) + " " + time, Toast.LENGTH_SHORT).show();
								}
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show();
                            }
						} else {
                            // Without a saved row, the pose must be selected first.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select), Toast.LENGTH_SHORT).show();
                        }
                    }
				});

                subButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("devtag", "itemActionSelector onclick ");
                        List<WorkoutCounter> savedCounters = WorkoutActionDao.queryAction(workoutId, dayId, action.getActionId());
                        if (savedCounters.size() > 0) {
                            int oldTime = savedCounters.get(0).getTotal();
                            // Totals above 10 drop by 10; for example, 30 becomes 20, then 10, and
                            // the next tap shows the minimum message.
                            if (oldTime > 10) {
                                oldTime -= 10;
                                WorkoutActionDao.saveAction(workoutId, dayId, action.getActionId(), oldTime);
                                countView.setText("x " + oldTime);
                                actionSet.getTimes()[position] = oldTime;
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                if (actionCounts[position] > 0) {
                    countView.setText("x " + actionCounts[position]);
                }
                // Preview hides the editing controls and wires the start button again for every
                // bound row.
                selectorView.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                subButton.setVisibility(View.GONE);
                initStartButton();
            }
        }

    }

    /**
     * The footer carries no data; only its layout is shown after the last pose.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View inflate) {
            super(inflate);
        }
    }
}
