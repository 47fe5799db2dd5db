/*
 * Counts down a break before the next exercise of a workout plan, picked by
 * ExerciseProActivity.getDayId through ActionGroupRegistry with a position from AdvanceProgress,
 * and previews that exercise's number, subtitle and pose images. The lifecycle fixes the order:
 * onCreate creates the PoseRepository, onViewCreated looks up views, and onActivityCreated loads
 * the plan and position, reads "prepare_page", sets a 10 s or 30 s length and calls
 * setupListeners, which starts counting. Each 20 ms tick of a CountDownTimer redraws the seconds
 * and ring and feeds the audio countdown; at the end, or on skip, ExerciseProActivity shows the
 * action page. Pause, the quit dialog, onPause and onResume stop or resume one countdown through
 * the shared timer and remainingTime fields.
 */
package daily.yoga.workout.beginner.excercise.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.WorkoutPlan;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseProActivity;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workouts.beginner.R;

public class ProBreakFragment extends Fragment implements BackPressHandler {
    /**
     * Chooses between the 10 s ready break and the 30 s rest break; it comes only from the
     * "prepare_page" argument.
     */
    private boolean preparePage;

    private View backArrow;
    private TextView leftTimeView;
    private CircleProgressView progressView;
    private View pauseButton;
    private Dialog quitDialog;

    private TextView skipView;
    private TextView nextActionTitle;

    private ActionView nextActionView;
    private TextView titleView;
    /**
     * Full break length in millis; one of the phase setup methods must set it before
     * setupListeners copies it, and updateProgress divides by it.
     */
    private long totalTime;

    private WorkoutPlan proActions;
    /**
     * Index into the plan's exercise and duration arrays; it is used unchecked, so it has to be in
     * range for both.
     */
    private int currentIndex;

    private long remainingTime; // remaining millis, kept so the timer can resume after a pause
    /**
     * Cleared to null by pauseTimer; a non-null value stops startTimer from creating another
     * countdown.
     */
    private ProBreakTimer timer;
    private PoseRepository poseFormatter;

    private void updateTimeText(long currentMillis) {
        // Millis are cut down to whole seconds, so 4,500 ms reads "4" and the last second reads
        // "0".
        long timeInSeconds = currentMillis / 1000;

        leftTimeView.setText(String.valueOf(timeInSeconds));
    }

    private void updateProgressInfo(long currentTime){
        // Each tick passes the truncated seconds and a cue built from the phase title, the next
        // exercise's duration and its action id to the shared audio player.
        long timeInSeconds = currentTime / 1000;
        YogaAction[] currentActions = proActions.getExercises();
        int[] currentDuration = proActions.getDurations();
        YogaAction currentAction = currentActions[currentIndex];
        int duration = currentDuration[currentIndex];
        int titleStringRes = preparePage ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseAudio.PlayCue currentPlayCue = new ExerciseAudio.PlayCue(titleStringRes,
                R.string.common_next, duration, currentAction.getActionId());
        ExerciseAudio.getInstance().playCountdown(timeInSeconds, currentPlayCue);
    }

    private void setupListeners() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        // Upper-casing uses the default locale.
        String skipString = getResources().getString(R.string.common_skip);
        skipView.setText(skipString.toUpperCase());
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipBreak();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        // Shown 1-based: index 0 in a 12-exercise plan gives "1/12 " plus the exercise subtitle.
        int actionNumber = currentIndex + 1;
        YogaAction[] currentActions = proActions.getExercises();
        YogaAction currentAction = currentActions[currentIndex];
        String baseTitle = actionNumber + "/" + currentActions.length + " ";
        String subtitle = poseFormatter.getSubtitle(currentAction.getActionId());
        String title = baseTitle + subtitle;
        nextActionTitle.setText(title);
        nextActionView.setActionPoseResIds(currentAction.getImageIds());
        nextActionView.startAnimation();


        // Relies on totalTime already being set by the phase setup; starting here means the timer
        // exists before onResume, whose startTimer call then only keeps the screen on.
        remainingTime = totalTime;
        startTimer();
    }

    private void setupReadyPhase() {
        titleView.setText(R.string.ready_to_go);
        totalTime = 10000; //10 s
    }

    private void setupRestPhase() {
        titleView.setText(R.string.take_a_rest);
        totalTime = 30000; //30 s
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        // With no arguments the flag keeps its default false and the rest phase runs.
        if (bundle != null){
            preparePage = bundle.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage(){
        return preparePage;
    }

    private void loadExerciseState(){
        int id = ExerciseProActivity.getDayId();
        proActions = ActionGroupRegistry.getGroupAction(id);
        // The day's stored progress value serves as the index of the upcoming exercise in the
        // plan.
        currentIndex = AdvanceProgress.getInstance().getDayId(id);
    }

    public static ProBreakFragment newInstance(){
        return new ProBreakFragment();
    }

    private void pauseTimer(){
        if (timer != null){
            timer.cancel();
        }

        timer = null;
        setKeepScreen(false);
    }

    private void startTimer(){
        // Clamping keeps a negative remainder from reaching CountDownTimer; 0 makes it finish
        // right away.
        remainingTime = Math.max(remainingTime, 0);

        // A new timer is made only when none exists, so repeated calls never run two countdowns;
        // the pause button is marked active to show it is running.
        if (timer == null){
            timer = new ProBreakTimer(remainingTime, 20); // tick interval: 20ms
            timer.start();
            if (pauseButton != null){
                pauseButton.setActivated(true);
            }
        }
        setKeepScreen(true);
    }

    private void setKeepScreen(boolean keepScreen) {
        // The flag lives on the preview view, so the screen stays on only while that view is
        // displayed; null before onViewCreated.
        if (nextActionView != null){
            nextActionView.setKeepScreenOn(keepScreen);
        }
    }

    private void goToNextPage(){
        FragmentActivity activity = getActivity();
        // No activity means the fragment is detached, so there is nothing to navigate.
        if (activity == null){
            return;
        }

        ExerciseProActivity.showActionPage(activity.getSupportFragmentManager());
    }

    /**
     * After showing the dialog the countdown is stopped, with remainingTime holding the last tick.
     * One callback closes the activity and, if ads are allowed and the interstitial cooldown has
     * passed, resets the plan screen's static ad manager when present; the other resumes the
     * countdown.
     */
    private void showQuitDialog(final Activity activity){
        quitDialog = ConfirmDialogs.createConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
            @Override
            public void run() {
                activity.finish();
                if (AdConfig.shouldShowAds(getActivity()) && AppUtils.isInterstitialCooldownPassed(getActivity())){
                    InterstitialAdManager adManager = WorkoutPlanActivity.planHelper;
                    if (adManager != null){
                        adManager.reset();
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        });
        quitDialog.show();
        pauseTimer();
    }

    private void skipBreak() {
        // Cancelling first stops further ticks from redrawing this page or navigating a second
        // time.
        pauseTimer();
        goToNextPage();
    }

    private void togglePause(){
        // The activated state mirrors whether the countdown runs; a press inverts it and starts or
        // stops the timer accordingly.
        boolean activated = !pauseButton.isActivated();
        pauseButton.setActivated(activated);
        if (activated){
            startTimer();
        } else {
            pauseTimer();
        }
    }

    private void updateUi(long leftMillis){
        updateTimeText(leftMillis);
        updateProgress(leftMillis);
        updateProgressInfo(leftMillis);
    }

    private void updateProgress(long leftMillis){
        // Worked case: 10,000 ms total with 2,500 left gives 1 - 0.25 = 0.75, which is 75 on a
        // ring whose max is 100.
        float progressF = 1 - (leftMillis * 1.0f) / totalTime;
        int progress = (int) (progressF * progressView.getMax());
        progressView.setProgress(progress);
    }

    //implements BackPressHandler interface
    @Override
    public boolean consumeBack(int currentStep) {
        // Only step 1 is handled, and others return false for the caller. A press opens the
        // quit dialog, or dismisses it if it is already showing.
        if (currentStep == 1){
            if (quitDialog != null && quitDialog.isShowing()){
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner class so its callbacks can write remainingTime and call the fragment's update methods.
     */
    private class ProBreakTimer extends CountDownTimer {

        public ProBreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once pauseTimer has nulled the field, the finish work and navigation are skipped.
            if (timer != null){
                // A last draw at 0 completes the ring, then the audio countdown is reset and the
                // action page is requested.
                updateUi(0);
                ExerciseAudio.getInstance().resetCountdown();
                goToNextPage();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Recorded before redrawing so a later startTimer resumes from this point.
            remainingTime = millisUntilFinished;
            updateUi(millisUntilFinished);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Active from the start, matching the timer that setupListeners will start.
        pauseButton.setActivated(true);
        skipView = view.findViewById(R.id.break_skip);

        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        progressView = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The plan, index and phase must be ready before setupListeners reads them and starts the
        // countdown.
        loadExerciseState();
        readArguments();

        if (isPreparePage()){
            setupReadyPhase();
        } else {
            setupRestPhase();
        }

        setupListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupListeners uses this repository for the exercise subtitle, so it is made here first.
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_track_mtrl_alpha);
        poseFormatter = new PoseRepository(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and cleared while remainingTime keeps its value, letting onResume
        // pick up where it stopped.
        pauseTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the preview animation and cancels the countdown as the fragment leaves its
        // activity.
        nextActionView.stopAnimation();
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An open quit dialog keeps the countdown stopped; cancelling it starts the countdown.
        if (quitDialog == null || !quitDialog.isShowing()) {
            startTimer();
        }
    }
}
