/*
 * Runs a saved custom workout as a series of pages swapped into content_view: a break page (also
 * used as the prepare page), the exercise page, a pause page laid over it and the finish page. The
 * static show and remove helpers commit the fragment transaction and then record the new page
 * number in the static page field. After recording it they tell every StepChangeListener fragment
 * the old and new numbers. The day id from the launching intent and the action list built by
 * loadActionSet are also static, so fragments reach them through the static getters.
 */
package daily.yoga.workout.beginner.wlibrary.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.FileDownloader;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionPoses;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.database.dao.WorkoutActionDao;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.fragment.FinishFragment;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workout.beginner.wlibrary.WorkoutCounter;
import daily.yoga.workouts.beginner.R;

import java.io.File;
import java.util.List;

public class MyWorkoutExerciseActivity extends BaseActivity {
    /**
     * Replaced on each loadActionSet call and shared by all instances because it is static.
     */
    private static ActionList actionSet;
    private static int dayId;

    /**
     * Current page number: 1 break, 3 exercise, 4 pause, 5 finish; it is 0 until the first page
     * change.
     */
    private static int page;

    public static int getCurrentPage() {
        return page;
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        // Whatever fragment is removed, the page is then reported as 3, the exercise page.
        notifyPageChanged(fragmentManager, 3);
    }

    public static void showBreakFragment(FragmentManager fragmentManager, boolean isPreparePage) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BreakFragment fragment = (BreakFragment) createFragment(1);
        Bundle args = new Bundle();
        // The prepare_page flag reaches BreakFragment through its arguments; onCreate passes true
        // for the first page.
        args.putBoolean("prepare_page", isPreparePage);
        fragment.setArguments(args);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        notifyPageChanged(fragmentManager, 1);
    }

    public static void showExerciseFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, createFragment(3));
        transaction.commit();
        notifyPageChanged(fragmentManager, 3);
    }

    public static void showFinishFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, createFragment(5));
        transaction.commit();
        notifyPageChanged(fragmentManager, 5);
    }

    public static void showPauseFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pause is added on top and put on the back stack rather than replacing, so the exercise
        // fragment stays in the manager beneath it.
        transaction.add(R.id.content_view, createFragment(4));
        transaction.addToBackStack(null);
        transaction.commit();
        notifyPageChanged(fragmentManager, 4);
    }

    public static Intent createIntent(Context context, int dayId, int entry) {
        Intent intent = new Intent(context, MyWorkoutExerciseActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day_id", dayId);
        if (!(context instanceof Activity)) {
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void notifyPageChanged(FragmentManager manager, int newPage) {
        int oldPage = page;
        page = newPage;
        // The listeners are the fragments the manager holds when this runs; commit() is
        // asynchronous, so a fragment from the just-committed transaction may not be among them
        // yet.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof StepChangeListener) {
                ((StepChangeListener) fragment).onStepChanged(oldPage, page);
            }
        }
    }

    /**
     * Maps page numbers to new fragments; 2 or any other number gives null.
     */
    private static Fragment createFragment(int newPage) {
        if (newPage == 1) {
            return BreakFragment.newInstance();
        }
        if (newPage == 3) {
            return ExerciseFragment.newInstance();
        }
        if (newPage == 4) {
            return PauseFragment.newInstance();
        }
        if (newPage != 5) {
            return null;
        }
        return FinishFragment.newInstance();
    }

    private void readDayId() {
        // Falls back to day 1 when the intent carries no day_id extra.
        dayId = getIntent().getIntExtra("day_id", 1);
    }

    private void downloadBgmIfMissing() {
        File filesDir = getApplication().getFilesDir();
        File file = new File(filesDir, "workout_bgm.mp3");
        // The file is downloaded only when it is absent from the app's files directory, so later
        // launches reuse it.
        if (!file.exists()) {
            new FileDownloader().download("https://firebasestorage.googleapis.com/v0/b/storage-bucket.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN", file);
        }
    }

    /**
     * Builds parallel arrays from the saved counters: the pose comes from getActionId and the
     * matching value from getTotal. An empty result gives an empty ActionList. Each call also
     * replaces the shared actionSet.
     */
    public static ActionList loadActionSet(int day) {
        final List<WorkoutCounter> counters = WorkoutActionDao.queryActions(day);
        int actions[] = new int[counters.size()];
        YogaAction[] actionPoses = new YogaAction[counters.size()];

        // i keeps the two arrays aligned by position. Example: counters with totals 10 and 20 give
        // actions {10, 20} and the two matching poses in the same order.
        int i = 0;
        for (WorkoutCounter counter : counters) {
            actionPoses[i] = ActionPoses.getPose(counter.getActionId());
            actions[i] = counter.getTotal();
            i++;
        }

        return actionSet = new ActionList(-1, actionPoses, actions);
    }

    public static int getDayId() {
        return dayId;
    }

    public void onBackPressed() {
        // super.onBackPressed is not called, so the back press is handled only by the fragments.
        dispatchBackPress(getSupportFragmentManager());
    }

    private boolean dispatchBackPress(FragmentManager manager) {
        boolean consumed = false;
        for (Fragment fragment : manager.getFragments()) {
            // Every BackPressHandler fragment is asked, even after one has consumed the press, and
            // each receives the current page number.
            if ((fragment instanceof BackPressHandler) && ((BackPressHandler) fragment).consumeBack(page)) {
                consumed = true;
            }
        }
        return consumed;
    }

    /*!
     *\if ENGLISH
     *\brief Creates an activity.
     *       This is called when the activity is first created.
     *\param savedInstanceState A Bundle containing the activity's previous state, if any.
     *\else
     *\brief 创建活动。
     *       活动第一次被创建的时候会调用。
     *\param savedInstanceState 一个包含该活动以前状态的包，如果有的话。
     *\endif
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        // dayId is static, so it is refreshed from this intent before the first page appears.
        readDayId();
        // A recreated activity (e.g. after rotation) keeps the pages it restored.
        if (savedInstanceState == null) {
            showBreakFragment(getSupportFragmentManager(), true);
        }
        downloadBgmIfMissing();
    }

    /*!
     *\if ENGLISH
     *\brief Destroys an activity.
     *\else
     *\brief 摧毁活动。
     *\endif
     */
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared audio instance when the activity ends.
        ExerciseAudio.getInstance().release();
    }

    protected void onPause() {
        super.onPause();
        // Closes the video popup whenever the activity leaves the foreground.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }
}
