/*
 * Runs a workout session with ProBreakFragment, ExerciseProFragment and PauseProFragment plus the
 * shared FinishFragment, using the same layout and step numbers as ExerciseActivity. Its static
 * current step and day id are separate from ExerciseActivity's, so each activity tracks its own
 * session. The static show methods commit a transaction and then record the step, and every
 * StepChangeListener fragment hears the old and new numbers. Back presses go only to
 * BackPressHandler fragments.
 */
package daily.yoga.workout.beginner.excercise.Activity;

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
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.fragment.ExerciseProFragment;
import daily.yoga.workout.beginner.excercise.fragment.FinishFragment;
import daily.yoga.workout.beginner.excercise.fragment.PauseProFragment;
import daily.yoga.workout.beginner.excercise.fragment.ProBreakFragment;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import java.io.File;
import java.util.List;

public class ExerciseProActivity extends BaseActivity {

    private static int currentStep;

    /**
     * commit only schedules its transaction, so the fragments notified here are the ones present
     * before it runs, not the page just committed.
     */
    private static void setCurrentStep(FragmentManager fragmentManager, int newStep) {
        int prevStep = currentStep;
        currentStep = newStep;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof StepChangeListener) {
                ((StepChangeListener) fragment).onStepChanged(prevStep, currentStep);
            }
        }
    }

    // Steps: 1 prepare, 3 exercise, 4 pause, 5 finish
    private static Fragment createFragment(int step) {
        if (step == 1) {
            return ProBreakFragment.newInstance();
        } else if (step == 3) {
            return ExerciseProFragment.newInstance();
        } else if (step == 4) {
            return PauseProFragment.newInstance();
        } else if (step == 5) {
            return FinishFragment.newInstance();
        } else {
            // Any other step gives null. Callers use the result, so only 1, 3, 4 and 5
            // may be requested.
            return null;
        }
    }

    private static int dayId;

    private void readDayId() {
        // Falls back to day 1 when no day_id extra is present.
        dayId = getIntent().getIntExtra("day_id", 1);
    }

    private void downloadBgm() {
        Application application = getApplication();
        File localFile = new File(application.getFilesDir(), "workout_bgm.mp3");
        // Skips the download when the file already exists in the app's files directory.
        if (!localFile.exists()) {
            FileDownloader downloader = new FileDownloader();
            downloader.download("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN", localFile);
        }
    }

    public static int getDayId() {
        return dayId;
    }

    public static Intent createIntent(Context context, int dayId, int entry) {
        Intent intent = new Intent(context, ExerciseProActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day_id", dayId);

        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static int getCurrentStep() {
        return currentStep;
    }

    public static void closePausePage(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Drops the given pause overlay and returns to step 3; the exercise page added earlier is
        // still underneath.
        transaction.remove(fragment);
        transaction.commit();
        setCurrentStep(fragmentManager, 3);
    }

    private boolean consumeBack(FragmentManager fragmentManager) {
        boolean handled = false;

        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackPressHandler) {
                // There is no early exit: every handler gets the current step, even after one has
                // returned true.
                if (((BackPressHandler) fragment).consumeBack(currentStep)) {
                    handled = true;
                }
            }
        }
        return handled;
    }

    public static void showPreparePage(FragmentManager fragmentManager, boolean showAlongAction) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The cast holds only while createFragment(1) returns a ProBreakFragment.
        ProBreakFragment fragment = (ProBreakFragment) createFragment(1);
        Bundle args = new Bundle();
        args.putBoolean("prepare_page", showAlongAction);
        fragment.setArguments(args);
        // replace empties the container first, removing a pause overlay if one is showing.
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        setCurrentStep(fragmentManager, 1);
    }

    public static void showActionPage(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, createFragment(3));
        transaction.commit();
        setCurrentStep(fragmentManager, 3);
    }

    public static void showFinishPage(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, createFragment(5));
        transaction.commit();
        setCurrentStep(fragmentManager, 5);
    }

    public static void showPausePage(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding instead of replacing keeps the exercise page alive under the pause page, and the
        // transaction is put on the back stack.
        transaction.add(R.id.content_view, createFragment(4));
        transaction.addToBackStack(null);
        transaction.commit();
        setCurrentStep(fragmentManager, 4);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without super.onBackPressed the activity neither finishes nor pops the back stack by
        // itself; the fragments decide what back does.
        consumeBack(fragmentManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);

        // Stores day_id in the static field behind getDayId.
        readDayId();

        // A recreated activity (e.g. after rotation) keeps the pages it restored.
        if (savedInstanceState == null) {
            // Only a fresh start shows the prepare page, with prepare_page set to true.
            showPreparePage(getSupportFragmentManager(), true);
        }

        downloadBgm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared ExerciseAudio instance when this activity is destroyed.
        ExerciseAudio.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPopupManager manager = VideoPopupManager.getInstance(this);
        // Called on every pause, so the popup is closed whenever another screen covers this one.
        manager.onCloseRequested();
    }
}
