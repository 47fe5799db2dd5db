/*
 * Plays one pose of the day's workout as a fixed number of timed ticks, then hands over to a rest
 * break or, after the last pose, to the finish screen. loadData reads the day id, the action list
 * and the stored action index; onActivityCreated fills in the counters, pose images and audio
 * toggles and builds an ExerciseCountdown. Each tick redraws the pose, step text and progress bar
 * and plays the spoken rep count. One second after the last tick, completeStep stores the next
 * index under dayId + 100, records the pose's planned duration and navigates. The timer runs only
 * while the activity reports page 3, and it pauses for onPause, other step changes and the quit
 * dialog.
 */
package daily.yoga.workout.beginner.wlibrary.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.TickTimer;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workout.beginner.wlibrary.MyWorkoutActivity;
import daily.yoga.workouts.beginner.R;

import java.io.File;

public class ExerciseFragment extends Fragment implements StepChangeListener,BackPressHandler {
    /**
     * Main-thread handler that holds the delayed finish task; pauseTimer clears everything queued
     * on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView progressText;
    private TextView titleText;
    private ProgressBar progressBar;
    private ActionView actionView;
    private View musicButton;
    private View soundButton;
    private boolean isDoubleSide; //is this two images
    private ExerciseCountdown timer;
    private ActionList actionPlan;
    private int actionIndex;
    private YogaAction currentAction;
    private int dayId;//user selected day
    private int stepCount; // total steps of the current action
    /**
     * Set once the finish work has run for the current timer and cleared by each new
     * ExerciseCountdown; resumeTimer checks it to run a finish that a pause removed from the
     * handler.
     */
    private boolean timerReady;
    private View pauseButton;
    private ImageView backButton;
    private Dialog quitDialog;
    private PoseRepository poseHelper;

    private void setupSoundButton(){
        ExerciseAudio mExerciseAudio = ExerciseAudio.getInstance();
        boolean speakFull = mExerciseAudio.isSpeakLevelFull();
        soundButton.setActivated(speakFull);
        soundButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            boolean active = !soundButton.isActivated();
            soundButton.setActivated(active);
            // Level 3 when switched on and 2 when off; the starting state comes from
            // isSpeakLevelFull.
            int level = active ? 3 : 2;
            mExerciseAudio.setSpeakLevel(level);
          }
        });
    }

    private void setupMusicToggle() {
        final ExerciseAudio mExerciseAudio = ExerciseAudio.getInstance();
        // The music toggle is only shown when workout_bgm.mp3 exists in the app's files directory.
        if (hasBackgroundMusic(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(mExerciseAudio.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean active = !musicButton.isActivated();
                    musicButton.setActivated(active);
                    mExerciseAudio.setBgmEnabled(active);
                    if (active) {
                        mExerciseAudio.playBgm();
                    } else {
                        mExerciseAudio.pauseBgm();
                    }
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    private void setupPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MyWorkoutExerciseActivity.showPauseFragment(getActivity().getSupportFragmentManager());
          }
        });
    }

    private void setScreenOn(boolean on) {
        if (actionView != null) {
            actionView.setKeepScreenOn(on);
        }
    }

    private void showBreakScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          MyWorkoutExerciseActivity.showBreakFragment(activity.getSupportFragmentManager(), false);
        }
    }

    private void showReviewScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showFinishFragment(activity.getSupportFragmentManager());
        }
    }

    /**
     * Shows the dialog, then stops the timer; cancelling restarts it, and confirming finishes the
     * activity and resets the ad manager only when ads apply and the interstitial cooldown has
     * passed.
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
        stopTimer();
    }

    private void updateProgressText(int elapsed) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String actionName = poseHelper.getSubtitle(currentAction.getActionId());
        int stepsFinished = getElapsedSteps(elapsed);
        // Capped so the text never shows more steps than the action has, whatever the last tick's
        // number is.
        int currSteps = Math.min(stepsFinished, stepCount);//finished steps
        // Goes to titleText, for example "3/10  " plus the pose subtitle; progressText holds the
        // pose counter instead.
        String text = currSteps + "/" + stepCount + "  " + actionName;
        titleText.setText(text);
    }

    private void updateActionView(int elapsed) {
        if (actionView != null) {
            // The raw tick number selects the pose frame, without the double-sided rounding.
            actionView.showPoseAt(elapsed);
        }
    }

    private void updateProgress(int step) {
        updateActionView(step);
        updateProgressText(step);
        updateProgressBar(step);
        reportProgress(step);
    }

    private void onActionFinished() {
        int total = actionPlan.getActions().length;
        WorkoutProgress progress = WorkoutProgress.getInstance();
        int currIndex = getActionIndex();
          // When canAdvanceAction returns true, the day is treated as done: the stored index goes
          // back to 0 and the finish screen opens. Otherwise the next index is stored first, so
          // the break screen reads it as the upcoming pose.
          if (progress.canAdvanceAction(currIndex, total)) {
              // make it day complete
              progress.setDayId(dayId + 100, 0);
            showReviewScreen();
            ExerciseAudio.getInstance().stopBgm();
          } else {
              progress.setDayId(dayId + 100, currIndex + 1);
            showBreakScreen();
        }
    }

    private void completeStep() {
        // Navigation and the index update come first; the duration recorded is the pose's full
        // planned length from getTotalDuration, not the time actually spent.
        onActionFinished();
        recordDuration();
        ExerciseAudio.getInstance().resetRep();
    }

    private void updateProgressBar(int elapsed) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Uses the same step rounding as the text: step 5 of 10 fills half of the bar's max.
        float progress = 1.0f * getElapsedSteps(elapsed) / stepCount;
        progress *= progressBar.getMax();
        progressBar.setProgress((int) progress);
    }

    private void reportProgress(int elapsed) { //play voice reading
        int stepElapsed = getElapsedSteps(elapsed);
        // The rep total comes from getStepCounts, while stepCount comes from
        // ActionList.durationAt.
        int totalReps = actionPlan.getStepCounts()[getActionIndex()];
        ExerciseAudio.getInstance().playRepTick(elapsed, stepElapsed, isDoubleSide, totalReps);
    }

    private boolean hasBackgroundMusic(Context context) {
        // A null context, as before attach or after detach, counts as no music.
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        File dir = appContext.getFilesDir();
        File bgmFile = new File(dir, "workout_bgm.mp3");
        return bgmFile.exists();
    }

    private int getActionIndex() {
        return actionIndex;
    }

    private long getTotalDuration() {
        boolean dualImage = currentAction.isDualImage();
        int countPerRep = dualImage ? 2 : 1;
        long timePerStep = dualImage ? 2000L : 1000L;//millis seconds
        // A double-sided pose of 10 steps takes 2 * 2000 * 10 = 40000 ms; a single-sided one takes
        // 1 * 1000 * 10 = 10000 ms.
        return countPerRep * timePerStep * stepCount;
    }

    private int getElapsedSteps(int elapsed) { //two images count down every two steps
        // Double-sided poses use two ticks per step, rounded up: ticks 1 and 2 both count as step
        // 1, ticks 3 and 4 as step 2, and tick 0 stays 0.
        if (isDoubleSide) {
            elapsed += 1;
            elapsed /= 2;
        }
        return elapsed;
    }

    private void loadData() {
        dayId = MyWorkoutExerciseActivity.getDayId();//user selected
        actionPlan = MyWorkoutExerciseActivity.loadActionSet(dayId);
        // The index is read from the slot at dayId + 100, which the pause and break screens read
        // as well.
        actionIndex = WorkoutProgress.getInstance().getDayId(dayId + 100);
        YogaAction[] actions = actionPlan.getActions();
        currentAction = actions[actionIndex];
        stepCount = ActionList.durationAt(actionPlan, actionIndex);
        isDoubleSide = currentAction.isDualImage();
    }

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData must come first, because every later step reads currentAction, stepCount or
        // actionPlan.
        loadData();
        updateDayText();
        updateProgressText(0);
        updateProgressBar(0); //set to zero
        updateActionPose();
        setupPauseButton();
        updateActionView(0);
        setupMusicToggle();
        setupSoundButton();
        // onResume follows and calls resumeTimer, which starts this timer when page 3 is current.
        createTimer();
        bindBackClick();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        poseHelper = new PoseRepository(getActivity());
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.stopAnimation();
        }
        if (timer != null) {
            timer.stop();
        }

        // Clearing these makes the null checks in setScreenOn, stopTimer and startTimer skip them
        // after destruction.
        actionView = null;
        timer = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.exercise_progress_text);
        titleText = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseButton = view.findViewById(R.id.exercise_pause_btn);
        musicButton = view.findViewById(R.id.exercise_music_btn);
        soundButton = view.findViewById(R.id.exercise_sound_human_btn);
        backButton = (ImageView) view.findViewById(R.id.exercise_back_btn);
        view.findViewById(R.id.exercise_video_btn).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MyWorkoutExerciseActivity.showPauseFragment(getActivity().getSupportFragmentManager());
            // Opens the pause screen, then plays the current pose's video in the popup.
            VideoPopupManager.getInstance(getActivity()).playVideo(currentAction.getVideoId(), true);
          }
        });
    }

    @Override
    public void onStepChanged(int oldStep, int newStep) {
        // Step 3 resumes the timer; any other step pauses it, along with the music and any pending
        // finish.
        if (newStep == 3) {
            resumeTimer();
        } else {
            pauseTimer();
        }
    }

    private void pauseTimer() {
        stopTimer();
        ExerciseAudio.getInstance().pauseBgm();
        // Also drops a pending finish task; resumeTimer runs that finish instead once the page is
        // back.
        handler.removeCallbacksAndMessages(null);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            setScreenOn(false);
        }
    }

    private void resumeTimer() {
        // Nothing resumes unless page 3 is current, so the timer stays stopped behind other pages.
        if (MyWorkoutExerciseActivity.getCurrentPage() != 3) {
            return;
        }
        startTimer();
        ExerciseAudio.getInstance().playBgm();
        // If the timer finished while paused, its delayed finish was removed, so the finish work
        // runs here; timerReady skips this when the finish already ran.
        if (timer != null && timer.isFinished() && !timerReady) {
            completeStep();//don't finish twice
            timerReady = true;
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.start();
        }
        setScreenOn(true);
    }

    private void recordDuration() {
        long millis = getTotalDuration();
        WorkoutProgress.getInstance().recordMillis(millis);
    }

    private void updateActionPose() {
        int[] imageIds = currentAction.getImageIds();
        actionView.setActionPoseResIds(imageIds);
    }

    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            consumeBack(3);
          }
        });
    }

    private void createTimer() {
        boolean dualImage = currentAction.isDualImage(); // two images
        int countPerRep = dualImage ? 2 : 1;
        // Double-sided poses tick every 2000 ms for twice the steps: 10 steps give 20 ticks, 40 s
        // in all, which matches getTotalDuration.
        int timePerStep = dualImage ? 2000 : 1000;
        int totalCount = stepCount * countPerRep;
        timer = new ExerciseCountdown(totalCount, timePerStep);
        timer.scheduleTick();
    }

    private void updateDayText() {
        // A pose counter such as "3/8" for index 2 of 8 actions.
        String text = (getActionIndex()+1) + "/" + actionPlan.getActions().length;
        progressText.setText(text);
    }

    @SuppressWarnings("deprecation")
    private class ExerciseCountdown extends TickTimer {

        public ExerciseCountdown(int totalTicks, long tickInterval) {
            super(totalTicks, tickInterval);
            // Each new timer clears the flag so its own finish can run.
            timerReady = false;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFinish() {
            Runnable finishTask = new Runnable() {
              @Override
              public void run() {
                completeStep();
                timerReady = true;
              }
            };
            // Runs one second after the last tick; pauseTimer removes it from the handler if the
            // fragment pauses first.
            handler.postDelayed(finishTask, 1000);
        }

        @Override
        public void onTick(int currTick, int totalTick) {
            // The current tick drives the pose, the text, the bar and the audio together.
            updateProgress(currTick);
        }
    }

    @Override
    public boolean consumeBack(int step) {
        // Only step 3 is handled; the back button sends it. Back toggles the quit dialog, which
        // pauses the timer while shown.
        if (step == 3) {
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
}
