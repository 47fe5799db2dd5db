/*
 * Shows one special workout or course day: it reads the day id from the launching intent, loads
 * that day's action list, and fills a header with title, description and banner plus a list with
 * one row per action and a footer row. Tapping a row opens an info panel over the list with the
 * pose animation, text, muscle image and a video button. The back arrow, back key and onPause all
 * close that panel or its video. The start and restart buttons lead to the exercise screen for the
 * same day, and restart first sets the saved progress to 0. The screen listens on the default
 * EventBus between onCreate and onDestroy and closes on a CloseDayActivityEvent.
 */
package daily.yoga.workout.beginner;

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

import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.course.CourseCatalog;
import daily.yoga.workout.beginner.course.CourseItem;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.excercise.special.SpecialExerciseActivity;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance: each onCreate replaces it with a manager bound to
     * the newest activity, and onBackPressed resets whichever one is stored.
     */
    public static InterstitialAdManager interstitialAd;
    /**
     * Set back to false on every onCreate and read only by the ad check in the start and restart
     * listeners.
     */
    boolean adShown;
    private LayoutInflater inflater;
    private RecyclerView dayRecyclerView;
    private View actionInfoPanel;

    /**
     * Puts specialId under the "day" extra, which readDayFromIntent reads back. NEW_TASK is added
     * because Android requires it when an activity is started from a context that is not an
     * Activity.
     */
    public static Intent createIntent(Context context, int entry, int specialId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", specialId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private DayAdapter dayAdapter;
    private ActionView actionView;
    private TextView actionTitle;
    private TextView actionDesc;
    private ImageView actionMuscle;
    private View actionTranslateButton;
    private View actionVideoButton;
    private PoseRepository poseNames;
    private ActionList dayActions;
    private View startButton;
    private TextView startButtonText;
    private FrameLayout adViewContainer;
    private ViewGroup startAdView;
    private View restartButton;
    /**
     * Set to false by the start listener and to true by the restart listener.
     */
    private Boolean continueWorkout;
    /**
     * The last scroll-driven title bar alpha, kept so hideActionInfo can restore it after
     * showActionInfo forces the bar opaque.
     */
    private float titleAlpha;

    private View titleBarAlphaView;
    private int dayId;

    /**
     * Handed to selectAdUnit together with the network weights when ads are shown.
     */
    private String[] adKeys = {AdConfig.adUnitId1, AdConfig.testDeviceId};

    private void initAds() {

    }

    private void hideStartAd() {
        startAdView = findViewById(R.id.start_btn_ad);
        startAdView.setVisibility(View.GONE);
    }

    private void setupTitleBar() {
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A panel that has not been bound counts as closed, so the arrow then acts as
                // back.
                boolean isShowingDetail = actionInfoPanel != null && actionInfoPanel.getVisibility() == View.VISIBLE;
                if (isShowingDetail) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleBarAlphaView = findViewById(R.id.title_bar_change_alpha);
        View titleBar = findViewById(R.id.title_bar_container);
        View titleBar2 = findViewById(R.id.title_bar_container2);

        StatusBarHelper.applyStatusBarPadding(titleBar);
        StatusBarHelper.applyStatusBarPadding(titleBar2);

        // With factor 2 the curve is t to the fourth power, so the bar stays nearly transparent
        // for most of the collapse and fills in quickly near the end.
        final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);
        AppBarLayout appBar = findViewById(R.id.app_bar_layout);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the panel is open the bar keeps the alpha of 1 that showActionInfo set,
                // and titleAlpha keeps its last scroll value.
                if (actionInfoPanel.getVisibility() == View.VISIBLE) {
                    // if showing detail, always use 1.0 alpha
                } else {
                    int totalRange = appBarLayout.getHeight();
                    // Example: an offset of -150 on a 300 px bar gives 0.5, which the interpolator
                    // turns into 0.0625.
                    float percent = Math.abs(verticalOffset) * 1.0f / totalRange;
                    float alpha = interpolator.getInterpolation(percent);
                    // Stored before it is applied so that closing the info panel can return to the
                    // same shade.
                    titleAlpha = alpha;
                    titleBarAlphaView.setAlpha(alpha);
                }
            }
        });

        TextView titleTextView = findViewById(R.id.title_bar_text);
        TextView headTitleView = findViewById(R.id.special_head_title);
        TextView headDescView = findViewById(R.id.special_head_desc);
        ImageView headImageView = findViewById(R.id.special_head_image);

        // Title, description and banner are looked up separately; any id they do not list goes
        // through findCourse, which throws when no course card matches.
        titleTextView.setText(getDayTitleRes());
        headTitleView.setText(getDayTitleRes());
        headDescView.setText(getDayDescriptionRes());
        headImageView.setImageResource(getDayBannerRes());
    }

    private void showActionInfo(final YogaAction action) {
        // Forces the title bar fully opaque while the panel covers the list.
        titleBarAlphaView.setAlpha(1f);
        actionInfoPanel.setVisibility(View.VISIBLE);
        // The pose ids are set before the animation starts; hideActionInfo stops it again.
        actionView.setActionPoseResIds(action.getImageIds());
        actionView.startAnimation();
        actionTitle.setText(poseNames.getSubtitle(action.getActionId()));
        actionDesc.setText(poseNames.getDesc(action.getActionId()));
        actionMuscle.setImageResource(action.getMuscleImage());
        // The listener is rebuilt on every open so that it captures the action being shown now.
        actionVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoHelper.isVideoAvailable()) {
                    VideoPopupManager.getInstance(SpecialActivity.this).playVideo(action.getVideoId(), false);
                    // The ad container is emptied before the popup loads its own ad into it.
                    adViewContainer.removeAllViews();
                    VideoPopupManager.getInstance(SpecialActivity.this).loadAd();
                } else {
                    VideoHelper.showVideoUnavailable(SpecialActivity.this);
                }
            }
        });
        onActionInfoShown(action);
        actionTranslateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void onActionInfoShown(YogaAction action) {

    }

    private void readDayFromIntent() {
        Intent intent = getIntent();
        // With no extra, the id falls back to defaultDay. The title, description and banner
        // lookups take any id they do not list from its course card, and throw if there is none.
        dayId = intent.getIntExtra("day", ActionList.defaultDay.getId());
    }

    /**
     * Maps the day id to its description string; an unlisted id is a course, described by its
     * card's level. setupTitleBar calls this together with the title and banner lookups, so a day
     * must appear in all three.
     */
    private int getDayDescriptionRes() {
        if (dayId == ActionList.fullBodyStretchDay.getId()) {
            return R.string.special_full_body_stretch_yoga_desc;
        } else if (dayId == ActionList.flexibleDay.getId()) {
            return R.string.special_flexible_yoga_desc;
        } else if (dayId == ActionList.morningDay.getId()) {
            return R.string.special_morning_yoga_desc;
        } else if (dayId == ActionList.bedtimeDay.getId()) {
            return R.string.special_bedtime_yoga_desc;
        } else if (dayId == ActionList.balanceDay.getId()) {
            return R.string.special_balance_yoga_desc;
        } else {
            return findCourse().getLevelRes();
        }
    }

    /**
     * Maps the day id to its header banner drawable; a course shows its card's image.
     */
    private int getDayBannerRes() {
        // Unlike the title and description lookups, this one lists legWorkoutDay; in those two
        // lookups that id goes to findCourse.
        if (dayId == ActionList.fullBodyStretchDay.getId()) {
            return R.drawable.banner_full_body;
        } else if (dayId == ActionList.flexibleDay.getId()) {
            return R.drawable.banner_flexible_yoga;
        } else if (dayId == ActionList.morningDay.getId()) {
            return R.drawable.banner_morning_yoga;
        } else if (dayId == ActionList.bedtimeDay.getId()) {
            return R.drawable.banner_bedtime_yoga;

        }else if (dayId == ActionList.legWorkoutDay.getId()) {
            return R.drawable.leg_workout;
        } else if (dayId == ActionList.balanceDay.getId()) {
            return R.drawable.banner_balance_yoga;
        } else {
            return findCourse().getImageRes();
        }
    }

    /**
     * Maps the day id to its title string, used for both the bar and the header; a course shows
     * its card's title.
     */
    private int getDayTitleRes() {
        if (dayId == ActionList.fullBodyStretchDay.getId()) {
            return R.string.special_full_body_stretch_yoga;
        } else if (dayId == ActionList.flexibleDay.getId()) {
            return R.string.special_flexible_yoga;
        } else if (dayId == ActionList.morningDay.getId()) {
            return R.string.special_morning_yoga;
        } else if (dayId == ActionList.bedtimeDay.getId()) {
            return R.string.special_bedtime_yoga;
        } else if (dayId == ActionList.balanceDay.getId()) {
            return R.string.special_balance_yoga;
        } else {
            return findCourse().getTitleRes();
        }
    }

    /**
     * The card that opens this id in the course catalogues. It throws for an id that is no course.
     */
    private CourseItem findCourse() {
        // The catalogues are searched in this fixed order and the first matching card wins, so an
        // id present in two catalogues resolves to the earlier one.
        for (CourseCatalog catalog : new CourseCatalog[]{CourseCatalog.absCourses, CourseCatalog.legCourses,
                CourseCatalog.armCourses, CourseCatalog.yogaCourses, CourseCatalog.buttCourses,
                CourseCatalog.waistCourses, CourseCatalog.backCourses}) {
            for (CourseItem item : catalog.getItems()) {
                if (item.getActionId() == dayId) {
                    return item;
                }
            }
        }
        throw new IllegalStateException("wrong dayId:" + dayId);
    }

    private void hideActionInfo() {
        // The video popup is closed first, then the panel hides, the saved scroll alpha comes back
        // and the pose animation stops.
        VideoPopupManager.getInstance(SpecialActivity.this).onCloseRequested();
        actionInfoPanel.setVisibility(View.INVISIBLE);
        titleBarAlphaView.setAlpha(titleAlpha);
        actionView.stopAnimation();
    }

    /**
     * One list row: the pose's subtitle, its count text and a looping pose animation, and a tap
     * opens the info panel.
     */
    private class DayItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView actionCountView;
        private ActionView actionView;

        DayItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            actionCountView = itemView.findViewById(R.id.item_action_count);
            actionView = itemView.findViewById(R.id.item_action_view);
        }

        /**
         * The position indexes straight into the action array, so it is only valid below
         * actionCount; the footer never reaches here.
         */
        private YogaAction getActionAt(int position) {
            return dayActions.getActions()[position];
        }

        void bindAction(int position) {
            final YogaAction action = getActionAt(position);
            titleView.setText(poseNames.getSubtitle(action.getActionId()));
            // The count text comes from formatActionCount for the whole list and this position.
            String actionCount = ActionList.formatActionCount(dayActions, position);
            actionCountView.setText(actionCount);

            actionView.setActionPoseResIds(action.getImageIds());
            // Stopping before starting makes a recycled row restart its animation with the new
            // pose ids.
            actionView.stopAnimation();
            actionView.startAnimation();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionInfo(action);
                }
            });
        }
    }

    /**
     * Lists n action rows followed by one footer. Example: with 10 actions there are 11 items,
     * positions 0 to 9 use type 0, and position 10 is the footer with type 1.
     */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int actionCount;

        public DayAdapter() {
            // The count is fixed when the adapter is built, so dayActions must already be loaded.
            actionCount = dayActions.getActions().length;
        }

        /**
         * The footer sits at the index one past the last action.
         */
        private boolean isFooterPosition(int position) {
            return position == actionCount;
        }

        @Override
        public int getItemCount() {
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder has nothing to bind.
            if (!isFooterPosition(position)) {
                ((DayItemHolder) holder).bindAction(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                          parent, int viewType) {
            // Type 0 inflates an action row and any other type inflates the footer, matching
            // getItemViewType.
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.activity_day_item, parent, false);
                return new DayItemHolder(view);
            } else {
                View view = inflater.inflate(R.layout.activity_day_footer, parent, false);
                return new FooterHolder(view);
            }
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * The list comes from ActionRegistry by dayId, and the adapter's count and every row read it.
     */
    private void loadDayActions() {
        dayActions = ActionRegistry.getAction(dayId);
    }

    private void bindViews() {
        actionInfoPanel = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        actionTitle = findViewById(R.id.info_action_title);
        actionDesc = findViewById(R.id.info_action_desc);
        actionTranslateButton = findViewById(R.id.info_action_translate_btn);
        actionMuscle = findViewById(R.id.info_action_muscle);
        actionVideoButton = findViewById(R.id.info_action_video_btn);
        adViewContainer = findViewById(R.id.ad_view_container);
        // INVISIBLE, not GONE, so the panel keeps its layout space while closed.
        actionInfoPanel.setVisibility(View.INVISIBLE);
    }

    private void setupRecycler() {
        dayRecyclerView = findViewById(R.id.day_recycler_view);
        dayAdapter = new DayAdapter();
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dayRecyclerView.setAdapter(dayAdapter);
    }

    /**
     * Runs from both onCreate and onResume, so the button state follows progress saved while the
     * exercise screen was open; each call replaces both click listeners.
     */
    private void setupStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);
        WorkoutProgress progress = WorkoutProgress.getInstance();
        // A saved position above 0 means the day was started, which shows the restart button and
        // relabels start as continue. A position of 0 changes neither here.
        int progressPosition = progress.getDayId(dayId);
        if (progressPosition > 0) {
            restartButton.setVisibility(View.VISIBLE);
            startButtonText.setText(R.string.continue_workout);
        }
        startButton.setActivated(true);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWorkout = false;
                // The start path leaves the saved progress untouched; only the restart path sets
                // it to 0 before launching.
                Intent intent = SpecialExerciseActivity.createIntent(getApplicationContext(), dayId, 0);
                if (isAdRequired(dayId) && !adShown && !AdConfig.isAdsRemoved(SpecialActivity.this)
                        && AppUtils.isInstalledForAtLeastDays(2000)) {
                } else {
                    startActivity(intent);
                }
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWorkout = true;
                Intent intent = SpecialExerciseActivity.createIntent(getApplicationContext(), dayId, 0);

                if (isAdRequired(dayId) && !adShown && !AdConfig.isAdsRemoved(SpecialActivity.this)
                        && AppUtils.isInstalledForAtLeastDays(2000)) {
                } else {
                    // Progress is cleared before the exercise screen opens, so that screen begins
                    // from the first action.
                    WorkoutProgress.getInstance().setDayId(dayId, 0);
                    startActivity(intent);
                }

            }

        });
    }

    /**
     * The default, leg workout and cardio days return false, and every other id returns true.
     */
    private boolean isAdRequired(int day) {
        if (day == ActionList.defaultDay.getId() ||
                day == ActionList.legWorkoutDay.getId() ||
                day == ActionList.cardioDay.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open info panel first, and only a second press leaves the screen.
        if (actionInfoPanel.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        } else {
            // The stored interstitial is reset only when it exists, ads are on, the interstitial
            // cooldown has passed and the install-age check holds.
            if (interstitialAd != null && AdConfig.shouldShowAds(this) && AppUtils.isInterstitialCooldownPassed(this)
                    && AppUtils.isInstalledForAtLeastDays(1)) {
                interstitialAd.reset();
            }
            super.onBackPressed();
        }
    }

    /**
     * Closes this screen when a CloseDayActivityEvent is posted. It is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        readDayFromIntent();
        loadDayActions();
        // A fresh manager replaces the static one, and an ad unit is chosen only when ads are on.
        interstitialAd = new InterstitialAdManager(this);
        if (AdConfig.shouldShowAds(this)) {
            interstitialAd.selectAdUnit(AdNetworkConfig.getAdWeights(this), adKeys);
        }
        inflater = LayoutInflater.from(this);
        adShown = false;

        // The translucent flag is set before setContentView; setupTitleBar then pads both title
        // bars by the status bar height.
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_special);

        // This is the start button's own view read as a TextView, so setting its text relabels the
        // start button; setupStartButtons needs it, so it must be bound before that call.
        startButtonText = findViewById(R.id.day_start_btn);

        // setupRecycler needs dayActions from loadDayActions. bindViews must run before
        // setupTitleBar, whose listeners read actionInfoPanel. poseNames is only read when rows
        // bind or on clicks, both after onCreate returns.
        setupRecycler();
        initAds();
        setupStartButtons();
        bindViews();
        hideStartAd();
        setupTitleBar();

        // The pose subtitles and descriptions that rows and the info panel show come from here.
        poseNames = new PoseRepository(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the video popup whenever the screen leaves the foreground.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the button labels and listeners from the current saved progress.
        setupStartButtons();
    }
}
