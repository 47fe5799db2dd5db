/*
 * Plays one action of the challenge plan: a TickTimer counts repetitions, and each tick updates
 * the pose image, the rep title, the progress bar and the rep audio. The action comes from the
 * index stored in WorkoutProgress for the current workout. One second after the timer ends, the
 * fragment stores the next index and opens a rest break, or it resets the index and opens the
 * finish page; then it records the duration. Pauses come from lifecycle callbacks and from step
 * changes sent by the activity, and resuming happens only while step 3 is current. timerFinished
 * and the removable delayed task let a pause in the final second defer the end-of-action step to
 * the next resume.
 */
package daily.yoga.workout.beginner.challenge.exercise;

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
import androidx.fragment.app.FragmentManager;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.TickTimer;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ExerciseFragment extends Fragment implements StepChangeListener, BackPressHandler {
  /**
   * Step number for this page; onStepChanged and consumeBack compare against it.
   */
  public static final int STEP_EXERCISE = 3;
  /**
   * Copied from the action's dual-image flag; such actions get two timer ticks per repetition.
   */
  private boolean isPairedAction;
  private ActionList workoutPlan;
  /**
   * Repetitions for the current action, taken from ActionList.getActionCount.
   */
  private int actionCount;
  private int actionIndex;
  private int workoutId;
  private TextView progressText;
  private TextView titleView;
  private ProgressBar progressBar;
  private ActionView actionView;
  private ExerciseTimer timer;
  private YogaAction currentAction;
  private View pauseButton;
  private View musicButton;
  private View humanSoundButton;
  private ViewGroup adContainer;
  private PoseRepository poseHelper;
  /**
   * Main-thread handler that holds the delayed end-of-action task; pauseWorkout clears it.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private Dialog quitDialog;
  private ImageView backButton;
  /**
   * False for each new ExerciseTimer and set true once advanceStep has run for it, so
   * resumeIfActive does not advance a second time.
   */
  private boolean timerFinished;

  public static Fragment newInstance() {
    return new ExerciseFragment();
  }

  @Override
  public void onStepChanged(int oldStep, int newStep) {
    // Another page taking over (break, pause step 4) pauses the action, and returning to step 3
    // resumes it.
    if (newStep == STEP_EXERCISE) {
      resumeIfActive();
    } else {
      pauseWorkout();
    }
  }

  @Override
  public boolean consumeBack(int step) {
    boolean consume = false;
    if (step == ExerciseFragment.STEP_EXERCISE) {
      if (quitDialog == null || !quitDialog.isShowing()) {
        Activity hostActivity = getActivity();
        showQuitDialog(hostActivity);
      } else {
        quitDialog.dismiss();
        quitDialog = null;
      }
      consume = true;
    }
    return consume;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initFromArgs must run first because every later call reads currentAction, workoutPlan or
    // actionCount. The display starts at count 0 before the first tick.
    initFromArgs();
    updateProgressText();
    updateTitle(0);
    updateProgressBar(0);
    updatePoseHint();
    setupPauseButton();
    updateActionView(0);
    setupMusicButton();
    setupSoundButton();
    // Creates and schedules the timer; onResume, which follows, calls resumeTimer on it.
    startTimer();
    bindBackButton();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
    poseHelper = new PoseRepository(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_exercise, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the animation and the timer, then drops both references so later pause calls find
    // nothing to stop.
    if (actionView != null) {
      actionView.stopAnimation();
    }
    if (timer != null) {
      timer.stop();
    }
    actionView = null;
    timer = null;
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseWorkout();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeIfActive();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    progressText = (TextView) view.findViewById(R.id.exercise_progress_text);
    titleView = (TextView) view.findViewById(R.id.exercise_title);
    progressBar = (ProgressBar) view.findViewById(R.id.exercise_progress_bar);
    actionView = (ActionView) view.findViewById(R.id.exercise_action_view);
    pauseButton = view.findViewById(R.id.exercise_pause_btn);
    musicButton = view.findViewById(R.id.exercise_music_btn);
    humanSoundButton = view.findViewById(R.id.exercise_sound_human_btn);
    adContainer = (ViewGroup) view.findViewById(R.id.ad_content_view);
    backButton = (ImageView) view.findViewById(R.id.exercise_back_btn);
    adContainer.setVisibility(View.GONE);
    view.findViewById(R.id.exercise_video_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening the pause page switches the step to 4, which pauses this exercise before the video
        // plays.
        if (VideoHelper.isVideoAvailable()) {
          FragmentManager fm = getActivity().getSupportFragmentManager();
          ChallengeExerciseActivity.showPausePage(fm);
          VideoPopupManager popupManager = VideoPopupManager.getInstance(getActivity());
          popupManager.playVideo(currentAction.getVideoId(), true);
        } else {
          VideoHelper.showVideoUnavailable(getActivity());
        }
      }
    });
  }

  private class ExerciseTimer extends TickTimer {

    public ExerciseTimer(int maxProgress, long interval) {
      super(maxProgress, interval);
      // Each new timer clears the flag so that its own finish can be handled.
      timerFinished = false;
    }

    @Override
    public void onFinish() {
      // Advances one second after the last tick through the handler, so pauseWorkout can still
      // cancel it; in that case resumeIfActive handles the finish instead.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          advanceStep();
          timerFinished = true;
        }
      }, 1000);
    }

    @Override
    public void onTick(int progress, int max) {
      // The progress value is the tick count, which goes up to maxProgress.
      updateUi(progress);
    }
  }

  private void pauseWorkout() {
    stopTimer();
    ExerciseAudio.getInstance().pauseBgm();
    // Dropping all handler tasks cancels any pending delayed advance from onFinish.
    handler.removeCallbacksAndMessages(null);
  }

  private void resumeIfActive() {
    // onResume also fires while the pause page is on top, so nothing restarts unless the
    // exercise step is current.
    if (ChallengeExerciseActivity.getCurrentStep() == STEP_EXERCISE) {
      resumeTimer();
      ExerciseAudio.getInstance().playBgm();
      // Covers a finish whose delayed advance was removed by a pause: if the timer already ended
      // and no advance ran, it runs now.
      if (timer != null && timer.isFinished() && !timerFinished) {
        advanceStep();
        timerFinished = true;
      }
    }
  }

  private void advanceStep() {
    // onExerciseDone navigates and updates the stored index; the duration is saved and the rep
    // audio reset afterward.
    onExerciseDone();
    saveDuration();
    ExerciseAudio.getInstance().resetRep();
  }

  private void saveDuration() {
    long duration = getExerciseDuration();
    WorkoutProgress progress = WorkoutProgress.getInstance();
    progress.recordMillis(duration);
  }

  private long getExerciseDuration() {
    // This is the planned length, not measured time: ticks times interval. For example, a
    // dual-image action with 10 reps gives 20 ticks of 2000 ms, 40000 ms, and a single-image one
    // gives 10000 ms.
    long duration = currentAction.isDualImage() ? 2 * actionCount : actionCount;
    long v = 1000 * (currentAction.isDualImage() ? 2 : 1);
    duration *= v;
    return duration;
  }

  private void showQuitDialog(Activity activity) {
    final Activity hostActivity = activity;
    // Confirming finishes the activity; the other callback resumes the timer. The timer stops
    // after the dialog is shown.
    quitDialog = ConfirmDialogs.createConfirmDialog(
            activity, 0, R.string.quit_tips, null, new Runnable() {
              @Override
              public void run() {
                hostActivity.finish();
              }
            }, new Runnable() {
              @Override
              public void run() {
                resumeTimer();
              }
            });
    quitDialog.show();
    stopTimer();
  }

  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
      // Keep-screen-on is turned off only when a timer exists to stop.
      setKeepScreenOn(false);
    }
  }

  private void resumeTimer() {
    if (timer != null) {
      timer.start();
    }
    setKeepScreenOn(true);
  }

  private void setKeepScreenOn(boolean b) {
    if (actionView != null) {
      actionView.setKeepScreenOn(b);
    }
  }

  private void navigateToBreak() {
    FragmentActivity act = getActivity();
    if (act != null) {
      FragmentManager fm = act.getSupportFragmentManager();
      ChallengeExerciseActivity.showBreakPage(fm, false);
    }
  }

  private void navigateToFinish() {
    FragmentActivity act = getActivity();
    if (act != null) {
      FragmentManager fm = act.getSupportFragmentManager();
      ChallengeExerciseActivity.showFinishPage(fm);
    }
  }

  // check user finished, then finish
  private void onExerciseDone() {
    int totalCount = workoutPlan.getActions().length;
    WorkoutProgress progress = WorkoutProgress.getInstance();
    int currentIndex = getIndex();
    // A true result is treated as the plan being complete: the stored index goes back to 0 for the
    // next run, and the finish page opens with the music stopped.
    if (progress.canAdvanceAction(currentIndex, totalCount)) {
      progress.setDayId(workoutPlan.getId(), 0);
      navigateToFinish();
      ExerciseAudio.getInstance().stopBgm();
    } else {
      int setIndex = workoutPlan.getId();
      // Otherwise the next index is stored under this workout id, e.g. 5 after index 4, which
      // BreakFragment and the next ExerciseFragment then read.
      int setValue = currentIndex + 1;
      progress.setDayId(setIndex, setValue);
      navigateToBreak();
    }
  }

  private int getIndex() {
    return actionIndex;
  }

  private void bindBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Behaves like the back key: it opens the quit dialog, or dismisses it if it is already
        // showing.
        consumeBack(ExerciseFragment.STEP_EXERCISE);
      }
    });
  }

  private void updatePoseHint() {
    actionView.setActionPoseResIds(currentAction.getImageIds());
  }

  private void setupPauseButton() {
    pauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pausing goes through the pause page. The step change to 4 stops the timer via
        // onStepChanged.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ChallengeExerciseActivity.showPausePage(fm);
      }
    });
  }

  private void setupMusicButton() {
    final ExerciseAudio player = ExerciseAudio.getInstance();
    // The music button shows only once the downloaded file exists.
    boolean enableBgmButton = hasMusicFile(getActivity());
    if (enableBgmButton) {
      musicButton.setVisibility(View.VISIBLE);
      musicButton.setActivated(player.isBgmEnabled());
      musicButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          boolean activated = !musicButton.isActivated();
          musicButton.setActivated(activated);
          // Stores the preference and applies it right away.
          player.setBgmEnabled(activated);
          if (activated) {
            player.playBgm();
          } else {
            player.pauseBgm();
          }
        }
      });
    } else {
      musicButton.setVisibility(View.GONE);
    }
  }

  private boolean hasMusicFile(Context context) {
    boolean b = false;
    if (context != null) {
      Context app = context.getApplicationContext();
      File filesDir = app.getFilesDir();
      File musicFile = new File(filesDir, "workout_bgm.mp3");
      b = musicFile.exists();
    }
    return b;
  }

  private void setupSoundButton() {
    final ExerciseAudio player = ExerciseAudio.getInstance();
    boolean soundOn = player.isSpeakLevelFull();
    humanSoundButton.setActivated(soundOn);
    humanSoundButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean activated = !humanSoundButton.isActivated();
        humanSoundButton.setActivated(activated);
        // change sound
        int speakLevel = 2;
        if (activated) {
          speakLevel = 3;
        }
        player.setSpeakLevel(speakLevel);
      }
    });
  }

  private void updateProgressText() {
    YogaAction[] allActions = workoutPlan.getActions();
    // One-based position, e.g. index 0 in a 10-action plan shows "1/10".
    String text = (getIndex() + 1) + "/" + allActions.length;
    progressText.setText(text);
  }

  private void startTimer() {
    boolean dualImage = currentAction.isDualImage();
    // For example, 10 dual-image reps become 20 ticks at 2000 ms, while 10 single-image reps are
    // 10 ticks at 1000 ms.
    int maxProgress = dualImage ? actionCount * 2 : actionCount;
    int interval = 1000 * (dualImage ? 2 : 1);
    timer = new ExerciseTimer(maxProgress, interval);
    timer.scheduleTick();
  }

  private int getAdjustedCount(int count) {
    if (isPairedAction) {
      // Rounds up so both ticks of a pair count as one rep: ticks 5 and 6 both give 3.
      count = (count + 1) / 2;
    }
    return count;
  }

  private void updateUi(int count) {
    updateActionView(count);
    updateTitle(count);
    updateProgressBar(count);
    reportProgress(count);
  }

  private void updateActionView(int count) {
    if (actionView != null) {
      actionView.showPoseAt(count);
    }
  }

  private void updateTitle(int count) {
    Activity hostActivity = getActivity();
    if (hostActivity == null) {
      return;
    }
    String title = poseHelper.getSubtitle(currentAction.getActionId());
    int adjusted = getAdjustedCount(count);
    // Caps the shown count at actionCount.
    int left = Math.min(adjusted, actionCount);
    String progressText = left + "/" + actionCount + "  " + title;
    titleView.setText(progressText);
  }

  private void updateProgressBar(int count) {
    Activity hostActivity = getActivity();
    if (hostActivity == null) {
      return;
    }
    int adjusted = getAdjustedCount(count);
    int max = progressBar.getMax();
    // For example, 3 of 10 reps with a max of 100 gives 30.
    int percent = (int) (max * (adjusted * 1f / actionCount));
    progressBar.setProgress(percent);
  }

  private void reportProgress(int count) {
    int adjusted = getAdjustedCount(count);
    ExerciseAudio metronome = ExerciseAudio.getInstance();
    int[] allRepeat = workoutPlan.getCounts();
    int currentRepeat = allRepeat[getIndex()];
    // Passes both the raw tick and the rep number, plus the plan's repeat count at this index.
    metronome.playRepTick(count, adjusted, isPairedAction, currentRepeat);
  }

  private void initFromArgs() {
    this.workoutId = ChallengeExerciseActivity.getWorkoutId();
    // Reads the activity's static workout id and repeat count rather than fragment arguments.
    int[] repeatCount = {ChallengeExerciseActivity.repeatCount};
    this.workoutPlan = ActionRegistry.getAction(workoutId);
    workoutPlan.applyTimes(repeatCount);
    WorkoutProgress progress = WorkoutProgress.getInstance();
    // This is the same stored index BreakFragment reads, so both pages point at the same action.
    this.actionIndex = progress.getDayId(workoutId);

    YogaAction[] allActions = this.workoutPlan.getActions();
    this.currentAction = allActions[getIndex()];
    this.actionCount = ActionList.getActionCount(workoutPlan, getIndex());
    isPairedAction = currentAction.isDualImage();
  }
}
