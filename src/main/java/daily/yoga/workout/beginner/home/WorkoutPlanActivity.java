/*
 * Screen for one 30-day workout plan, chosen by the "plan" extra: 0 for beginner, 1 for advance.
 * onCreate reads the plan, sets up an interstitial ad manager, builds both day adapters and
 * attaches the one for the plan. It then fills the header from arrays indexed by planId and
 * scrolls to the current day. Both data sets are reloaded and both adapters notified on every
 * resume and whenever a day row reports its primary action. A collapsing app bar fades the title
 * bar in as the header scrolls away.
 */
package daily.yoga.workout.beginner.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.adapter.AdvanceWorkoutAdapter;
import daily.yoga.workout.beginner.adapter.WorkoutAdapter;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.data.AdvanceData;
import daily.yoga.workout.beginner.data.BeginnerData;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import qyma.app.Dialog;

public class WorkoutPlanActivity extends BaseActivity {
    /**
     * Used directly as an index into the header arrays, so only 0 and 1 are valid.
     */
    private int planId;
    private RecyclerView dayRecycler;
    private WorkoutAdapter beginnerAdapter;
    private AdvanceWorkoutAdapter advanceAdapter;
    private int currentDay;
    private View overlayView;
    private ActionView actionView;
    private View titleAlphaView;
    /**
     * Last alpha set by the app bar listener, kept so hideOverlay can restore the title bar after
     * an overlay changes it.
     */
    private float titleAlpha;
    private TextView planTitleView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private ImageView roleImage;
    private View headContainer;
    /**
     * These arrays are indexed by planId, with beginner first and advance second.
     */
    private int[] planColors = new int[]{R.color.plan_1, R.color.plan_2};
    private int[] bannerResIds = new int[]{R.drawable.banner_role1, R.drawable.banner_role2};
    private String[] planTitles = new String[]{
            getString(R.string.workout_plan_beginner_title),
            getString(R.string.workout_plan_advance_title)};
    /**
     * Days left is 30 minus the day index of the corresponding progress object.
     */
    private String[] planDaysLeft = new String[]{
            getString(R.string.workout_banner_days_left, String.valueOf(30 - WorkoutProgress.getInstance().getDayIndex())),
            getString(R.string.workout_banner_days_left, String.valueOf(30 - AdvanceProgress.getInstance().getDayIndexAdvance()))};
    private int[] planProgress = new int[]{
            WorkoutProgress.getInstance().getMonthProgress() + 10,
            AdvanceProgress.getInstance().getMonthProgress() +10 };
    private String[] planKeys = new String[]{
            AdConfig.adUnitId1,
            AdConfig.testDeviceId
    };

    private void readPlanId() {
        planId = getIntent().getIntExtra("plan", 0);
    }

    /**
     * Callers outside an Activity get FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
     * non-Activity context requires.
     */
    public static Intent createIntent(Context context, int planId) {
        Intent i = new Intent(context, WorkoutPlanActivity.class);
        i.putExtra("plan", planId);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }

    private int getPlanTitleRes() {
        switch (planId) {
            case 0:
                return R.string.workout_plan_beginner;
            case 1:
                return R.string.workout_plan_advance;
            default:
                // Any plan other than 0 or 1 ends here; initViews calls this, so such a plan fails
                // while the screen is being created.
                throw new IllegalStateException("wrong planId:" + planId);
        }
    }

    private void hideOverlay() {
        VideoPopupManager.getInstance(this).onCloseRequested();
        overlayView.setVisibility(View.INVISIBLE);
        titleAlphaView.setAlpha(titleAlpha);
        actionView.stopAnimation();
    }

    /**
     * Both data sets are reloaded and both adapters notified, whichever one is attached, so
     * switching plans never shows stale data.
     */
    private void refreshAdapters() {
        BeginnerData.refresh();
        AdvanceData.refresh();
        beginnerAdapter.notifyDataSetChanged();
        advanceAdapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        // An unknown planId leaves the recycler without an adapter, but getPlanTitleRes then
        // throws in initViews.
        switch (planId) {
            case 0:
                dayRecycler.setAdapter(beginnerAdapter);
                break;
            case 1:
                dayRecycler.setAdapter(advanceAdapter);
                break;
        }
    }

    private void scrollToCurrentDay() {
        // Posted so the scroll runs after the recycler has been laid out.
        dayRecycler.post(new Runnable() {
            @Override
            public void run() {
                if(planId==0){
                    //beginner course
                    currentDay = WorkoutProgress.getInstance().getDayIndex();
                }else if(planId==1){
                    //advanced course
                    currentDay = AdvanceProgress.getInstance().getDayIndexAdvance();
                }
                // Day indexes above 30 are clamped to 26: an index of 31 scrolls as if it were 26.
                if(currentDay>30){
                    currentDay = 26;
                }
                // Scrolls down 92 dp for each day index, so day 5 scrolls by 460 dp converted to
                // pixels.
                dayRecycler.smoothScrollBy(0,currentDay * AppUtils.dpToPx(92));
            }
        });
    }

    private void bindHeader() {
        planTitleView.setText(planTitles[planId]);
        progressTextView.setText(planDaysLeft[planId]);
        progressBar.setProgress(planProgress[planId]);
        headContainer.setBackground(getDrawable(planColors[planId]));
        roleImage.setImageResource(bannerResIds[planId]);
    }

    private void initViews() {
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first closes a visible overlay, and only acts as back when no
                // overlay is visible.
                if (overlayView != null &&
                        overlayView.getVisibility() == View.VISIBLE) {
                    hideOverlay();
                } else {
                    onBackPressed();
                }
            }
        });
        titleAlphaView = findViewById(R.id.title_bar_change_alpha);
        View titleContainer = findViewById(R.id.title_bar_container);
        View titleContainer2 = findViewById(R.id.title_bar_container2);
        StatusBarHelper.applyStatusBarPadding(titleContainer);
        StatusBarHelper.applyStatusBarPadding(titleContainer2);

        final AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getHeight();
                // The fraction scrolled runs from 0 to 1, and an AccelerateInterpolator with
                // factor 2 raises it to the fourth power. Half the app bar height scrolled gives
                // 0.5, and the title bar alpha becomes 0.0625, so it fades in late.
                float alpha = Math.abs(verticalOffset) * 1.0f / totalScrollRange;
                alpha = interpolator.getInterpolation(alpha);
                titleAlpha = alpha;
                titleAlphaView.setAlpha(alpha);
            }
        });

        TextView titlePlain = (TextView) findViewById(R.id.title_bar_text);
        TextView titleBanner = (TextView) findViewById(R.id.special_head_title);
        TextView description = (TextView) findViewById(R.id.special_head_desc);
        ImageView bannerImage = (ImageView) findViewById(R.id.special_head_image);
        headContainer = findViewById(R.id.special_head_container);
        planTitleView = (TextView) findViewById(R.id.plan_title);
        progressTextView = (TextView) findViewById(R.id.workout_header_progress_str);
        progressBar = (ProgressBar) findViewById(R.id.workout_header_progressbar);
        roleImage = (ImageView) findViewById(R.id.plan_detail_role);

        titlePlain.setText(getPlanTitleRes());

        bindHeader();
    }

    @Override
    public void onBackPressed() {
        // The screen is closed first; the ad manager is reset afterwards only if ads are enabled,
        // the interstitial cooldown has passed and the app has been installed for at least a day.
        super.onBackPressed();

        if(planHelper!=null){
            if(AdConfig.shouldShowAds(this)){     // control if you need ads;
                if(AppUtils.isInterstitialCooldownPassed(this)&&
                  AppUtils.isInstalledForAtLeastDays(1)){
                    planHelper.reset();
                }

            }
        }

    }

    /**
     * Static, so it is shared with other code and replaced each time this activity is created.
     */
    public static InterstitialAdManager planHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Dialog.ShowDialog(this,this);

        setContentView(R.layout.activity_workout_plan);

        readPlanId();

        planHelper = new InterstitialAdManager(this);
        // The ad unit is chosen from planKeys by the configured network weights, and only when ads
        // are enabled.
        if (AdConfig.shouldShowAds(this)) {
            planHelper.selectAdUnit(AdNetworkConfig.getAdWeights(this), planKeys);
        }

        dayRecycler = (RecyclerView) findViewById(R.id.day_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dayRecycler.setLayoutManager(layoutManager);
        // Loaded before the adapter below is handed BeginnerData.items; both data sets are loaded
        // again in onResume.
        BeginnerData.refresh();

        beginnerAdapter = new WorkoutAdapter(BeginnerData.items, new WorkoutAdapter.ActionListener() {

            @Override
            public void onPrimaryAction() {
                refreshAdapters();
            }

            @Override
            public void onSecondaryAction() {

            }
        });
        advanceAdapter = new AdvanceWorkoutAdapter(AdvanceData.items, new AdvanceWorkoutAdapter.ActionListener() {
            @Override
            public void onPrimaryAction() {
                refreshAdapters();
            }

            @Override
            public void onSecondaryAction() {

            }
        });

        // This runs after both adapters exist, and initViews runs before scrollToCurrentDay, which
        // reads planId once layout is done.
        setupAdapter();
        // Statuus transparent
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
        scrollToCurrentDay();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads progress each time the screen returns, for example after a workout is finished.
        refreshAdapters();

    }
}
