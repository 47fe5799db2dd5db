/*
 * Shows one day of a day-based program, picked by the "day" extra. If ActionRegistry has actions
 * for that day, it lists them with a trailing footer row, and tapping a row opens an info panel
 * with an animated pose, text, a muscle image and a video button. If the day has no actions, a
 * rest layout with a continue button is used instead, which can move WorkoutProgress on to the
 * next day. Both branches use the actionSet loaded in onCreate, and the rest of the setup must
 * wait for it. An EventBus subscription lets other screens close this activity with
 * CloseDayActivityEvent.
 */
package daily.yoga.workout.beginner.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartActivity extends BaseActivity {

    /**
     * Actions for the current day, taken from ActionRegistry. A null actions array means a rest
     * day.
     */
    private ActionList actionSet;
    /**
     * Only readIntentExtras sets this, and it sets it to true, so every branch that needs an
     * inactive day depends on that assignment.
     */
    private boolean dayActive;
    private int day;
    private String title;

    private LayoutInflater inflater;

    private RecyclerView libraryList;
    private DayActionAdapter libraryAdapter;

    /**
     * Gives pose subtitles and descriptions by action id. It is created at the end of onCreate,
     * and list binding and clicks run after onCreate returns, so it is set before they use it.
     */
    private PoseRepository poseNames;

    private View titleArrow;
    private TextView infoTitle;
    private TextView infoDesc;
    private ImageView infoMuscle;
    private ActionView infoActionView;
    private View infoPanel;
    private View videoBtn;
    private FrameLayout adContainer;
    private View translateBtn;

    private void initTitleBar() {
        titleArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        titleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoPanel stays null in the rest layout because initInfoViews runs only for days
                // with actions. The null check lets this handler work in both layouts.
                if (infoPanel != null && infoPanel.getVisibility() == View.VISIBLE) {
                    hideInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleText.setText(title);
    }


    /**
     * Fills the info panel for the tapped action: it starts the pose animation and reads the title
     * and description from poseNames by action id.
     */
    private void showAction(final YogaAction action) {
        infoPanel.setVisibility(View.VISIBLE);
        infoActionView.setActionPoseResIds(action.getImageIds());
        infoActionView.startAnimation();
        infoTitle.setText(poseNames.getSubtitle(action.getActionId()));
        infoDesc.setText(poseNames.getDesc(action.getActionId()));
        infoMuscle.setImageResource(action.getMuscleImage());
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When video is available, it plays the action's video and empties adContainer
                // before VideoPopupManager loads a new ad. Otherwise it tells the user the video
                // is unavailable.
                if (VideoHelper.isVideoAvailable()) {
                    VideoPopupManager.getInstance(PartActivity.this).playVideo(action.getVideoId(), false);
                    adContainer.removeAllViews();
                    VideoPopupManager.getInstance(PartActivity.this).loadAd();
                } else {
                    VideoHelper.showVideoUnavailable(PartActivity.this);
                }
            }
        });

        bindActionInfo(action);

        translateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showDisableDialog() {
        // The dialog uses a custom layout, and its single button both closes the dialog and
        // records that it was shown.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        view.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                markDisableDialogShown();
            }
        });
        alertDialog.show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Falls back to day 1. The title may be null if the caller left it out, and it then
        // becomes the title bar text.
        day = intent.getIntExtra("day", 1);
        title = intent.getStringExtra("title");

        dayActive = true;
    }

    /**
     * Builds the launch intent. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, as
     * startActivity then requires.
     */
    public static Intent createIntent(Context context, int entry, int day, String title) {
        Intent intent = new Intent(context, PartActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void hideInfo() {
        // Closes any video popup before hiding the panel and stopping its animation, so nothing
        // keeps playing behind it.
        VideoPopupManager.getInstance(this).onCloseRequested();
        infoPanel.setVisibility(View.INVISIBLE);
        infoActionView.stopAnimation();
    }

    private boolean hasActions() {
        // Needs loadActions to have run first, because actionSet is null until then.
        return actionSet.getActions() != null;
    }

    private void loadActions() {
        actionSet = ActionRegistry.getAction(day);
    }

    private void markDisableDialogShown() {
        SharedPreferences sp = SharedPrefs.getGlobalPreferences();
        // Saved in the global preferences, so the flag holds across days and across launches.
        // isDisableDialogShown reads the same key.
        sp.edit().putBoolean("disabled_day_dialog_shown", true).apply();
    }

    private void initAdView() {
    }

    private void initInfoViews() {
        infoPanel = findViewById(R.id.library_action_info);
        infoActionView = (ActionView) findViewById(R.id.info_action_view);
        infoTitle = (TextView) findViewById(R.id.info_action_title);
        infoDesc = (TextView) findViewById(R.id.info_action_desc);
        translateBtn = findViewById(R.id.info_action_translate_btn);
        infoMuscle = (ImageView) findViewById(R.id.info_action_muscle);
        videoBtn = findViewById(R.id.info_action_video_btn);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        // INVISIBLE keeps the panel's layout space while hiding it. onBackPressed and the title
        // arrow test for VISIBLE to decide whether back closes the panel.
        infoPanel.setVisibility(View.INVISIBLE);
    }

    private void bindActionInfo(final YogaAction action) {
    }

    private void showDisableDialogIfNeeded() {
        // Shows the dialog at most once over all launches. The rest button shows it again on every
        // tap while the day is inactive, whatever the stored flag says.
        if (!dayActive) {
            if (!isDisableDialogShown()) {
                showDisableDialog();
            }
        }
    }

    private void initLibraryList() {
        libraryList = (RecyclerView) findViewById(R.id.library_list);
        libraryAdapter = new DayActionAdapter();
        libraryList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        libraryList.setAdapter(libraryAdapter);
    }

    private void initRestButton() {
        View btn = findViewById(R.id.rest_continue_btn);
        btn.setActivated(dayActive);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayActive) {
                    WorkoutProgress p = WorkoutProgress.getInstance();
                    // getDayIndex counts from zero and day from one. For day 3, progress advances
                    // only if its index is 2, so reopening a day that is already done does not
                    // move progress again.
                    if (p.getDayIndex() == day - 1) {
                        p.nextDay();
                    }
                    finish();
                } else {
                    showDisableDialog();
                }
            }
        });
    }

    private void startWorkoutIfNeeded() {
        // On an active rest day, WorkoutProgress is switched into rest as soon as the screen
        // opens.
        if (dayActive && !hasActions()) {
            WorkoutProgress.getInstance().startRest();
        }
    }

    @Override
    public void onBackPressed() {
        // The panel exists only in the action layout, so it is checked only when the day has
        // actions.
        if (hasActions()) {
            if (infoPanel.getVisibility() == View.VISIBLE) {
                hideInfo();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Runs on the main thread, where finish may be called. Registration in onCreate and
     * unregistration in onDestroy limit it to this activity's life.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // The order matters: day must be read before loadActions uses it, and loadActions must run
        // before hasActions picks the layout.
        readIntentExtras();
        loadActions();
        inflater = LayoutInflater.from(this);

        // hasActions picks which layout is inflated, and the same test later picks the matching
        // setup.
        if (hasActions()) {
            setContentView(R.layout.activity_library);
        } else {
            setContentView(R.layout.activity_day_rest);
        }
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);

        if (hasActions()) {
            initLibraryList();
            initAdView();
            // This runs before initInfoViews, so the dialog may show before the info panel views
            // are found.
            showDisableDialogIfNeeded();
            initInfoViews();
        } else {
            initRestButton();
            showDisableDialogIfNeeded();
            startWorkoutIfNeeded();
        }
        initTitleBar();

        poseNames = new PoseRepository(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaving the screen also closes any open video popup.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    public boolean isDisableDialogShown() {
        SharedPreferences sp = SharedPrefs.getGlobalPreferences();
        return sp.getBoolean("disabled_day_dialog_shown", false);
    }

    /**
     * Lists the day's actions followed by one footer row. View type 0 is an action and type 1 is
     * the footer.
     */
    private class DayActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Taken once from actionSet, so the adapter assumes the day's actions do not change while
         * it is in use.
         */
        private final int actionCount;

        public DayActionAdapter() {
            actionCount = actionSet.getActions().length;
        }

        // The last position holds the footer
        private boolean isFooter(int position) {
            return position == actionCount;
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer. With 5 actions there are 6 rows, and position 5 is the
            // footer.
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has no data, so only action rows are bound.
            if (!isFooter(position)) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.bind(position);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.activity_library_item, parent, false);
                return new ItemViewHolder(view);
            } else {
                View footer = inflater.inflate(R.layout.activity_day_footer, parent, false);
                return new FooterViewHolder(footer);
            }

        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ActionView actionView;

        ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_title);
            TextView actionCountView = (TextView) view.findViewById(R.id.item_action_count);
            actionView = (ActionView) view.findViewById(R.id.item_action_view);
        }

        private YogaAction getAction(int position) {
            return actionSet.getActions()[position];
        }

        void bind(final int position) {
            final YogaAction action = getAction(position);
            titleView.setText(poseNames.getSubtitle(action.getActionId()));
            actionView.setActionPoseResIds(action.getImageIds());
            // Stopping first restarts the animation cleanly when a recycled holder is bound to a
            // new action.
            actionView.stopAnimation();
            actionView.startAnimation();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is captured at bind time, so the tap opens the action this row
                    // was last bound to.
                    showAction(action);
                }
            });
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
