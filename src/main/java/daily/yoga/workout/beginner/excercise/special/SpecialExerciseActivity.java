/*
 * Hosts one workout day as a series of fragment pages in a single container: break (1), exercise
 * (3), pause (4) and finish (5). Each static show method replaces the page, or adds the pause page
 * on top with a back-stack entry. It then stores the new id in the static currentPage and passes
 * the old and new ids to every fragment that implements StepChangeListener. dayId is also static,
 * so fragments read it without holding the activity. Back presses go to each BackPressHandler
 * fragment along with the current page id.
 */
package daily.yoga.workout.beginner.excercise.special;

import android.app.Activity;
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
import daily.yoga.workout.beginner.excercise.fragment.FinishFragment;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import java.io.File;
import java.util.List;

public class SpecialExerciseActivity extends BaseActivity {

    /**
     * Set in onCreate from the "day_id" extra, default 1.
     */
    private static int dayId;
    /**
     * Id of the page last shown; 0 in a new process until the first page is shown.
     */
    private static int currentPage;

    /**
     * Page ids: 1 break, 3 exercise, 4 pause, 5 finish. Any other id returns null, so the show
     * methods rely on passing exactly these ids.
     */
    private static Fragment createPage(int stepId) {
        Fragment fragment = null;
        if (stepId == 1) {
            fragment = BreakFragment.newInstance();
        } else if (stepId == 3) {
            fragment = ExerciseFragment.newInstance();
        } else if (stepId == 4) {
            fragment = PauseFragment.newInstance();
        } else if (stepId == 5) {
            fragment = FinishFragment.newInstance();
        }
        return fragment;
    }

    private void loadDayId() {
        Intent intent = getIntent();
        dayId = intent.getIntExtra("day_id", 1);
    }

    /**
     * Fetches only when the file is absent, into the path that ExerciseAudio.startBgm reads.
     */
    private void downloadBgmIfMissing() {
        File musicDir = getApplication().getFilesDir();
        File musicFile = new File(musicDir, "workout_bgm.mp3");
        if (!musicFile.exists()) {
            String bgmUrl = "https://firebasestorage.googleapis.com/v0/b/bgm-storage.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            new FileDownloader().download(bgmUrl, musicFile);
        }
    }

    /**
     * Every handler gets the call even after one has consumed it; onBackPressed ignores the result
     * and does not call super, so back never closes the activity by default.
     */
    private boolean handleBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        boolean consumed = false;
        for (Fragment f : fragments) {
            if (f instanceof BackPressHandler) {
                BackPressHandler h = (BackPressHandler) f;
                boolean handled = h.consumeBack(currentPage);
                consumed = consumed || handled;
            }
        }
        return consumed;
    }


    /**
     * currentPage changes before listeners run, so getCurrentPage already returns the new id;
     * commit is scheduled rather than run at once, so the list can still hold the outgoing page
     * rather than the incoming one.
     */
    private static void dispatchPageChange(FragmentManager fm, int newStepId) {
        int oldStepId = currentPage;
        currentPage = newStepId;

        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof StepChangeListener) {
                StepChangeListener s = (StepChangeListener) f;
                s.onStepChanged(oldStepId, currentPage);
            }
        }
    }

    public static int getDayId() {
        return dayId;
    }

    /**
     * Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static Intent createIntent(Context context, int dayId, int entry) {
        Intent intent = new Intent(context, SpecialExerciseActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day_id", dayId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static int getCurrentPage() {
        return currentPage;
    }

    /**
     * Removes the overlaid pause fragment, uncovering the exercise page, and reports page 3 again.
     */
    public static void closePausePage(FragmentManager fm, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        dispatchPageChange(fm, 3);
    }

    /**
     * prepare true gives BreakFragment's 10-second ready countdown, false its 30-second rest.
     */
    public static void showBreakPage(FragmentManager fm, boolean prepare) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = createPage(1);

        Bundle b = new Bundle();
        b.putBoolean("prepare_page", prepare);
        fragment.setArguments(b);

        ft.replace(R.id.content_view, fragment);
        ft.commit();
        dispatchPageChange(fm, 1);
    }

    public static void showExercisePage(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_view, createPage(3));
        ft.commit();

        dispatchPageChange(fm, 3);
    }

    public static void showFinishPage(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_view, createPage(5));
        ft.commit();

        dispatchPageChange(fm, 5);
    }

    /**
     * add instead of replace keeps the exercise fragment and its state beneath the pause page.
     */
    public static void showPausePage(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_view, createPage(4));
        ft.addToBackStack(null);
        ft.commit();
        dispatchPageChange(fm, 4);
    }

    @Override
    public void onBackPressed() {
        handleBack(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_excercise);

        // Runs on every creation, so the static id is set again after recreation too.
        loadDayId();
        // A recreated activity (e.g. after rotation) keeps the pages it restored.
        if (savedInstanceState == null) {
            showBreakPage(getSupportFragmentManager(), true);
        }

        downloadBgmIfMissing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared audio outlives this activity, so its players are freed here.
        ExerciseAudio.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPopupManager.getInstance(this).onCloseRequested();
    }
}
