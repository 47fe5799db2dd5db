/*
 * Runs one timed pose of a multi-pose workout. It reads the current day and its saved pose index
 * from the shared WorkoutProgress, then builds the pose animation, labels and a tick timer; each
 * tick updates the animation, the counter text, the progress bar and the rep audio. Page changes
 * arrive through onStepChanged and the fragment's own pause and resume. The timer and background
 * music run only while page 3 is current. When the timer ends, the saved pose index is reset to 0
 * with the finish page shown, or advanced with the break page shown, and the pose's planned
 * duration is recorded.
 */
package daily.yoga.workout.beginner.excercise.special;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workout.beginner.discover.TopWorkoutActivity;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.TickTimer;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import java.io.File;

public class ExerciseFragment extends Fragment implements StepChangeListener, BackPressHandler
{
    /**
     * Main-looper handler that delays finishExercise after the timer ends. pauseExercise clears
     * every pending callback on it, so a pause during that delay drops the pending finish, and
     * resumeExercise then runs it through the isFinished check.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copied from currentAction.isDualImage(). It makes adjustCount turn tick counts into
     * repetition counts.
     */
    private boolean countHalved;
    private ActionList actionList;
    private int exerciseIndex;
    private PoseRepository poseLoader;

    private View soundBtn;
    private ImageView backBtn;

    /**
     * Recreated by setTimerForAction. It is null before onActivityCreated and after onDestroy,
     * which is why each use checks for null.
     */
    private ExerciseTimer countdownTimer;
    /**
     * Set once the finish steps have run, so resumeExercise does not run them a second time when
     * it finds the timer already finished. Each new ExerciseTimer clears it.
     */
    private boolean timerFinished;
    /**
     * Kept so consumeBack can tell whether a quit dialog is already showing.
     */
    private Dialog quitDialog;

    private View musicBtn;
    private View pauseBtn;
    private ProgressBar progressBar;
    private TextView progressText;


    private TextView titleText;
    /**
     * Position of the current pose in actionList's actions array, as saved in WorkoutProgress for
     * this day.
     */
    private int poseIndex;
    private ActionView actionView;
    private YogaAction currentAction;
    /**
     * Repetitions planned for the current pose. It is the denominator of both the progress bar and
     * the title counter.
     */
    private int repeatCount;

    /**
     * The button's activated state mirrors whether speech is at the full level. Toggling it on
     * writes level 3 and toggling it off writes level 2.
     */
    private void setupSoundButton()
    {
        final ExerciseAudio audio = ExerciseAudio.getInstance();
        boolean speakFull = audio.isSpeakLevelFull();

        soundBtn.setActivated(speakFull);
        soundBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean enable = !soundBtn.isActivated();
                soundBtn.setActivated(enable);
                audio.setSpeakLevel(enable ? 3 : 2);
            }
        });
    }

    private int getPoseIndex()
    {
        return poseIndex;
    }

    private void stopTimer()
    {
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            setScreenOn(false);
        }
    }

    private void pauseExercise()
    {
        stopTimer();
        ExerciseAudio.getInstance().pauseBgm();
        // Clears every pending handler callback, including the delayed finish posted by
        // ExerciseTimer.onFinish.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The music toggle is shown only when the music file exists. A click stores the new flag
     * through setBgmEnabled and then plays or pauses the music at once.
     */
    private void setupMusicButton()
    {
        final ExerciseAudio audio = ExerciseAudio.getInstance();
        if (hasBackgroundMusic(getActivity()))
        {
            musicBtn.setVisibility(View.VISIBLE);
            musicBtn.setActivated(audio.isBgmEnabled());
            musicBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    boolean enabled = !musicBtn.isActivated();
                    musicBtn.setActivated(enabled);
                    audio.setBgmEnabled(enabled);
                    if (enabled)
                    {
                        audio.playBgm();
                    } else
                    {
                        audio.pauseBgm();
                    }
                }
            });
        } else
        {
            musicBtn.setVisibility(View.GONE);
        }
    }

    private void openCompletion()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            SpecialExerciseActivity.showFinishPage(activity.getSupportFragmentManager());
        }
    }

    private void advanceExercise()
    {
        final int total = actionList.getActions().length;
        WorkoutProgress progress = WorkoutProgress.getInstance();

        int currentIndex = getPoseIndex();

        // When canAdvanceAction returns true, the day's saved pose index goes back to 0, the
        // finish page opens and the music stops. Otherwise the next index is saved (pose 2 becomes
        // 3) and the break page opens.
        if (progress.canAdvanceAction(currentIndex, total))
        {
            progress.setDayId(actionList.getDayId(), 0);
            openCompletion();
            ExerciseAudio.getInstance().stopBgm();
        } else
        {
            progress.setDayId(actionList.getDayId(), getPoseIndex() + 1);
            openBreakPage();
        }
    }

    private void resumeExercise()
    {
        // Does nothing unless the exercise page (page 3) is current, so lifecycle resumes behind
        // the pause or break pages leave the timer stopped.
        if (SpecialExerciseActivity.getCurrentPage() == 3)
        {
            resumeTimer();
            ExerciseAudio.getInstance().playBgm();

            // If the timer finished while paused, its delayed finish was dropped by pauseExercise,
            // so the finish steps run here instead.
            if (countdownTimer != null && countdownTimer.isFinished() && !timerFinished)
            {
                finishExercise();
                timerFinished = true;
            }
        }
    }

    /**
     * Saves the next pose index and opens the next page, then records this pose's duration and
     * resets the audio rep state.
     */
    private void finishExercise()
    {
        advanceExercise();
        saveTotalTime();
        ExerciseAudio.getInstance().resetRep();
    }

    private void setupPauseButton()
    {
        pauseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SpecialExerciseActivity.showPausePage(getActivity().getSupportFragmentManager());
            }
        });
    }

    /**
     * Keeps the screen awake through the action view only while the timer runs.
     */
    private void setScreenOn(boolean keepOn)
    {
        if (actionView != null)
        {
            actionView.setKeepScreenOn(keepOn);
        }
    }

    private void openBreakPage()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            SpecialExerciseActivity.showBreakPage(activity.getSupportFragmentManager(), false);
        }
    }

    private void updateProgressBar(int count)
    {
        // Ticks can arrive after the fragment has detached, so the update is skipped then.
        if (getActivity() == null)
        {
            return;
        }
        int adjustedCount = adjustCount(count);
        // Repetitions done over repeatCount, scaled to the bar's maximum. For example, an adjusted
        // count of 3 of 10 with a maximum of 100 gives 30.
        float ratio = adjustedCount * 1.0F / repeatCount;
        int progress = (int) (ratio * progressBar.getMax());
        progressBar.setProgress(progress);
    }

    private void reportProgress(int count)
    {
        int adjusted = adjustCount(count);
        // Per-pose values indexed by the same pose index as the actions array. This pose's value
        // is passed to the audio as the planned count.
        int plannedCount = actionList.getRepCounts()[getPoseIndex()];
        // The audio receives the raw tick count, the repetition count, the halving flag and the
        // planned count together.
        ExerciseAudio.getInstance().playRepTick(count, adjusted, countHalved, plannedCount);
    }

    private boolean hasBackgroundMusic(Context context)
    {
        if (context == null)
        {
            return false;
        } else
        {
            // Music counts as available only when workout_bgm.mp3 exists in the app's internal
            // files directory. A null context reports none.
            File filesDir = context.getApplicationContext().getFilesDir();
            File bgmFile = new File(filesDir, "workout_bgm.mp3");
            return bgmFile.exists();
        }
    }

    private long getTotalDuration()
    {
        // Uses the same figures as setTimerForAction. A dual-image pose with 10 reps runs 20 ticks
        // of 2000 ms, which is 40,000 ms. A single-image pose with 10 reps runs 10 ticks of 1000
        // ms, which is 10,000 ms.
        boolean dualImage = currentAction.isDualImage();
        int multiplier = dualImage ? 2 : 1;
        int reps = multiplier * repeatCount;
        long intervalPerRep = dualImage ? 2000 : 1000;
        return intervalPerRep * reps;
    }

    // Dual-image actions tick twice per repetition, so the tick count is halved.
    private int adjustCount(int count)
    {
        if (countHalved)
        {
            // Rounds up: ticks 1 and 2 both give repetition 1, and tick 3 gives repetition 2.
            return (count + 1) / 2;
        }
        return count;
    }

    private void resumeTimer()
    {
        // start() is called on every resume. The screen-on flag is set even when no timer exists
        // yet.
        if (countdownTimer != null)
        {
            countdownTimer.start();
        }
        setScreenOn(true);
    }

    private void saveTotalTime()
    {
        // Records the planned duration of the pose, not the time actually spent, which can include
        // pauses.
        long totalTime = getTotalDuration();
        WorkoutProgress.getInstance().recordMillis(totalTime);
    }

    private void setPoseImages()
    {
        int[] imageIds = currentAction.getImageIds();
        actionView.setActionPoseResIds(imageIds);
    }

    private void setBackClick()
    {
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes page 3 so the on-screen back button goes through the same quit-dialog
                // toggle as a system back press.
                consumeBack(3);
            }
        });
    }

    private void updateCountText()
    {
        // One-based for display: poseIndex 0 of 8 poses shows "1/8".
        int currentIndex = getPoseIndex() + 1;
        int total = actionList.getActions().length;
        String text = currentIndex + "/" + total;
        progressText.setText(text);
    }

    public static Fragment newInstance()
    {
        return new ExerciseFragment();
    }

    private void loadExerciseData()
    {
        // The day id comes from the activity, and the pose resumes at the index WorkoutProgress
        // saved for that day. Every later setup step reads the fields filled here.
        exerciseIndex = SpecialExerciseActivity.getDayId();
        actionList = ActionRegistry.getAction(exerciseIndex);

        poseIndex = WorkoutProgress.getInstance().getDayId(exerciseIndex);

        YogaAction[] actions = actionList.getActions();
        currentAction = actions[poseIndex];
        repeatCount = ActionList.getRepeatCount(actionList, poseIndex);
        countHalved = currentAction.isDualImage();
    }

    private void updateProgressText(int count)
    {
        if (getActivity() == null)
        {
            return;
        }
        String desc = poseLoader.getSubtitle(currentAction.getActionId());
        // Clamped so the counter never passes repeatCount. For example, tick 5 of a dual-image
        // pose with 5 reps shows "3/5" followed by the subtitle.
        int safeCount = Math.min(adjustCount(count), repeatCount);
        String text = safeCount + "/" + repeatCount + "  " + desc;
        titleText.setText(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only looks up the views here; onActivityCreated fills them after the exercise data is
        // loaded.
        progressText = view.findViewById(R.id.exercise_progress_text);
        titleText = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseBtn = view.findViewById(R.id.exercise_pause_btn);
        musicBtn = view.findViewById(R.id.exercise_music_btn);
        soundBtn = view.findViewById(R.id.exercise_sound_human_btn);
        backBtn = view.findViewById(R.id.exercise_back_btn);
        view.findViewById(R.id.exercise_video_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The pause page is shown before the video starts, so the exercise is already
                // paused while the video plays.
                SpecialExerciseActivity.showPausePage(getActivity().getSupportFragmentManager());
                VideoPopupManager.getInstance(getActivity()).playVideo(currentAction.getVideoId(), true);
            }
        });

    }

    private void setTimerForAction()
    {
        boolean dualImage = currentAction.isDualImage();

        // A dual-image pose ticks twice per repetition at 2000 ms, so 6 reps give 12 ticks. Any
        // other pose ticks once per repetition at 1000 ms.
        int totalTicks = dualImage ? 2 * repeatCount : repeatCount;

        long tickInterval = dualImage ? 2000 : 1000;

        countdownTimer = new ExerciseTimer(totalTicks, tickInterval);
        // The countdown is also started through start() in resumeTimer, which runs only while page
        // 3 is current.
        countdownTimer.scheduleTick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because every following step reads actionList, currentAction or
        // repeatCount. The timer is created near the end, once the views it updates are filled in.
        loadExerciseData();
        updateCountText();
        updateProgressText(0);
        updateProgressBar(0);
        setPoseImages();
        setupPauseButton();
        updateActionView(0);
        setupMusicButton();
        setupSoundButton();
        setTimerForAction();
        setBackClick();
    }


    @Override
    public void onStepChanged(int prevPage, int currentPage)
    {
        // Page 3 is this exercise page. Moving to any other page stops the timer, the music and
        // the pending callbacks.
        if (currentPage == 3)
        {
            resumeExercise();
        } else
        {
            pauseExercise();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        // Created here so it exists before onActivityCreated reads pose subtitles from it.
        poseLoader = new PoseRepository(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    private void updateActionView(int count)
    {
        if (actionView != null)
        {
            actionView.showPoseAt(count);
        }
    }

    private void showQuitDialog(final Activity activity)
    {
        // The confirm callback finishes the activity. When ads are enabled and the cooldown has
        // passed, it also resets whichever interstitial manager is present, preferring
        // SpecialActivity's. The other callback restarts the timer.
        quitDialog = ConfirmDialogs.createConfirmDialog(activity, 0, R.string.quit_tips, null,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.finish();
                        if (AdConfig.shouldShowAds(getActivity()) &&
                                AppUtils.isInterstitialCooldownPassed(getActivity()))
                        {

                            InterstitialAdManager ad = SpecialActivity.interstitialAd;
                            if (ad != null)
                            {
                                ad.reset();
                            } else
                            {
                                ad = TopWorkoutActivity.interstitialAd;
                                if (ad != null)
                                {
                                    ad.reset();
                                }
                            }
                        }
                    }
                },
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        resumeTimer();
                    }
                }
        );
        quitDialog.show();
        // The timer stops once the dialog is up, so the pose does not advance while the user
        // decides.
        stopTimer();
    }

    @Override
    public boolean consumeBack(int currentPage)
    {
        // Page 3 toggles the dialog. A second back press while it shows closes it instead of
        // opening another.
        if (currentPage == 3)
        {
            if (quitDialog != null && quitDialog.isShowing())
            {
                quitDialog.dismiss();
                quitDialog = null;
            } else
            {
                showQuitDialog(getActivity());
            }
            return true;
        }
        return false;
    }

    private void refreshProgress(int tickCount)
    {
        updateActionView(tickCount);
        updateProgressText(tickCount);
        updateProgressBar(tickCount);
        reportProgress(tickCount);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the timer, the music and any delayed finish when the host pauses.
        pauseExercise();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumeExercise();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the animation and the timer, then nulls both, so later calls such as setScreenOn
        // or stopTimer do nothing.
        if (actionView != null)
        {
            actionView.stopAnimation();
        }
        if (countdownTimer != null)
        {
            countdownTimer.stop();
        }
        actionView = null;
        countdownTimer = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Connects TickTimer callbacks to the fragment. Each tick forwards its count to
     * refreshProgress.
     */
    private class ExerciseTimer extends TickTimer
    {
        public ExerciseTimer(int ticks, long interval)
        {
            super(ticks, interval);
            // Each new timer clears the flag so that its own finish can run.
            timerFinished = false;
        }

        @Override
        public void onTick(int count, int total)
        {
            refreshProgress(count);
        }

        @Override
        public void onFinish()
        {
            // The finish is delayed one second through mainHandler, where pauseExercise can cancel
            // it; resumeExercise covers that case.
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    finishExercise();
                    timerFinished = true;
                }
            }, 1000L);
        }
    }

}
