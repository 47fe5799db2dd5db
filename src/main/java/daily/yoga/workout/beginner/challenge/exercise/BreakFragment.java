/*
 * Runs the countdown page shown between exercises: a 10 second ready countdown before the first
 * action, or a 30 second rest after one, chosen by a boolean argument. onActivityCreated loads the
 * plan and the stored action index, picks the duration, then setupViews shows the upcoming action
 * and starts a BreakTimer. Each timer tick saves the remaining time and refreshes the seconds
 * text, the circle and the spoken countdown. Finishing or skipping replaces this page with the
 * exercise page through the activity. Pausing cancels and drops the timer, and resuming builds a
 * new one from the saved remaining time.
 */
package daily.yoga.workout.beginner.challenge.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.white.progressview.CircleProgressView;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;

public class BreakFragment extends Fragment implements BackPressHandler {
  /**
   * Step number the activity passes to consumeBack while this page is current; showBreakPage sets
   * it as the current step.
   */
  public static final int STEP_BREAK = 1;
  /**
   * Argument key: true gives the ready countdown, while false or a missing value gives the rest
   * countdown.
   */
  public static final String KEY_IS_READY_PAGE = "prepare_page";
  private static final int READY_DURATION = 10_000;
  private static final int REST_DURATION = 30_000;
  private ActionList workoutPlan;
  private BreakTimer timer;
  /**
   * Length of the current countdown in milliseconds. The circle progress divides by it, so it must
   * be set before setupViews runs.
   */
  private long totalDuration;
  private int[] actionIds;
  /**
   * Index into the plan's actions of the action that comes after this break, read from
   * WorkoutProgress.
   */
  private int actionIndex;
  private boolean preparing;
  /**
   * Milliseconds left as of the latest tick; a restarted timer starts from here.
   */
  private long remainingMillis;
  private TextView titleView;
  private TextView leftTimeView;
  private CircleProgressView circleProgress;
  private TextView nextActionTitle;
  private TextView skipView;
  private ActionView nextActionView;
  private View backArrow;
  private View pauseButton;
  private ViewGroup adContainer;
  private PoseRepository poseHelper;
  /**
   * Current quit confirmation, kept so back presses and onResume can check whether it is showing.
   */
  private Dialog quitDialog;

  public static BreakFragment newInstance() {
    return new BreakFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The order matters: setupViews reads the plan, the index and totalDuration, so initPlan and
    // the ready/rest choice run first. The views already exist because onViewCreated runs before
    // onActivityCreated.
    initPlan();
    readArguments();
    if (isPreparing()) {
      setReadyState();
    } else {
      setRestState();
    }
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_track_mtrl_alpha);
    poseHelper = new PoseRepository(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_break, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    nextActionView.stopAnimation();
    if (timer != null) {
      timer.cancel();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseTimer();
  }

  @Override
  public void onResume() {
    super.onResume();
    // startTimer does nothing while a timer exists, so this does not start a second timer after
    // setupViews. After onPause has cleared the timer, it restarts from remainingMillis. An open
    // quit dialog keeps it stopped; cancelling the dialog starts it.
    if (quitDialog == null || !quitDialog.isShowing()) {
      startTimer();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleView = (TextView) view.findViewById(R.id.break_title);
    backArrow = view.findViewById(R.id.break_back_arrow);
    pauseButton = view.findViewById(R.id.break_pause_btn);
    pauseButton.setActivated(true);
    skipView = (TextView) view.findViewById(R.id.break_skip);
    nextActionTitle = (TextView) view.findViewById(R.id.break_next_action_title);
    nextActionView = (ActionView) view.findViewById(R.id.break_next_action_view);
    circleProgress = (CircleProgressView) view.findViewById(R.id.break_circle);
    leftTimeView = (TextView) view.findViewById(R.id.break_left_time);
    adContainer = (ViewGroup) view.findViewById(R.id.ad_content_view);
    adContainer.setVisibility(View.GONE);
  }

  private void initPlan() {
    int workoutId = ChallengeExerciseActivity.getWorkoutId();
    // The plan gets a one-element array holding the repeat count taken from the activity's intent.
    this.actionIds = new int[]{ChallengeExerciseActivity.repeatCount};
    this.workoutPlan = ActionRegistry.getAction(workoutId);
    this.workoutPlan.applyTimes(actionIds);
    WorkoutProgress progress = WorkoutProgress.getInstance();
    // ExerciseFragment stores the next index under the same workout id before opening a rest
    // break, so this reads the following action, e.g. 5 after index 4 is done.
    this.actionIndex = progress.getDayId(workoutId);
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      this.preparing = args.getBoolean(KEY_IS_READY_PAGE);
    }
  }

  private boolean isPreparing() {
    return preparing;
  }

  private void setReadyState() {
    titleView.setText(R.string.ready_to_go);
    totalDuration = READY_DURATION;
  }

  private void setRestState() {
    titleView.setText(R.string.take_a_rest);
    totalDuration = REST_DURATION;
  }

  private void setupViews() {
    backArrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity hostActivity = getActivity();
        showQuitDialog(hostActivity);
      }
    });
    String skipText = getResources().getString(R.string.common_skip);
    skipText = skipText.toUpperCase();
    skipView.setText(skipText);
    skipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSkip();
      }
    });
    pauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        togglePause();
      }
    });
    // Shown as a one-based position over the plan size, e.g. index 2 in a 10-action plan gives
    // "3/10 " plus the pose subtitle.
    int displayedIndex = actionIndex + 1;
    YogaAction nextAction = workoutPlan.getActions()[actionIndex];
    String textTitle = displayedIndex + "/" + workoutPlan.getActions().length + " " +
            poseHelper.getSubtitle(nextAction.getActionId());
    nextActionTitle.setText(textTitle);
    nextActionView.setActionPoseResIds(nextAction.getImageIds());
    nextActionView.startAnimation();
    // Here the countdown always starts at the full duration; later restarts use what onTick saved.
    remainingMillis = totalDuration;
    startTimer();
  }

  private void startTimer() {
    remainingMillis = Math.max(remainingMillis, 0);
    // A timer exists only while the countdown runs, so one is created only when paused or never
    // started; every call still turns keep-screen-on back on.
    if (timer == null) {
      // A cancelled CountDownTimer cannot be resumed, so a new one is built for the remaining
      // time, ticking every 20 ms.
      timer = new BreakTimer(remainingMillis, 20);
      timer.start();
      if (pauseButton != null) {
        pauseButton.setActivated(true);
      }
    }
    setKeepScreenOn(true);
  }

  private void pauseTimer() {
    if (timer != null) {
      timer.cancel();
    }
    // Clearing the reference lets startTimer create a fresh timer, and it makes a late onFinish
    // skip navigation.
    timer = null;
    setKeepScreenOn(false);
  }

  private void setKeepScreenOn(boolean b) {
    if (nextActionView != null) {
      nextActionView.setKeepScreenOn(b);
    }
  }

  private void navigateNext() {
    FragmentActivity act = getActivity();
    if (act != null) {
      FragmentManager fm = act.getSupportFragmentManager();
      ChallengeExerciseActivity.showExercisePage(fm);
    }
  }

  private void showQuitDialog(Activity activity) {
    final Activity hostActivity = activity;
    // Confirming finishes the host activity; the other callback restarts the countdown from
    // remainingMillis.
    quitDialog = ConfirmDialogs.createConfirmDialog(
            activity, 0, R.string.quit_tips, null, new Runnable() {
              @Override
              public void run() {
                hostActivity.finish();
              }
            }, new Runnable() {
              @Override
              public void run() {
                startTimer();
              }
            });
    quitDialog.show();
    // The timer is paused after the dialog is shown, so the countdown stays frozen until one of
    // the callbacks runs.
    pauseTimer();
  }

  private void togglePause() {
    // The button's activated state tracks whether the countdown runs: activated means running.
    boolean activated = !pauseButton.isActivated();
    pauseButton.setActivated(activated);
    if (activated) {
      startTimer();
    } else {
      pauseTimer();
    }
  }

  private void onSkip() {
    // Stopping first keeps the cancelled timer from reaching onFinish and navigating a second
    // time.
    pauseTimer();
    navigateNext();
  }

  private void updateCircleProgress(long millisLeft) {
    int max = circleProgress.getMax();
    // Fraction elapsed, e.g. 7500 ms left of 30000 gives 0.75, so with a max of 100 the circle
    // shows 75.
    float percent = 1 - millisLeft * 1.0f / totalDuration;// from start to end
    int progress = (int) (max * percent);
    circleProgress.setProgress(progress);
  }

  private void updateTimeText(long millisLeft) {
    // Integer division truncates, so 7500 ms shows 7, and the last second before finish shows 0.
    long second = millisLeft / 1000;
    leftTimeView.setText(String.valueOf(second));
  }

  private void updateActionPrompt(long millisLeft) {
    long second = millisLeft / 1000;
    YogaAction[] allActions = workoutPlan.getActions();
    int[] actionRepeat = workoutPlan.getCounts();
    YogaAction playingAction = allActions[actionIndex];
    int repeatCount = actionRepeat[actionIndex];
    // The cue text follows the page type; the action id and its repeat count come from the same
    // index as the upcoming action.
    int titleId = preparing ? R.string.ready_to_go : R.string.take_a_rest;
    ExerciseAudio.PlayCue cue = new ExerciseAudio.PlayCue(titleId, R.string.common_next,
            repeatCount, playingAction.getActionId());
    ExerciseAudio excPlayer = ExerciseAudio.getInstance();
    // This runs on every 20 ms tick, so the same whole second is passed many times in a row.
    excPlayer.playCountdown(second, cue);
  }

  private void updateProgress(long millisLeft) {
    updateTimeText(millisLeft);
    updateCircleProgress(millisLeft);
    updateActionPrompt(millisLeft);
  }

  @Override
  public boolean consumeBack(int step) {
    boolean consume = false;
    // Acts only while the break step is current; otherwise it returns false so another page's
    // handler can respond. A back press while the dialog shows dismisses it and forgets it.
    if (step == STEP_BREAK) {
      if (quitDialog == null || !quitDialog.isShowing()) {
        Activity activity = getActivity();
        showQuitDialog(activity);
      } else {
        quitDialog.dismiss();
        quitDialog = null;
      }
      consume = true;
    }
    return consume;
  }

  /**
   * Countdown that drives this page; its callbacks run on the looper of the thread that created
   * it, which is the main thread here.
   */
  private class BreakTimer extends CountDownTimer {

    public BreakTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      // A timer already cleared by pauseTimer may still deliver a finish, and the null check
      // ignores it. The final update forces 0 on screen because ticks can stop above zero, and the
      // countdown audio is reset before the exercise page opens.
      if (BreakFragment.this.timer != null) {
        updateProgress(0);
        ExerciseAudio.getInstance().resetCountdown();
        navigateNext();
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Saved so that a pause followed by startTimer resumes from this point.
      remainingMillis = millisUntilFinished;
      updateProgress(millisUntilFinished);
    }
  }
}
