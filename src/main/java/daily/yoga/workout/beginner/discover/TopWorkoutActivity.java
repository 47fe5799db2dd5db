/*
 * Shows one of the four top workout days as a collapsing header over a list of its poses, with
 * start and restart buttons and a pose detail panel. onCreate reads the day id, loads its
 * ActionList from ActionRegistry and prepares the interstitial ad, then builds the list, buttons,
 * info panel and title bar. loadWorkoutDay must run before setupDayList, because DayAdapter reads
 * workoutDay's action count when it is constructed. Tapping a row calls showActionInfo, and back
 * or the arrow closes that panel before leaving. titleBarAlpha is shared between the scroll
 * listener and hideActionInfo, so the title bar returns to its scrolled opacity.
 */
package daily.yoga.workout.beginner.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.excercise.special.SpecialExerciseActivity;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopWorkoutActivity extends BaseActivity {

    /**
     * Id of the day shown, from the "day" extra; every getDay*Res method switches on it.
     */
    private int dayId;
    private View actionInfoContainer, titleBarChangeAlpha;
    /**
     * ActionList for dayId; its getActions array backs the list rows and decides the footer
     * position.
     */
    private ActionList workoutDay;
    private ActionView infoActionView;
    private TextView infoActionTitle, infoActionDesc, startButtonText;
    private ImageView infoActionMuscle;
    private View infoActionVideoBtn, infoActionTranslateBtn;
    private LayoutInflater inflater;
    private RecyclerView dayRecyclerView;
    private DayAdapter dayAdapter;
    private View startBtn, restartBtn;
    private Boolean restartFlag;
    /**
     * Last opacity set by the scroll listener; hideActionInfo restores it after showActionInfo has
     * forced 1.
     */
    private float titleBarAlpha;
    private PoseRepository poseInfo;
    private FrameLayout adViewContainer;
    // Ad

    public static InterstitialAdManager interstitialAd;
    /**
     * Passed, with the network weights, to selectAdUnit in onCreate when ads are enabled.
     */
    private String[] adUnitIds = {AdConfig.adUnitId1, AdConfig.testDeviceId};

    /**
     * Back first closes an open pose panel and keeps the screen. Only otherwise is the
     * interstitial reset, when ads are enabled and both AppUtils checks pass, before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        // Check that AppUtils.isInterstitialCooldownPassed(TopWorkoutActivity.this) is true
        // Check that AppUtils.isInstalledForAtLeastDays(1) is true
        if (actionInfoContainer.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        } else {
            if (interstitialAd != null && AdConfig.shouldShowAds(this)) {
                if (AppUtils.isInterstitialCooldownPassed(TopWorkoutActivity.this) && AppUtils.isInstalledForAtLeastDays(1)) {
                    interstitialAd.reset();
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the launch intent. day must be one of the four top day ids, or onCreate throws while
     * binding the title bar. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, since
     * Android needs it to start an activity outside an existing task.
     */
    public static Intent createIntent(Context context, int entry, int day) {
        Intent intent = new Intent(context, TopWorkoutActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Any posted CloseDayActivityEvent closes this screen. It is delivered on the main thread and
     * only while registered (onCreate to onDestroy).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadDayFromIntent();
        loadWorkoutDay();
        // Created on every onCreate, replacing the static field; an ad unit is selected from the
        // weights and adUnitIds only when ads should be shown.
        interstitialAd = new InterstitialAdManager(this);
        if (AdConfig.shouldShowAds(this)) {
            interstitialAd.selectAdUnit(AdNetworkConfig.getAdWeights(this), adUnitIds);
        }

        inflater = LayoutInflater.from(this);
        // The title bar containers are padded with StatusBarHelper.applyStatusBarPadding in setupTitleBar
        // so they sit below the translucent status bar.
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_discover_top_workout);

        // Must be found before setupButtons, which may change its text; it is the same view that
        // setupButtons looks up as startBtn.
        startButtonText = findViewById(R.id.day_start_btn);

        // Order matters: setupDayList needs workoutDay, and the title bar listeners use
        // actionInfoContainer, which bindActionInfoViews looks up.
        setupDayList();
        setupAdLayout();
        setupButtons();
        bindActionInfoViews();
        setupTitleBar();
        // Rows and the info panel read pose titles and descriptions from this repository whenever
        // they bind.
        poseInfo = new PoseRepository(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open video popup when the screen leaves the foreground.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again so the continue text and restart button reflect progress saved while an
        // exercise screen was open.
        setupButtons();
    }

    /**
     * Reverses showActionInfo: closes the video popup, hides the panel, restores the scroll-based
     * title bar opacity and stops the pose animation.
     */
    private void hideActionInfo() {
        VideoPopupManager.getInstance(this).onCloseRequested();
        actionInfoContainer.setVisibility(View.INVISIBLE);
        titleBarChangeAlpha.setAlpha(titleBarAlpha);
        infoActionView.stopAnimation();
    }

    private void loadDayFromIntent() {
        Intent intent = getIntent();
        // A missing extra falls back to TOP_SEVEN_MIN.
        dayId = intent.getIntExtra("day", ActionList.TOP_SEVEN_MIN.getId());
    }

    /**
     * Each getDay*Res method maps the four top day ids to a resource and throws
     * IllegalStateException for any other id, so an unknown day fails inside setupTitleBar during
     * onCreate.
     */
    private int getDayDescRes() {
        if (dayId == ActionList.TOP_SEVEN_MIN.getId()) {
            return R.string.discover_top_7min_desc;
        } else if (dayId == ActionList.TOP_WARMUP.getId()) {
            return R.string.discover_top_warmup_desc;
        } else if (dayId == ActionList.TOP_YOGA.getId()) {
            return R.string.discover_top_yoga_desc;
        } else if (dayId == ActionList.TOP_OFFICE.getId()) {
            return R.string.discover_top_office_desc;
        } else {
            // should not happen
            throw new IllegalStateException("wrong dayId:" + dayId);
        }
    }

    /**
     * Background color for the header container, chosen by dayId like the other resources.
     */
    private int getDayBackgroundRes() {
        if (dayId == ActionList.TOP_SEVEN_MIN.getId()) {
            return R.color.notification_template_icon_bg;
        } else if (dayId == ActionList.TOP_WARMUP.getId()) {
            return R.color.notification_template_icon_low_bg;
        } else if (dayId == ActionList.TOP_YOGA.getId()) {
            return R.color.notification_tile_bg;
        } else if (dayId == ActionList.TOP_OFFICE.getId()) {
            return R.color.notification_icon_background;
        } else {
            // should not happen
            throw new IllegalStateException("wrong dayId:" + dayId);
        }
    }

    /**
     * Role drawable, used for both the header image and plan_detail_role.
     */
    private int getDayRoleImageRes() {
        if (dayId == ActionList.TOP_SEVEN_MIN.getId()) {
            return R.drawable.discover_top_role_seven_min;
        } else if (dayId == ActionList.TOP_WARMUP.getId()) {
            return R.drawable.discover_top_role_warmup;
        } else if (dayId == ActionList.TOP_YOGA.getId()) {
            return R.drawable.discover_top_role_yoga;
        } else if (dayId == ActionList.TOP_OFFICE.getId()) {
            return R.drawable.discover_top_role_office;
        } else {
            // should not happen
            throw new IllegalStateException("wrong dayId:" + dayId);
        }
    }

    private int getDayTitleRes() {
        if (dayId == ActionList.TOP_SEVEN_MIN.getId()) {
            return R.string.discover_top_7min_title;
        } else if (dayId == ActionList.TOP_WARMUP.getId()) {
            return R.string.discover_top_warmup_title;
        } else if (dayId == ActionList.TOP_YOGA.getId()) {
            return R.string.discover_top_yoga_title;
        } else if (dayId == ActionList.TOP_OFFICE.getId()) {
            return R.string.discover_top_office_title;
        } else {
            // should not happen
            throw new IllegalStateException("wrong dayId:" + dayId);
        }
    }

    private void loadWorkoutDay() {
        // Looks up the day's ActionList; DayAdapter and each row index into its getActions array.
        workoutDay = ActionRegistry.getAction(dayId);
    }

    private void setupAdLayout() {

    }

    /**
     * Binds the pose panel views and starts with the panel hidden, so back and the arrow first
     * take the branch that leaves the screen.
     */
    private void bindActionInfoViews() {
        actionInfoContainer = findViewById(R.id.day_action_info);
        // bind views
        infoActionView = findViewById(R.id.info_action_view);
        infoActionTitle = findViewById(R.id.info_action_title);
        infoActionDesc = findViewById(R.id.info_action_desc);
        infoActionTranslateBtn = findViewById(R.id.info_action_translate_btn);
        infoActionMuscle = findViewById(R.id.info_action_muscle);
        infoActionVideoBtn = findViewById(R.id.info_action_video_btn);
        adViewContainer = findViewById(R.id.ad_view_container);
        // hide info container by default.
        actionInfoContainer.setVisibility(View.INVISIBLE);
    }

    private void setupDayList() {
        dayRecyclerView = (RecyclerView) findViewById(R.id.day_recycler_view);
        dayAdapter = new DayAdapter();
        // Rows stack vertically, and DayAdapter adds a footer after the last pose.
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dayRecyclerView.setAdapter(dayAdapter);
    }

    /**
     * Called from onCreate and onResume. A positive saved progress for dayId shows the restart
     * button and switches the start text to continue; a value of 0 leaves both as they are. Start
     * launches SpecialExerciseActivity without touching WorkoutProgress, while restart first sets
     * it to 0; both pass index 0.
     */
    private void setupButtons() {
        startBtn = findViewById(R.id.day_start_btn);
        restartBtn = findViewById(R.id.day_restart_btn);
        WorkoutProgress progress = WorkoutProgress.getInstance();
        if (progress.getDayId(dayId) > 0) {
            restartBtn.setVisibility(View.VISIBLE);
            startButtonText.setText(R.string.continue_workout);//change text
        }
        startBtn.setActivated(true);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartFlag = false;
                Intent intent = SpecialExerciseActivity.createIntent(getApplicationContext(), dayId, 0);
                startActivity(intent);
            }
        });
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartFlag = true;
                Intent intent = SpecialExerciseActivity.createIntent(getApplicationContext(), dayId, 0);
                // Progress is cleared before the exercise screen is started.
                WorkoutProgress.getInstance().setDayId(dayId, 0);
                startActivity(intent);
            }
        });
    }

    private void setupTitleBar() {
        View titleBarArrow = findViewById(R.id.title_bar_arrow);
        titleBarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open panel directly; otherwise it defers to onBackPressed, so the
                // interstitial reset applies to the arrow too.
                if (actionInfoContainer != null && actionInfoContainer.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    // finish current activity
                    onBackPressed();
                }
            }
        });

        titleBarChangeAlpha = findViewById(R.id.title_bar_change_alpha);
        View titleBarContainer = findViewById(R.id.title_bar_container);
        View titleBarContainer2 = findViewById(R.id.title_bar_container2);

        StatusBarHelper.applyStatusBarPadding(titleBarContainer);
        StatusBarHelper.applyStatusBarPadding(titleBarContainer2);

        // title bar and content change motion
        final AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);
        // Set a listener on the app bar to animate the alpha for the child views
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Fades title_bar_change_alpha in as the header collapses and records each value in
        // titleBarAlpha.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Ignore while the action info is shown
                if (actionInfoContainer.getVisibility() == View.VISIBLE) {
                    // Returning keeps the opacity of 1 set by showActionInfo and leaves
                    // titleBarAlpha at its last scrolled value for hideActionInfo to restore.
                    return;
                }
                int maxScroll = appBarLayout.getHeight();
                // verticalOffset is 0 when expanded and -height when fully collapsed.
                // AccelerateInterpolator(2.0f) computes factor^4. For example, height 600 and offset
                // -300 give factor 0.5 and alpha 0.0625; full collapse gives alpha 1.
                float factor = (float) Math.abs(verticalOffset) / maxScroll;
                float value = interpolator.getInterpolation(factor);
                titleBarAlpha = value;
                titleBarChangeAlpha.setAlpha(value);
            }
        });

        // Bind title
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        TextView specialHeadTitle = (TextView) findViewById(R.id.special_head_title);
        TextView specialHeadDesc = (TextView) findViewById(R.id.special_head_desc);
        ImageView specialHeadImage = (ImageView) findViewById(R.id.special_head_image);
        View specialHeadContainer = findViewById(R.id.special_head_container);
        ImageView planDetailRole = findViewById(R.id.plan_detail_role);

        // The same title goes into the bar and the header, and the role image is set on two views.
        titleText.setText(getDayTitleRes());
        specialHeadTitle.setText(getDayTitleRes());
        specialHeadDesc.setText(getDayDescRes());
        specialHeadImage.setImageResource(getDayRoleImageRes());
        // getColor resolves the color resource id to an ARGB value, because setBackgroundColor
        // takes a color, not a resource id.
        specialHeadContainer.setBackgroundColor(getResources().getColor(getDayBackgroundRes()));
        planDetailRole.setImageResource(getDayRoleImageRes());
    }

    private void onActionBound(final YogaAction action) {
    }

    /**
     * Opens the pose panel for one action: the title bar goes fully opaque, the pose images
     * animate, and the title and description come from poseInfo by action id. The listeners are
     * set again on each call so they capture the current action.
     */
    private void showActionInfo(final YogaAction action) {
        // bind the view
        titleBarChangeAlpha.setAlpha(1.0f);
        actionInfoContainer.setVisibility(View.VISIBLE);
        infoActionView.setActionPoseResIds(action.getImageIds());
        infoActionView.startAnimation();
        infoActionTitle.setText(poseInfo.getSubtitle(action.getActionId()));
        infoActionDesc.setText(poseInfo.getDesc(action.getActionId()));
        infoActionMuscle.setImageResource(action.getMuscleImage());

        infoActionVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When video is available, plays the action's video, clears ad_view_container and
                // asks the popup manager to load an ad; otherwise it shows the unavailable notice.
                if (VideoHelper.isVideoAvailable()) {
                    VideoPopupManager.getInstance(TopWorkoutActivity.this).playVideo(action.getVideoId(), false);
                    adViewContainer.removeAllViews();
                    VideoPopupManager.getInstance(TopWorkoutActivity.this).loadAd();
                } else {
                    VideoHelper.showVideoUnavailable(TopWorkoutActivity.this);
                }
            }
        });

        // Bind action
        onActionBound(action);

        infoActionTranslateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Empty row after the last pose; it carries no data, so onBindViewHolder skips it.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One row per pose in workoutDay, showing its subtitle, count text and animated pose images.
     */
    private class DayItemHolder extends RecyclerView.ViewHolder {

        TextView itemTitle;
        TextView itemActionCount;
        ActionView itemActionView;

        DayItemHolder(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemActionCount = (TextView) itemView.findViewById(R.id.item_action_count);
            itemActionView = (ActionView) itemView.findViewById(R.id.item_action_view);
        }

        private YogaAction getActionAt(int position) {
            return workoutDay.getActions()[position];
        }

        /**
         * Stopping before starting restarts the animation with the new pose images when a recycled
         * row is bound to another position. Tapping the row opens the info panel for that action.
         */
        void bindAction(int position) {
            final YogaAction action = getActionAt(position);
            itemTitle.setText(poseInfo.getSubtitle(action.getActionId()));
            // The count text is derived from the whole day plus this position, not from the action
            // alone.
            String countText = ActionList.getCountText(workoutDay, position);
            itemActionCount.setText(countText);
            itemActionView.setActionPoseResIds(action.getImageIds());
            itemActionView.stopAnimation();
            itemActionView.startAnimation();
            android.util.Log.d("bindView", "bindView: " + position);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionInfo(action);
                }
            });
        }
    }

    /**
     * Lists each action of workoutDay followed by one footer row. For 5 actions, getItemCount is
     * 6: positions 0 to 4 are type 0 and become DayItemHolder rows, and position 5 is type 1 and
     * is inflated as the footer.
     */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read once, when the adapter is constructed, so workoutDay must already be loaded; later
         * changes to it are not seen.
         */
        private final int actionCount = workoutDay.getActions().length;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Creates a new view
            if (viewType == 0) {
                View itemView = inflater.inflate(R.layout.activity_day_item, parent, false);
                holder = new DayItemHolder(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.activity_day_footer, parent, false);
                holder = new FooterHolder(itemView);
            }
            return holder;
        }

        private boolean isFooterPosition(int i) {
            return i == actionCount;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return actionCount + 1; // add the action count by one for showing footer
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows have nothing to bind. Every other position has view type 0, so
            // onCreateViewHolder made a DayItemHolder and the cast holds.
            if (!isFooterPosition(position)) {
                DayItemHolder itemHolder = (DayItemHolder) holder;
                itemHolder.bindAction(position);
            }
        }
    }
}
