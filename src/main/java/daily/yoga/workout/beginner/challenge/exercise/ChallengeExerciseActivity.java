/*
 * Hosts the challenge workout and switches its pages in one content container: the break page
 * (step 1), the exercise page (step 3), the pause page (step 4) and the finish page (step 5).
 * Static fields hold the chosen day, the repeat count and the current step, and the fragments read
 * them directly instead of receiving arguments. Each page change calls notifyStepChanged, which
 * records the new step and tells each StepChangeListener in the manager. Back presses are offered
 * to each BackPressHandler along with that step. A fresh start opens the ready countdown and
 * fetches the background music file if it is not stored yet.
 */
package daily.yoga.workout.beginner.challenge.exercise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.FileDownloader;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import java.io.File;
import java.util.List;

public class ChallengeExerciseActivity extends BaseActivity {
  public static final String EXTRA_DAY_ID = "day_id";
  public static final String EXTRA_TIMES = "times";
  /**
   * Step of the page most recently shown; it is static so fragments can read it through
   * getCurrentStep.
   */
  private static int currentStep;
  private static int workoutId;
  private static int dayId;
  /**
   * Repeat count from the intent, read by both fragments when they build their plan.
   */
  public static int repeatCount;

  public static int getWorkoutId() {
    // Days 0, 1 and 2 map to the three challenge plans; any other day leaves workoutId at its
    // previous value, which starts at 0.
    if (dayId == 0) {
      workoutId = ActionList.firstChallenge.getId();
    } else if (dayId == 1) {
      workoutId = ActionList.secondChallenge.getId();
    } else if (dayId == 2) {
      workoutId = ActionList.thirdChallenge.getId();
    }
    return workoutId;
  }

  public static Intent createIntent(Context context, int dayIndex, int times) {
    Intent intent = new Intent(context, ChallengeExerciseActivity.class);
    intent.putExtra(EXTRA_DAY_ID, dayIndex);
    intent.putExtra(EXTRA_TIMES, times);
    // Android requires a new-task flag when an activity is started from a context that is not an
    // activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }

  public static int getCurrentStep() {
    return currentStep;
  }

  public static void showBreakPage(FragmentManager fm, boolean isReadyPage) {
    FragmentTransaction transaction = fm.beginTransaction();
    BreakFragment pageFrag = (BreakFragment) createStepFragment(BreakFragment.STEP_BREAK);
    Bundle args = new Bundle();
    args.putBoolean(BreakFragment.KEY_IS_READY_PAGE, isReadyPage);
    pageFrag.setArguments(args);
    transaction.replace(R.id.content_view, pageFrag);
    transaction.commit();
    // commit only schedules the transaction, so the fragment list seen during notification is
    // still the old one. The page being replaced, such as the exercise page, therefore hears the
    // step change and pauses.
    notifyStepChanged(fm, BreakFragment.STEP_BREAK);
  }

  public static void showExercisePage(FragmentManager fm) {
    FragmentTransaction transaction = fm.beginTransaction();
    ExerciseFragment pageFrag = (ExerciseFragment) createStepFragment(ExerciseFragment.STEP_EXERCISE);
    transaction.replace(R.id.content_view, pageFrag);
    transaction.commit();
    notifyStepChanged(fm, ExerciseFragment.STEP_EXERCISE);
  }

  public static void showFinishPage(FragmentManager fm) {
    FragmentTransaction transaction = fm.beginTransaction();
    FinishFragment pageFrag = (FinishFragment) createStepFragment(5);
    transaction.replace(R.id.content_view, pageFrag);
    transaction.commit();
    notifyStepChanged(fm, 5);
  }

  /**
   * Uses add plus back stack instead of replace, so the exercise fragment stays in the manager
   * under the pause page. Step 4 makes it pause through onStepChanged.
   */
  public static void showPausePage(FragmentManager fm) {
    FragmentTransaction transaction = fm.beginTransaction();
    Fragment pageFrag = createStepFragment(4);
    transaction.add(R.id.content_view, pageFrag);
    transaction.addToBackStack(null);
    transaction.commit();
    notifyStepChanged(fm, 4);
  }

  public static void removeFragment(FragmentManager fm, Fragment fragment) {
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.remove(fragment);
    transaction.commit();
    // Sets the step back to 3, so an ExerciseFragment still in the manager resumes through
    // onStepChanged.
    notifyStepChanged(fm, ExerciseFragment.STEP_EXERCISE);
  }

  /**
   * Returns null for any step other than 1, 3, 4 and 5; the callers cast the result to the page
   * type they expect.
   */
  private static Fragment createStepFragment(int step) {
    Fragment pageFrag = null;
    if (step == BreakFragment.STEP_BREAK) {
      pageFrag = BreakFragment.newInstance();
    } else if (step == ExerciseFragment.STEP_EXERCISE) {
      pageFrag = ExerciseFragment.newInstance();
    } else if (step == 4) {
      pageFrag = PauseFragment.newInstance();
    } else if (step == 5) {
      pageFrag = FinishFragment.newInstance();
    }
    return pageFrag;
  }

  private static void notifyStepChanged(FragmentManager fm, int newStep) {
    // currentStep is updated before the listeners run, because ExerciseFragment.resumeIfActive
    // checks getCurrentStep.
    int oldStep = currentStep;
    currentStep = newStep;
    List<Fragment> fragments = fm.getFragments();
    for (Fragment fragment : fragments) {
      if (fragment instanceof StepChangeListener) {
        ((StepChangeListener) fragment).onStepChanged(oldStep, currentStep);
      }
    }
  }

  private boolean dispatchBackKey(FragmentManager fm) {
    boolean consume = false;
    List<Fragment> fragments = fm.getFragments();
    // Every handler is asked, not just the first; BreakFragment and ExerciseFragment each act only
    // on their own step.
    for (Fragment fragment : fragments) {
      if (fragment instanceof BackPressHandler) {
        BackPressHandler backPressHandler = (BackPressHandler) fragment;
        if (backPressHandler.consumeBack(currentStep)) {
          consume = true;
        }
      }
    }
    return consume;
  }

  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    // The result is not used and super.onBackPressed is never called, so the back key does not
    // finish the activity or pop the pause page by default; only the handlers react.
    dispatchBackKey(fm);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_excercise);
    readIntentExtras();
    FragmentManager fm = getSupportFragmentManager();
    // A recreated activity (e.g. after rotation) keeps the pages it restored.
    if (savedInstanceState == null) {
      showBreakPage(fm, true);
    }
    downloadBgmIfMissing();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The audio helper is a shared instance, and it is released when this activity is destroyed.
    ExerciseAudio player = ExerciseAudio.getInstance();
    player.release();
  }

  @Override
  protected void onPause() {
    super.onPause();
    VideoPopupManager popupManager = VideoPopupManager.getInstance(this);
    popupManager.onCloseRequested();
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    // If the extras are missing, the defaults are day 1 and 15 repeats.
    dayId = intent.getIntExtra(EXTRA_DAY_ID, 1);
    repeatCount = intent.getIntExtra(EXTRA_TIMES, 15);
  }

  private void downloadBgmIfMissing() {
    Application app = getApplication();
    File filesDir = app.getFilesDir();
    // ExerciseFragment.hasMusicFile checks this same file name, so the music button appears only
    // after the file exists.
    File musicFile = new File(filesDir, "workout_bgm.mp3");
    if (!musicFile.exists()) {
      String trackUrl;
      FileDownloader downloader = new FileDownloader();
      trackUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
      downloader.download(trackUrl, musicFile);
    }
  }
}
