/*
 * Shows one numbered day of the workout plan: its list of poses with a start or continue button,
 * or a rest-day screen when the registry has no poses for that day. The day comes from the
 * launching intent, and it counts as unlocked when it is no more than one past the saved day
 * index. Tapping a pose opens an info panel with its animation, text, muscle image and a video
 * button, and back or the title arrow closes that panel first. Progress lives in the shared
 * WorkoutProgress instance, and a CloseDayActivityEvent posted on the default EventBus finishes
 * the screen.
 */
package daily.yoga.workout.beginner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseActivity;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayActivity extends BaseActivity {

    private int day;
    private LayoutInflater inflater;

    private ActionList actions;
    private ActionAdapter adapter;
    private RecyclerView recyclerView;

    private View infoView;
    private ActionView actionView;
    private TextView titleText;
    private TextView descText;
    private View translateButton;
    private ImageView muscleImage;
    private View videoButton;
    private TextView startText;
    /**
     * True when this day may be done now, computed once in setIntentData; it gates the start, rest
     * and video-free flows below.
     */
    private boolean unlocked;
    private View arrowButton;
    private View startButton;
    private View restartButton;
    private FrameLayout adContainer;
    private boolean videoShown;
    private ViewGroup adContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the screen gets CloseDayActivityEvent
        // for its whole lifetime.
        EventBus.getDefault().register(this);

        // Must run before bindData, because loadActions looks up the actions by the day read here.
        setIntentData();
        bindData();

        setupTitleStatusBar();

        // A day with actions gets the list layout, while a day whose action items are null gets
        // the rest layout; infoView and the recycler exist only in the first case.
        if (hasActions()) {
            showStartButton();
        } else {
            setupRestButton();
            showDisabledIfLocked();
            syncProgress();
        }

        setupTitleBar();

        // Assigned after setContentView, yet still in time, because list items and the info panel
        // read poseHelper only after onCreate returns.
        poseHelper = new PoseRepository(this);
    }

    private void setupRestButton() {
        View rest = findViewById(R.id.rest_continue_btn);
        rest.setActivated(unlocked);
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlocked) {
                    WorkoutProgress wp = WorkoutProgress.getInstance();
                    // Advances the plan only when this rest day is the next one to do; for example
                    // a saved index of 2 on day 3 calls nextDay, while revisiting day 1 with the
                    // same index just closes.
                    if (wp.getDayIndex() == day - 1) {
                        wp.nextDay();
                    }
                    finish();
                } else {
                    showDisabledDialog();
                }
            }
        });
    }

    private void syncProgress() {
        // Marks the rest as started as soon as an unlocked rest day opens, before the continue
        // button is pressed.
        if (unlocked && !hasActions()) {
            WorkoutProgress.getInstance().startRest();
        }
    }

    private void setupStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);

        // The activated state lets the layout draw a locked day's button differently, while the
        // click is still taken and answered with the lock dialog.
        startButton.setActivated(unlocked);

        if (unlocked) {
            WorkoutProgress wp = WorkoutProgress.getInstance();
            // A positive id means the day was started and left part way, so the button reads as
            // continue and a restart button appears.
            int dayId = wp.getDayId(day);
            if (dayId > 0) {
                restartButton.setVisibility(View.VISIBLE);
                startText.setText(R.string.continue_workout);
            } else {
                restartButton.setVisibility(View.GONE);
                startText.setText(R.string.root_start);
            }
        }

        // 开始运动
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlocked) {
                    Intent i = ExerciseActivity.createIntent(getApplicationContext(), day, 0);
                    startActivity(i);
                } else {
                    // 弹窗
                    showDisabledDialog();
                }

            }
        });

        // 重新开始
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved position for this day before launching, so the exercise screen
                // starts from the first pose.
                WorkoutProgress.getInstance().setDayId(day, 0);
                Intent i = ExerciseActivity.createIntent(getApplicationContext(), day, 0);
                startActivity(i);
            }
        });

    }

    private void setupTitleBar() {
        // 点击返回
        arrowButton = findViewById(R.id.title_bar_arrow);
        TextView titleView;
        titleView = findViewById(R.id.title_bar_text);

        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow closes an open pose panel first and only leaves the screen when no
                // panel is shown; infoView is null on rest days.
                if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });

        titleView.setText(getString(R.string.common_day, String.valueOf(day)));
    }

    private void showAction(YogaAction action) {
        infoView.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageIds());
        actionView.startAnimation();

        titleText.setText(poseHelper.getSubtitle(action.getActionId()));
        descText.setText(poseHelper.getDesc(action.getActionId()));

        muscleImage.setImageResource(action.getMuscleImage());

        // 播放视频
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoHelper.isVideoAvailable()) {
                    // Play video.
                    String videoId = action.getVideoId();
                    // The video popup plays by the action's own video id; the ad container is
                    // emptied and a new ad requested each time playback starts.
                    VideoPopupManager.getInstance(DayActivity.this).playVideo(videoId, false);

                    // 删除广告view
                    adContainer.removeAllViews();
                    VideoPopupManager.getInstance(DayActivity.this).loadAd();

                    // 重置状态
                    videoShown = false;
                } else {
                    VideoHelper.showVideoUnavailable(DayActivity.this);
                }
            }
        });

        onActionShown(action);

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Recording the flag stops showDisabledIfLocked from opening the dialog by itself
                // again, while taps on a locked start or rest button still open it.
                markDialogShown();
            }
        });
        alertDialog.show();
    }

    private void setupTitleStatusBar() {
        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);
    }

    private void setIntentData() {
        Intent intent = getIntent();
        // A missing day extra falls back to day 1.
        this.day = intent.getIntExtra("day", 1);

        // 检测锁
        int index = WorkoutProgress.getInstance().getDayIndex();
        // Days up to one past the saved index are open; with an index of 2, days 1 to 3 are
        // unlocked and day 4 is locked.
        unlocked = this.day <= index + 1;
    }

    /**
     * Packs the entry and day extras; only the day extra is read back by this screen.
     */
    public static Intent createIntent(Context context, int entry, int day) {
        Intent intent = new Intent(context, DayActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        if (!(context instanceof Activity)) {
            // Android needs a new task flag to start an activity from a context that is not an
            // activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void instagramOnclick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_profile/"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // hasActions is checked first because infoView is only bound on the list layout and would
        // be null on a rest day.
        if (hasActions() && infoView.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        } else {
            super.onBackPressed();
        }
    }

    private void hideActionInfo() {
        // Any playing video popup is closed along with the panel, so it does not keep running
        // behind the list.
        VideoPopupManager.getInstance(this).onCloseRequested();

        infoView.setVisibility(View.INVISIBLE);
        actionView.stopAnimation();
    }

    private boolean hasActions() {
        // Null items is the only signal for a rest day; an empty array still counts as a day with
        // actions.
        return actions.getItems() != null;
    }

    /**
     * Order matters: the ad content lookup reads from infoView, so bindAdContent must follow
     * bindActionInfoViews, and setupStartButtons relies on startText set in bindData.
     */
    private void showStartButton() {
        setupRecycler();
        setupAdsPlaceholder();
        setupStartButtons();
        showDisabledIfLocked();
        bindActionInfoViews();
        bindAdContent();
    }

    private void bindData() {
        loadActions();
        inflater = LayoutInflater.from(this);
        if (hasActions()) {
            setContentView(R.layout.activity_day);
        } else {
            setContentView(R.layout.activity_day_rest);
        }
        // Kept as a TextView so setupStartButtons can switch its label between start and continue.
        startText = findViewById(R.id.day_start_btn);
    }

    private void loadActions() {
        actions = ActionRegistry.getAction(day);
    }

    /**
     * Delivered on the main thread so finish is called from the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }

    private void markDialogShown() {
        // Stored in the global preferences, so once dismissed the lock dialog no longer opens by
        // itself for any day.
        SharedPrefs.getGlobalPreferences().edit().putBoolean("disabled_day_dialog_shown", true).apply();
    }

    public boolean isDialogShown() {
        return SharedPrefs.getGlobalPreferences().getBoolean("disabled_day_dialog_shown", false);
    }

    private void bindActionInfoViews() {
        infoView = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        titleText = findViewById(R.id.info_action_title);
        descText = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        muscleImage = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = findViewById(R.id.ad_view_container);

        infoView.setVisibility(View.INVISIBLE);
    }

    private void showDisabledIfLocked() {
        boolean dialogShown = isDialogShown();
        if (!unlocked && !dialogShown) {
            showDisabledDialog();
        }
    }

    private void bindAdContent() {
        adContentView = infoView.findViewById(R.id.ad_content_view);
        adContentView.setVisibility(View.GONE);
    }

    private void onActionShown(YogaAction action) {

    }

    private void setupAdsPlaceholder() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 关闭视频
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    private void setupRecycler() {
        recyclerView = this.findViewById(R.id.day_recycler_view);
        adapter = new ActionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs again on every resume so the start label and restart button reflect progress saved
        // by the exercise screen; rest days skip it since those views are not set up.
        if (hasActions()) {
            setupStartButtons();
        }
    }

    private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The count is taken once when the adapter is built, which only happens on days whose
         * items are non-null.
         */
        private final int actionCount = actions.getItems().length;

        private boolean isFooter(int position) {
            // The footer sits one past the last action; with 5 actions, positions 0 to 4 are poses
            // and position 5 is the footer.
            return position == actionCount;
        }

        @Override
        public int getItemViewType(int position) {
            if(isFooter(position)) {
                // Type 1 marks the footer row and type 0 a pose row, matching the layouts chosen
                // in onCreateViewHolder.
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                final View view = inflater.inflate(R.layout.activity_day_item, parent, false);
                return new ItemViewHolder(view);
            } else {
                final View view = inflater.inflate(R.layout.activity_day_footer, parent, false);
                return new FooterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer rows carry no data, so only pose rows are bound.
            if (!isFooter(position)) {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer; 5 actions give a count of 6.
            return actionCount + 1;
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView countView;
        private ActionView actionView;

        ItemViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.item_title);
            countView = view.findViewById(R.id.item_action_count);
            actionView = view.findViewById(R.id.item_action_view);
        }

        private YogaAction getAction(int position) {
            return actions.getItems()[position];
        }

        void bind(final int position) {
            final YogaAction action = getAction(position);

            int actionId = action.getActionId();
            titleView.setText(poseHelper.getSubtitle(actionId));

            // The count text is built from the whole list and the row position, so each row shows
            // the value for its own step.
            String count = ActionList.formatCount(actions, position);
            countView.setText(count);

            actionView.setActionPoseResIds(action.getImageIds());
            // Stopping first makes a recycled row restart its animation with the new pose frames
            // instead of carrying on the old one.
            actionView.stopAnimation();
            actionView.startAnimation();

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAction(action);
                }
            });
        }
    }

    private PoseRepository poseHelper;
}
