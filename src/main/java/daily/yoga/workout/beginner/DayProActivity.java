/*
 * Shows one day of the workout program. onCreate reads the day number from the launching intent,
 * compares it with the furthest day index held by AdvanceProgress to decide whether the day is
 * unlocked, and loads that day's WorkoutPlan. A plan with an exercise array gets the exercise list
 * layout: each row opens an overlay with the pose animation, text, muscle image and video button,
 * and the start and restart buttons launch ExerciseProActivity. A plan whose exercise array is
 * null gets the rest-day layout instead, and locked days answer taps with a dialog. The activity
 * stays registered on the default EventBus from onCreate to onDestroy, so a CloseDayActivityEvent
 * finishes it.
 */
package daily.yoga.workout.beginner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.WorkoutPlan;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseProActivity;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayProActivity extends BaseActivity {

    private RecyclerView dayRecyclerView;
    private DayAdapter dayAdapter;
    /**
     * Day number taken from the "day" extra, defaulting to 1; it is compared against the progress
     * index plus one, so it counts from 1 while that index is one lower.
     */
    private int day;
    private PoseRepository poseNames;

    private LayoutInflater inflater;

    private View actionInfoView;
    private View translateButton;
    private ActionView actionView;
    private TextView actionDesc;
    private TextView actionTitle;
    private ImageView actionMuscle;
    private FrameLayout adContainer;

    private TextView continueText;
    private ViewGroup adContentView;
    private View videoButton;
    private boolean adsBlocked;
    private View startButton, restartButton, backArrow;
    private Boolean restartFlag;
    private boolean videoPlaying;

    /**
     * The day's plan; a null exercise array marks a rest day, and the adapter and row holders
     * index into this array directly.
     */
    private WorkoutPlan actionList;

    /**
     * Fixed once in initDayState; every button handler checks it to choose between acting and
     * showing the disabled-day dialog.
     */
    private boolean unlocked;

    private void setupRecycler() {
        dayRecyclerView = findViewById(R.id.day_recycler_view);
        dayAdapter = new DayAdapter();
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dayRecyclerView.setAdapter(dayAdapter);
    }

    /**
     * On an unlocked rest day, progress moves forward only when this day is the frontier day. For
     * example, with day 4 and index 3, nextDay runs; revisiting day 2 with index 3 just finishes
     * the screen.
     */
    private void setupRestView() {
        View startBtn = findViewById(R.id.rest_continue_btn);
        startBtn.setActivated(unlocked);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unlocked) {
                    AdvanceProgress advanceProgress = AdvanceProgress.getInstance();
                    if(advanceProgress.getDayIndexAdvance() == day - 1){
                        advanceProgress.nextDay();
                    }
                    finish();
                } else {
                    showDisabledDayDialog();
                }
            }
        });
    }

    /**
     * Called only for the rest layout; it marks the rest as started in AdvanceProgress as soon as
     * an unlocked rest day is opened.
     */
    private void completeRestDay() {
        if (unlocked && !hasAction()) {
            AdvanceProgress.getInstance().startRest();
        }
    }

    /**
     * Runs from onCreate and again from every onResume, so the label and restart visibility
     * reflect progress saved while the exercise screen was open; each call replaces the click
     * listeners set by the previous one.
     */
    private void setupStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);

        startButton.setActivated(unlocked);

        if (unlocked) {
            int dayId = AdvanceProgress.getInstance().getDayId(day);
            // A positive stored id for this day is treated as a session already begun, so the
            // button offers to continue and restart becomes available; zero means a fresh start.
            if (dayId > 0) {
                restartButton.setVisibility(View.VISIBLE);
                continueText.setText(R.string.continue_workout);
            } else {
                restartButton.setVisibility(View.GONE);
                continueText.setText(R.string.root_start);
            }
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unlocked) {
                    restartFlag = false;
                    if (adsBlocked || AdConfig.isAdsRemoved(DayProActivity.this)) {
                        Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), day, 0);
                        startActivity(intent);
                    } else {
                        Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), day, 0);
                        startActivity(intent);
                    }
                } else {
                    showDisabledDayDialog();
                }
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartFlag = true;
                if (adsBlocked || AdConfig.isAdsRemoved(DayProActivity.this)) {
                    AdvanceProgress.getInstance().setDayId(day, 0);
                    Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), day, 0);
                    startActivity(intent);
                } else {
                    // Clears the stored id for this day before launching, so the exercise session
                    // and the button state after returning start from zero.
                    AdvanceProgress.getInstance().setDayId(day, 0);
                    Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), day, 0);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The back arrow first closes the action overlay when it is showing. actionInfoView stays null
     * on rest days, because bindActionInfoViews runs only for days with exercises, hence the null
     * check.
     */
    private void setupTitleBar() {
        backArrow = findViewById(R.id.title_bar_arrow);
        TextView textView = findViewById(R.id.title_bar_text);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionInfoView != null && actionInfoView.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        textView.setText(getString(R.string.common_day, String.valueOf(day)));
    }

    private void setupExtras() {

    }

    /**
     * Fills the overlay from the tapped action: pose frames drive the animation, and the title and
     * description come from poseNames keyed by the action id. The video listener is rebound on
     * every call, so it always plays the video of the action currently shown.
     */
    private void showActionInfo(YogaAction action) {
        actionInfoView.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageIds());
        actionView.startAnimation();

        actionTitle.setText(poseNames.getSubtitle(action.getActionId()));
        actionDesc.setText(poseNames.getDesc(action.getActionId()));
        actionMuscle.setImageResource(action.getMuscleImage());
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoHelper.isVideoAvailable()) {
                    VideoPopupManager.getInstance(DayProActivity.this).playVideo(action.getVideoId(), false);
                    // Before the video plays, the ad container is emptied and the popup manager is
                    // asked to load a new ad.
                    adContainer.removeAllViews();
                    VideoPopupManager.getInstance(DayProActivity.this).loadAd();
                    videoPlaying = false;
                } else {
                    VideoHelper.showVideoUnavailable(DayProActivity.this);
                }
            }
        });
        onActionBound(action);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setupAdView() {
        adContentView = actionInfoView.findViewById(R.id.ad_content_view);
        adContentView.setVisibility(View.GONE);
    }

    private void onActionBound(YogaAction action) {
    }

    /**
     * Tells the video popup to close before hiding, then stops the animation. INVISIBLE matches
     * the initial state, and the back handlers test for VISIBLE.
     */
    private void hideActionInfo() {
        VideoPopupManager.getInstance(this).onCloseRequested();
        actionInfoView.setVisibility(View.INVISIBLE);
        actionView.stopAnimation();
    }

    /**
     * Requires loadActions to have run; before that actionList is null and this call throws.
     */
    private boolean hasAction() {
        return actionList.getExercises() != null;
    }

    private void loadActions() {
        actionList = ActionGroupRegistry.getGroupAction(day);
    }

    private void bindActionInfoViews() {
        actionInfoView = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        actionTitle = findViewById(R.id.info_action_title);
        actionDesc = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        actionMuscle = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);

        adContainer = findViewById(R.id.ad_view_container);

        actionInfoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // On rest days hasAction is false and short-circuits, so the null actionInfoView is never
        // touched.
        if (hasAction() && actionInfoView.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initDayState must come first, because loadActions looks up the plan by the day it sets.
        initDayState();
        loadActions();
        inflater = LayoutInflater.from(this);
        adsBlocked = false;

        if (hasAction()) {
            setContentView(R.layout.activity_day);
        } else {
            setContentView(R.layout.activity_day_rest);
        }

        // continueText and startButton resolve to the same view id, so the Start or Continue label
        // is written onto the start button itself.
        continueText = findViewById(R.id.day_start_btn);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);

        // checkDisabledDialog runs on both layouts, so a locked rest day also shows the one-time
        // prompt.
        if (hasAction()) {
            setupRecycler();
            setupExtras();
            setupStartButtons();
            checkDisabledDialog();
            bindActionInfoViews();
            setupAdView();
        } else {
            setupRestView();
            checkDisabledDialog();
            completeRestDay();
        }
        setupTitleBar();
        // Created after the adapter is attached; rows read it only when they are bound during
        // layout, which happens after onCreate returns.
        poseNames = new PoseRepository(this);
    }

    private void initDayState() {
        Intent intent = getIntent();
        day = intent.getIntExtra("day", 1);
        final int advanceDay = AdvanceProgress.getInstance().getDayIndexAdvance();
        // For example, with a progress index of 2, days 1 to 3 are unlocked and day 4 is locked.
        unlocked = day <= advanceDay + 1;
    }

    /**
     * The argument order is context, entry, day; only "day" is read by this class. NEW_TASK is
     * added because starting an activity from a context that is not an Activity requires a new
     * task.
     */
    public static Intent createIntent(Context context, int entry, int day) {
        Intent intent = new Intent(context, DayProActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent e) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the video popup whenever the screen leaves the foreground, so it does not outlive
        // the page.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (hasAction()) {
            setupStartButtons();
        }
    }

    /**
     * Global flag that stays false until the user closes the disabled-day dialog with its own
     * button.
     */
    public boolean isDisabledDialogShown() {
        return SharedPrefs.getGlobalPreferences().getBoolean("disabled_day_dialog_shown", false);
    }

    private void markDisabledDialogShown() {
        SharedPrefs.getGlobalPreferences()
                .edit()
                .putBoolean("disabled_day_dialog_shown", true)
                .apply();
    }

    /**
     * The automatic prompt appears only on a locked day until the flag is set; taps on locked
     * buttons still show the dialog every time.
     */
    private void checkDisabledDialog() {
        if (!unlocked && !isDisabledDialogShown()) {
            showDisabledDayDialog();
        }
    }

    /**
     * The flag is recorded only through the dialog's own button; closing it with back or an
     * outside touch leaves the automatic prompt pending.
     */
    private void showDisabledDayDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DayProActivity.this);
        final View dialogView = LayoutInflater.from(DayProActivity.this).inflate(R.layout.dialog_disable_day, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        dialogView.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                markDisabledDialogShown();
            }
        });

        dialog.show();
    }

    /**
     * One row per exercise plus a trailing footer. With 5 exercises, the count is 6: positions 0
     * to 4 are exercise rows and position 5 is the footer. The count is captured at construction,
     * so it needs a non-null exercise array.
     */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int actionCount;

        public DayAdapter() {
            actionCount = actionList.getExercises().length;
        }

        @Override
        public int getItemCount() {
            return actionCount + 1;
        }

        private boolean isFooterPosition(int position) {
            return position == actionCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the footer; onCreateViewHolder sends any type other than 0 to the
            // footer layout.
            if (isFooterPosition(position)) {
                return 1;
            }
            return 0;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.activity_day_item, parent, false);
                    return new DayItemViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.activity_day_footer, parent, false);
                    return new FooterViewHolder(view);

            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer holds no data, so only exercise rows are bound.
            if (!isFooterPosition(position)) {
                ((DayProActivity.DayItemViewHolder) holder).bind(position);
            }
        }
    }

    /**
     * Inner class, so rows read actionList and poseNames and call showActionInfo on the enclosing
     * activity.
     */
    private class DayItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView countView;
        private ActionView actionItemView;

        DayItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            countView = itemView.findViewById(R.id.item_action_count);
            actionItemView = itemView.findViewById(R.id.item_action_view);
        }

        private YogaAction getAction(int pos) {
            return actionList.getExercises()[pos];
        }

        // setup item data
        void bind(int position) {
            YogaAction action = getAction(position);
            titleView.setText(poseNames.getSubtitle(action.getActionId()));
            // The count or duration text comes from WorkoutPlan.formatTarget, which takes the
            // whole plan and the row position.
            String target = WorkoutPlan.formatTarget(actionList, position);
            countView.setText(target);
            actionItemView.setActionPoseResIds(action.getImageIds());
            // Stops any animation left from the row's previous binding before starting it with the
            // new frames.
            actionItemView.stopAnimation();
            actionItemView.startAnimation();
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this binding's action, so a recycled row opens the
                    // action it currently shows.
                    showActionInfo(action);
                }
            });
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
