/*
 * Runs a timed break before the next pose: a 10-second ready countdown when the "prepare_page"
 * argument is true, otherwise a 30-second rest. onActivityCreated loads the day's action list and
 * the stored action index, picks the duration, shows the upcoming pose and starts a countdown.
 * Each tick refreshes the seconds label, the circular progress and the audio cue. The countdown is
 * dropped on onPause, while the quit dialog shows and when the pause button is tapped, then
 * rebuilt from the saved remaining time. When the countdown ends or the break is skipped, the
 * exercise screen opens; the stored progress index is read here but never changed.
 */
package daily.yoga.workout.beginner.wlibrary.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import common.util.log.LogUtils;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workouts.beginner.R;

public class BreakFragment extends Fragment implements BackPressHandler {

    private View backArrow;
    private View pauseButton;
    private TextView skipButton;
    private TextView titleText;
    private TextView timeText;
    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView circleProgress;

    private ActionList actionPlan;
    private int currentActionIndex; // current index of the action
    /**
     * Milliseconds left, saved on every tick; a rebuilt countdown starts from this value, so
     * resuming continues where the break stopped.
     */
    private long remainingTime;
    /**
     * Null whenever the break is paused; startTimer only builds a countdown when this is null, so
     * calling it while one is running starts nothing new.
     */
    private BreakCountdown countdown;
    /**
     * Either 10000 or 30000 ms, set by the title setters before bindListeners starts the timer;
     * updateProgress divides by it.
     */
    private long totalDuration;
    /**
     * True for the ready page, false for a rest between poses; it picks the title, the duration
     * and the spoken lead-in.
     */
    private boolean isPreparing;
    private Dialog quitDialog;
    private PoseRepository poseHelper;

    private void updateTimeText(long millis) {
        // Integer division truncates, so 29980 ms shows as 29 and the label reads 0 only during
        // the last second.
        timeText.setText(String.valueOf(millis / 1000l));
    }

    private void updateNextAction(long millis) {
        long secondsLeft = millis / 1000l;

        // The stored index already names the upcoming pose, so the cue uses that pose's id and
        // step count.
        YogaAction[] actions = actionPlan.getActions();
        int[] stepCounts = actionPlan.getStepCounts();
        YogaAction currAction = actions[currentActionIndex];
        int currActionCount = stepCounts[currentActionIndex];
        int readyRes = isPreparing ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseAudio.PlayCue cue = new ExerciseAudio.PlayCue(readyRes, R.string.common_next, currActionCount, currAction.getActionId());
        // Called on every 20 ms tick, so ExerciseAudio receives the same whole second many times
        // in a row.
        ExerciseAudio.getInstance().playCountdown(secondsLeft, cue);
    }

    private void bindListeners() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        String skip = getResources().getString(R.string.common_skip);
        // The skip label is upper-cased in code from the shared string resource.
        skipButton.setText(skip.toUpperCase());
        skipButton.setOnClickListener(new View.OnClickListener() {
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

        // The index is zero-based, so adding one gives the position shown to the user: index 2 of
        // 8 actions gives a title of "3/8 " followed by the pose subtitle.
        int nextIndex = currentActionIndex + 1;
        YogaAction[] actions = actionPlan.getActions();
        LogUtils.d("snow","actions size is "+ actions.length);
        LogUtils.d("snow","mCurrActionIndex is "+ currentActionIndex);
        // Reads the current index, not nextIndex, because the exercise screen saves the following
        // pose's index before opening this break.
        YogaAction nextAction = actions[currentActionIndex];
        String actionTitle = nextIndex + "/" + actions.length + " ";
        String actionName = poseHelper.getSubtitle(nextAction.getActionId());
        actionTitle += actionName;
        nextActionTitle.setText(actionTitle);
        nextActionView.setActionPoseResIds(nextAction.getImageIds());
        nextActionView.startAnimation();

        // start the timer right away
        remainingTime = totalDuration;
        // The countdown is still null here, so this builds and starts it; the later onResume call
        // finds it running and only keeps the screen on.
        startTimer();
    }

    private void setReadyTitle() {
        titleText.setText(R.string.ready_to_go);
        totalDuration = 10000L;
    }

    private void setRestTitle() {
        titleText.setText(R.string.take_a_rest);
        totalDuration = 30000L;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, or no such key, isPreparing stays false and the rest page is
            // used.
            isPreparing = args.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage() {
        return isPreparing;
    }

    private void loadData() {
        int dayId = MyWorkoutExerciseActivity.getDayId();
        LogUtils.d("snow","dayId is "+ dayId);
        actionPlan = MyWorkoutExerciseActivity.loadActionSet(dayId);
        LogUtils.d("snow","actions size is "+ actionPlan.getActions().length);
        // The index comes from the slot at dayId + 100, the same slot the exercise screen writes
        // after each pose.
        currentActionIndex = WorkoutProgress.getInstance().getDayId(dayId + 100);
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    private void pauseTimer() {
        if (countdown != null) {
            countdown.cancel();
        }
        // CountDownTimer.start would rerun the original full length, so the field is cleared and
        // startTimer builds a new timer from remainingTime.
        countdown = null;
        setScreenOn(false);
    }

    private void startTimer() {
        // Clamps to zero so a negative remaining time never reaches the timer.
        remainingTime = Math.max(remainingTime, 0);
        if (countdown == null) {
            // A 20 ms interval gives about fifty ticks a second, which keeps the circle progress
            // smooth.
            countdown = new BreakCountdown(remainingTime, 20);
            countdown.start();
            // pauseButton is null before onViewCreated; once it exists, it is shown in the running
            // state.
            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }
        setScreenOn(true);
    }

    private void setScreenOn(boolean on) {
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(on);
        }
    }

    private void openNextScreen() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, and then no navigation happens.
        if (activity != null) {
            MyWorkoutExerciseActivity.showExerciseFragment(activity.getSupportFragmentManager());
        }
    }

    /**
     * The countdown is paused while the dialog shows. Cancel resumes it. Confirm finishes the
     * activity, and resets the ad manager only if ads apply and the interstitial cooldown
     * has passed.
     */
    private void showQuitDialog(final Activity activity) {
        quitDialog = ConfirmDialogs.createConfirmDialog(activity, 0, R.string.quit_tips,
                null, new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();

                        if (AdConfig.shouldShowAds(getActivity())
                                && AppUtils.isInterstitialCooldownPassed(getActivity())) {
                            if (MyWorkoutActivity.adManager != null) {
                                MyWorkoutActivity.adManager.reset();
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
        // Cancelling the dialog calls startTimer, which rebuilds the countdown from the
        // remainingTime saved by the last tick.
        pauseTimer();
    }

    private void skipBreak() {
        // Stopping first keeps the old countdown from reaching onFinish and opening the next
        // screen a second time.
        pauseTimer();
        openNextScreen();
    }

    private void togglePause() {
        // The activated state doubles as the running flag: a tap flips it, then starts or stops
        // the countdown to match.
        boolean active = !pauseButton.isActivated();
        pauseButton.setActivated(active);
        if (active) {
            startTimer();
        } else {
            pauseTimer();
        }
    }

    private void updateCountdown(long millis) {
        updateTimeText(millis);
        updateProgress(millis);
        updateNextAction(millis);
    }

    private void updateProgress(long millis) {
        // Fraction of the break already used: 15000 ms left of 30000 gives 0.5, so with a max of
        // 100 the circle shows 50.
        float interval = 1.0f - millis * 1.0f / totalDuration;
        int progress = (int) (interval * circleProgress.getMax());
        circleProgress.setProgress(progress);
    }

    @Override
    public boolean consumeBack(int step) {
        // Only step 1 is handled here. Back toggles the quit dialog, and other steps are left to
        // the caller.
        if (step == 1) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData must run before bindListeners, which indexes into actionPlan, and the title
        // setters must run before it too, because they set the totalDuration the timer starts
        // from.
        loadData();
        readArguments();
        if (isPreparePage()) {
            setReadyTitle();
        } else {
            setRestTitle();
        }

        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_track_mtrl_alpha);
        poseHelper = new PoseRepository(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the pose animation and cancels any running countdown once the fragment leaves its
        // activity.
        nextActionView.stopAnimation();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and clears the countdown but keeps remainingTime, so onResume continues from the
        // same point.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An open quit dialog keeps the countdown stopped; cancelling it starts the countdown.
        if (quitDialog == null || !quitDialog.isShowing()) {
            startTimer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Starts activated to match the countdown that onActivityCreated starts.
        pauseButton.setActivated(true);
        skipButton = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        circleProgress = view.findViewById(R.id.break_circle);
        timeText = view.findViewById(R.id.break_left_time);
    }

    /**
     * Saves the time left on each tick and drives the label, circle and audio; onFinish moves on
     * to the exercise screen.
     */
    private class BreakCountdown extends CountDownTimer {
        public BreakCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null check skips the final update and navigation when pauseTimer has already
            // cleared the field.
            if (countdown != null) {
                // Forces the label and circle to their end state, because the last tick can arrive
                // before zero.
                updateCountdown(0);
                ExerciseAudio.getInstance().resetCountdown();
                openNextScreen();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saved first so that a pause right after this tick resumes from this exact time.
            remainingTime = millisUntilFinished;
            updateCountdown(millisUntilFinished);
        }
    }
}
