/*
 * Runs the app's main screen: a three-tab pager, a side drawer of shortcuts, and a header whose
 * background shrinks and fades as the visible tab scrolls. The activity registers with EventBus at
 * the start of onCreate and unregisters in onDestroy; between those calls, bus events refresh the
 * step counter, relabel views after a language change and drive the header effect. Each launch
 * stores an open count in global preferences, and onBackPressed uses it with a stored rate-dialog
 * count to choose between a rate dialog and an exit dialog. The workout-plan dialog reports a
 * confirmed choice as a Message to a Handler installed from outside through setHandler.
 */
package daily.yoga.workout.beginner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import common.time.core.receiver.event.TimeSetEvent;
import daily.yoga.workout.beginner.database.SharedPrefs;
import daily.yoga.workout.beginner.dialog.ExitDialog;
import daily.yoga.workout.beginner.dialog.RateDialog;
import daily.yoga.workout.beginner.dialog.WorkoutPlanDialog;
import daily.yoga.workout.beginner.r.c.LanguageWrapper;
import daily.yoga.workout.beginner.fragments.ActionFragment;
import daily.yoga.workout.beginner.fragments.ActionFragment2;
import daily.yoga.workout.beginner.fragments.ChallengeFragment;
import daily.yoga.workout.beginner.fragments.DiscoverFragment;
import daily.yoga.workout.beginner.fragments.HomeFragment;
import daily.yoga.workout.beginner.fragments.MeFragment;
import daily.yoga.workout.beginner.me.FeedbackActivity;
import daily.yoga.workout.beginner.me.ReminderSettingActivityV2;
import daily.yoga.workout.beginner.me.SettingActivity;
import daily.yoga.workout.beginner.meal.MealplanActivity;
import daily.yoga.workout.beginner.report.ReportActivity;
import daily.yoga.workout.beginner.steps.StepActivity;
import daily.yoga.workout.beginner.steps.StepBean;
import daily.yoga.workout.beginner.steps.StepCounter;
import daily.yoga.workout.beginner.steps.event.BooleanFlag;
import daily.yoga.workout.beginner.steps.event.Marker;
import daily.yoga.workout.beginner.steps.event.Sentinel;
import daily.yoga.workout.beginner.steps.event.StepEvent;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.FeatureFlags;
import daily.yoga.workout.beginner.o.UserPrefs;
import daily.yoga.workout.beginner.waterReminder.ReminderManager;
import daily.yoga.workout.beginner.weightTracker.WeightTrackerActivity;
import daily.yoga.workout.beginner.wlibrary.WlibraryActivity;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements android.view.View.OnClickListener, ExitDialog.OnExitListener {
    private View feelLuckLayout;
    private RelativeLayout feelLuckContainer;
    private RelativeLayout feelLuckInnerContainer;
    private RelativeLayout feelLuckAdLayout;
    private NotSwipeViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private LinearLayout removeAdsNav;
    /**
     * Kept so onResume can set the remove-ads row's height to zero.
     */
    private ViewGroup.LayoutParams removeAdsLayoutParams;
    public SharedPreferences userPrefs;
    public static final String TAG = MainActivity.class.getSimpleName();
    private ExitDialog exitDialog;
    private ImageView luckyButton;
    private ImageView currentPlanIcon;
    private SharedPreferences appPrefs;
    /**
     * Saved count of launches, including the current one, read in onCreate from "app_open_times"
     * and then incremented.
     */
    private int appOpenTimes;
    /**
     * Number of times the rate dialog has appeared from a back press, persisted under
     * "rate_pop_times" so it carries over between launches.
     */
    private int ratePopTimes;
    private TextView stepsCountView;

    private View halfRoundBg;
    private View titleBarBg;
    /**
     * Last header scroll offset reported while tab 0 was showing, reapplied when the user returns
     * to tab 0.
     */
    private int scrollOffset;

    private TextView workoutTabTitle;
    private TextView personalTabTitle;
    private TextView challengeTabTitle;
    private TextView discoverTabTitle;
    /**
     * Receives the workout-plan selection message; it stays null until setHandler is called.
     */
    private Handler handler;
    public final StepCounter stepManager = StepCounter.getInstance();

    /**
     * Builds the launch intent, storing the caller's entry code under "entry"; Android needs
     * FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity, for example a service
     * or receiver.
     */
    public static Intent newIntent(Context context, int entry) {

        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;

    }

    /**
     * Empties and hides the inner panel and its ad layout; onBackPressed calls it after
     * hideFeelLuckContainer so the whole panel is closed with one back press.
     */
    private void hideFeelLuckViews() {

        this.feelLuckInnerContainer.removeAllViews();
        this.feelLuckAdLayout.setVisibility(View.GONE);
        this.feelLuckLayout.setVisibility(View.GONE);
    }

    private void hideFeelLuckContainer() {

        this.feelLuckContainer.removeAllViews();
        this.feelLuckContainer.setVisibility(View.GONE);

    }

    /**
     * Opens the weight tracker only when AppUtils feature 0 is enabled, the same check that
     * setupLuckyButton uses.
     */
    private void openWeightTracker() {

        if (AppUtils.isFeatureEnabled(0)) {
            startActivity(new Intent(this, WeightTrackerActivity.class));
        }
    }

    /**
     * Page index last selected in the pager (0 workout, 1 pose, 2 personal); scroll events from
     * other tabs are ignored.
     */
    private int currentTab = 0;

    // Shrinks and fades the header background while the current tab scrolls
    private void applyScrollEffect(int offset) {
        // Maps the pixel offset to a density-scaled value. Example: offset -100 at density 2 gives
        // scaledOffset -200, bgScale 1 - 0.24 = 0.76 and barAlpha 1 - 0.6 = 0.4. It depends on
        // density, which is read at the end of onCreate.
        float scaledOffset = 4.0f*offset/density;
        float bgScale = 1.0f + 0.0012f * scaledOffset;
        // Only the lower bound is clamped: bgScale reaches 0 once scaledOffset drops to about
        // -833, and the scale and alpha then stay at zero instead of going negative.
        if (bgScale < 0) {
            bgScale = 0f;
        }
        halfRoundBg.setScaleY(bgScale);
        halfRoundBg.setScaleX(bgScale);
        halfRoundBg.setAlpha(bgScale);

        // The title bar fades faster than the round background does: its alpha reaches 0 at a
        // scaledOffset of about -333.
        float barAlpha = 1.0f + 0.003f * scaledOffset;

        if (barAlpha < 0) {
            barAlpha = 0f;
        }
        titleBarBg.setAlpha(barAlpha);

        // Only tab 0's offset is remembered, because onPageSelected restores the header only for
        // tab 0.
        if (currentTab == 0) {
            scrollOffset = offset;
        }
    }

    /**
     * Binds stepsCountView only when steps are enabled, so every later updateStepsCount call has
     * to sit behind the same FeatureFlags check.
     */
    private void setupStepsNav() {
        View stepNavView = findViewById(R.id.nav_steps);
        if (FeatureFlags.isStepsEnabled()) {
            stepNavView.setVisibility(View.VISIBLE);
            stepNavView.setOnClickListener(this);
            stepsCountView = findViewById(R.id.nav_steps_count);
            updateStepsCount();
        } else {
            stepNavView.setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // Three gates run in order; hasShownShareDialog comes last because it also marks the
        // dialog as shown, so the mark is written only when the dialog is actually about to
        // appear.
        if (!AppUtils.isFeatureEnabled(1)) {
            return;
        }

        if (!AppUtils.checkFlag(3)) {
            return;
        }

        if (hasShownShareDialog()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The dialog variable is effectively final, which lets the click handler dismiss the
        // dialog after sharing.
        view.findViewById(R.id.share_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareApp(MainActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setupLuckyButton() {
        // When feature 0 is enabled, the button receives the weight icon but stays hidden; its
        // click still goes through onClick to openWeightTracker.
        if (AppUtils.isFeatureEnabled(0)) {
            luckyButton = findViewById(R.id.content_main_lucky_btn);
            luckyButton.setImageResource(R.drawable.icon_home_weight);
            luckyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the counter when StepCounter has no current record, and otherwise shows its step total
     * as plain text; stepsCountView must already be bound by setupStepsNav.
     */
    private void updateStepsCount() {
        StepBean stepBean = StepCounter.getInstance().getCurrentRecord();
        if (stepBean == null) {
            stepsCountView.setVisibility(View.GONE);
            return;
        }

        stepsCountView.setVisibility(View.VISIBLE);
        String stepsText = String.valueOf(stepBean.getSteps());
        stepsCountView.setText(stepsText);
    }

    /**
     * Scaled display density, set at the end of onCreate and used as the divisor in
     * applyScrollEffect.
     */
    private float density;

    @Override
    public void onExit(Dialog dialog) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);

        startActivity(intent);
        exitDialog.dismiss();
    }

    public void instagramOnclick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/example_profile/")));
    }

    /**
     * Works as a test-and-set: the first call stores true and returns false, and every later call
     * returns true. commit writes synchronously, so the flag is on disk before the dialog is
     * built.
     */
    public boolean hasShownShareDialog() {
        SharedPreferences preference = getSharedPreferences("ShareDialogShown", MODE_PRIVATE);
        boolean isShared = preference.getBoolean("isShareDialogShown", false);
        SharedPreferences.Editor editor = preference.edit();
        if (isShared) {
            return true;
        } else {
            editor.putBoolean("isShareDialogShown", true);

            // Share dialog has been shown
            editor.commit();
            return false;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each back press handles one layer at a time, in this order: it closes an open drawer, then
     * closes the feel-luck panel, and only then chooses a dialog.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        } else if (feelLuckLayout.getVisibility() == View.VISIBLE) {
            hideFeelLuckContainer();
            hideFeelLuckViews();
            return;
        } else if (UserPrefs.getInstance(this).getStoreChannel().equals(AdConfig.googlePlayStore)) {
            // Example: first launch, so appOpenTimes is 1 and ratePopTimes is 0; the first back
            // press shows the rate dialog and stores 1, and the next press shows the exit dialog.
            // From the second launch on, appOpenTimes is at least 2 and the exit dialog shows
            // directly.
            if (appOpenTimes >= 2 || ratePopTimes >= 1) {
                exitDialog.show();
                exitDialog.setListener(this::onExit);
                return;
            } else {
                ratePopTimes = ratePopTimes + 1;
                this.appPrefs.edit().putInt("rate_pop_times", ratePopTimes).apply();
                new RateDialog(this).show();
                return;
            }
        } else {
            // Builds from any store channel other than the Play value never show the rate dialog.
            exitDialog.show();
            exitDialog.setListener(this::onExit);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the drawer rows, the steps row and the lucky button; ids that
        // have no case here, such as nav_premium and nav_remove_ads, fall through to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.content_main_lucky_btn: {
                openWeightTracker();
                break;
            }
            case R.id.nav_reminder: {
                ReminderSettingActivityV2.start(this);
                break;
            }
            case R.id.nav_meal: {
                Intent mealPlanIntent = new Intent(this, MealplanActivity.class);
                startActivity(mealPlanIntent);
                break;
            }
            case R.id.nav_feedback: {
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            }
            case R.id.nav_share: {
                AppUtils.shareApp(this);
                break;
            }
            case R.id.nav_report: {
                Intent intent = new Intent(this, ReportActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.nav_setting: {
                Intent intent = SettingActivity.start(this, 0);
                startActivity(intent);
                break;
            }
            case R.id.nav_steps: {
                // Checked again because the row is hidden but keeps this listener only when steps
                // are enabled.
                if (FeatureFlags.isStepsEnabled()) {
                    Intent intent = new Intent(this, StepActivity.class);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is set means every view field used by subscribers must be
        // assigned before those handlers can act on them.
        EventBus.getDefault().register(this);
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_main);
        userPrefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        exitDialog = new ExitDialog(this);
        StatusBarHelper.applyStatusBarPadding(findViewById(R.id.content_main_actionbar));

        UserPrefs.getInstance(this).setFirstLaunch(false);
        appPrefs = SharedPrefs.getGlobalPreferences();
        drawerLayout = findViewById(R.id.drawer_layout);

        // This flag is written in onRequestPermissionsResult, so water reminders are scheduled on
        // launches after step permission was granted.
        if (userPrefs.getBoolean("step_permission_grant", false)) {
            ReminderManager.getInstance().scheduleWaterReminder();
        }

        setupCurrentWorkoutPlan();
        findViewById(R.id.main_activity_menu).setOnClickListener(this);
        findViewById(R.id.content_main_menu_btn).setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {

                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.closeDrawer(Gravity.START, true);
                        } else {
                            drawerLayout.openDrawer(Gravity.START, true);
                        }
                    }
                }
        );

        feelLuckContainer = findViewById(R.id.feel_luck_view_container);
        feelLuckLayout = findViewById(R.id.feel_luck_layout);
        feelLuckInnerContainer = findViewById(R.id.id_feel_luck_container);
        feelLuckAdLayout = findViewById(R.id.feel_luck_ad_layout);
        TextView removeAdsFee = findViewById(R.id.remove_ads_fee);


        removeAdsNav = findViewById(R.id.nav_remove_ads);
        findViewById(R.id.nav_reminder).setOnClickListener(this);
        findViewById(R.id.nav_report).setOnClickListener(this);
        findViewById(R.id.nav_meal).setOnClickListener(this);
        findViewById(R.id.nav_feedback).setOnClickListener(this);
        findViewById(R.id.nav_share).setOnClickListener(this);
        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_premium).setOnClickListener(this);
        findViewById(R.id.nav_remove_ads).setOnClickListener(this);
        if (AppUtils.checkFlag(0)) {
            findViewById(R.id.nav_premium).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.content_main_lucky_btn).setOnClickListener(this);
        halfRoundBg = findViewById(R.id.content_main_half_round_bg);
        titleBarBg = findViewById(R.id.content_main_title_bar_bg);
        // A pivot at the top-left corner makes applyScrollEffect shrink the background toward that
        // corner instead of toward its centre.
        halfRoundBg.setPivotX(0.0f);
        halfRoundBg.setPivotY(0.0f);
        setupLuckyButton();


        StatusBarHelper.applyStatusBarPadding(titleBarBg);

        viewPager = findViewById(R.id.main_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Restores tab 0's saved header state on return, because the header is shared by all tabs
        // and another tab may have been scrolled meanwhile.
        viewPager.addOnPageChangeListener(new NotSwipeViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int position, float offset, int offsetPx) {
            }
            public void onPageSelected(int position) {
                if(position == 0) {
                    currentTab = 0;
                    applyScrollEffect(scrollOffset);
                } else if (position == 2) {
                    currentTab = 2;
                } else if (position == 1) {
                    currentTab = 1;
                }
            }
        });
        // A limit of 3 with only 3 pages keeps every fragment alive, so none is rebuilt on tab
        // switches.
        viewPager.setOffscreenPageLimit(3);
        TabLayout tabs = findViewById(R.id.main_pager_tabs);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below is only valid
        // after this call; the indexes follow the adapter order 0 workout, 1 pose, 2 personal.
        tabs.setupWithViewPager(viewPager);

        final View workoutV = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ((ImageView) workoutV.findViewById(R.id.custom_tab_icon)).setImageResource(R.drawable.home_icon_selector);
        workoutTabTitle = workoutV.findViewById(R.id.custom_tab_title);
        workoutTabTitle.setText(R.string.workout_title);
        tabs.getTabAt(0).setCustomView(workoutV);

        final View personalV = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ((ImageView) personalV.findViewById(R.id.custom_tab_icon)).setImageResource(R.drawable.personal_icon_selector);
        personalTabTitle = personalV.findViewById(R.id.custom_tab_title);
        personalTabTitle.setText(R.string.personal_title);
        tabs.getTabAt(2).setCustomView(personalV);

        final View poseV = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ((ImageView) poseV.findViewById(R.id.custom_tab_icon)).setImageResource(R.drawable.pose_icon_selector);
        discoverTabTitle = poseV.findViewById(R.id.custom_tab_title);
        discoverTabTitle.setText(R.string.pose_title);
        tabs.getTabAt(1).setCustomView(poseV);

        // A missing key counts as zero opens, so the first launch stores 1.
        int savedOpenTimes = appPrefs.getInt("app_open_times", 0);
        appOpenTimes = savedOpenTimes + 1;
        appPrefs.edit().putInt("app_open_times", appOpenTimes).apply();
        ratePopTimes = appPrefs.getInt("rate_pop_times", 0);

        setupStepsNav();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Read last in onCreate; applyScrollEffect divides by it.
        density = displayMetrics.scaledDensity;

        // Called on every launch, but hasShownShareDialog lets the dialog appear only once per
        // install.
        showShareDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageWrapper wrapper) {
        ((TextView) findViewById(R.id.content_main_title)).setText(R.string.app_name);

        final TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText(R.string.app_name);
        TextView navReminderStr = findViewById(R.id.nav_reminder_str);
        navReminderStr.setText(R.string.nav_reminder);
        TextView navReportStr = findViewById(R.id.nav_report_str);
        navReportStr.setText(R.string.report_title);
        TextView navStepsStr = findViewById(R.id.nav_steps_str);
        navStepsStr.setText(R.string.nav_steps);
        TextView navFeedbackStr = findViewById(R.id.nav_feedback_str);
        navFeedbackStr.setText(R.string.nav_feedback);
        TextView navShareStr = findViewById(R.id.nav_share_str);
        navShareStr.setText(R.string.nav_share);
        TextView navSettingStr = findViewById(R.id.nav_setting_str);
        navSettingStr.setText(R.string.nav_setting);
        TextView navPremiumStr = findViewById(R.id.nav_premium_str);
        navPremiumStr.setText(R.string.nav_premium);
        TextView navLibraryStr = findViewById(R.id.nav_library_str);
        navLibraryStr.setText(R.string.library_title);

        workoutTabTitle.setText(R.string.workout_title);
        personalTabTitle.setText(R.string.personal_title);
        // The challenge tab is not created, so its title view may be missing
        if (challengeTabTitle != null) {
            challengeTabTitle.setText(R.string.challenge_title);
        }
        discoverTabTitle.setText(R.string.pose_title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1 is handled, and only the first permission in the result is checked.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On API levels below KITKAT the grant is accepted but nothing is started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        stepManager.init();
                        stepManager.setNotificationEnabled(true);
                        // Both flags are committed synchronously, so the next onCreate sees
                        // step_permission_grant and schedules the water reminder.
                        userPrefs.edit().putBoolean("notification_step_switch", true).commit();
                        userPrefs.edit().putBoolean("step_permission_grant", true).commit();
                        stepManager.startNotificationService();
                        // Tells other subscribers that step tracking has just been switched on.
                        EventBus.getDefault().post(BooleanFlag.of(true));
                    }
                }
            }
        }
    }

    public void wlibraryOnclick(View view) {
        startActivity(WlibraryActivity.createIntent(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onActivityResume(this);
        UserPrefs userPrefs = UserPrefs.getInstance(getApplicationContext());

        // Setting the height to zero collapses the row; INVISIBLE alone would still leave its
        // space in the drawer. The row is not restored if this check later returns false.
        if (userPrefs.isAdsRemoved()) {
            removeAdsLayoutParams = this.removeAdsNav.getLayoutParams();
            removeAdsLayoutParams.height = 0;
            removeAdsNav.setLayoutParams(removeAdsLayoutParams);
            removeAdsNav.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(ScrollState event) {
        // Events from tabs that are not showing are dropped, so background pages cannot move the
        // shared header.
        if (event.tab == currentTab) {
            applyScrollEffect(event.scrollOffset);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(Marker event) {
        // Each step-related event only refreshes the counter, and only when steps are enabled,
        // because stepsCountView is bound only in that case.
        if (FeatureFlags.isStepsEnabled()) {
            updateStepsCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSet(TimeSetEvent event) {
        if (FeatureFlags.isStepsEnabled()) {
            updateStepsCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(Sentinel event) {
        if (FeatureFlags.isStepsEnabled()) {
            updateStepsCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {

        if (FeatureFlags.isStepsEnabled()) {
            updateStepsCount();
        }
    }

    /**
     * On confirm, posts a Message whose bundle holds select_workout = 1 to the handler installed
     * through setHandler; setHandler has to run before the user confirms.
     */
    public void setupCurrentWorkoutPlan() {
        currentPlanIcon = findViewById(R.id.current_workout_plan);
        currentPlanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WorkoutPlanDialog(MainActivity.this, new WorkoutPlanDialog.WorkoutPlanListener() {
                    @Override
                    public void onConfirm() {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_workout", 1);
                        message.setData(bundle);

                        handler.sendMessage(message);

                    }
                }).show();
            }
        });
    }

    /**
     * Holds one instance per visible tab and returns the same object each time, so the pager never
     * rebuilds a fragment.
     */
    private class TabPagerAdapter
            extends FragmentPagerAdapter {

        private HomeFragment workoutFragment;
        private MeFragment personalFragment;
        private ActionFragment2 poseFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            new WorkoutFragment();
            new PersonalFragment();
            new PlanFragment();
            workoutFragment = new HomeFragment();
            personalFragment = new MeFragment();
            new ActionFragment();
            new DiscoverFragment();
            new ChallengeFragment();
            poseFragment = new ActionFragment2();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index order as getItem; any other position logs an error and
            // returns an empty title.
            if (position == 0) {
                return getString(R.string.workout_title);
            } else if (position == 2) {
                return getString(R.string.personal_title);
            }
            else if (position == 1) {
                return getString(R.string.pose_title);
            }

            Log.e(TAG, "shouldn't run this code");
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 and 2 gets the pose fragment, which covers index 1.
            if (position == 0) {
                return workoutFragment;
            } else if (position == 2) {
                return personalFragment;
            }

            return poseFragment;
        }

        @Override
        public int getCount() {
            // Must match the three custom tab views set up in onCreate; a larger count would make
            // getItem return the pose fragment for the extra positions.
            return 3;
        }
    }
}
