/*
 * Runs the countdown between poses: a 10-second "ready" countdown before a pose, or a 30-second
 * rest, while showing the next pose's number, name and animation. A CountDownTimer ticking every
 * 20 ms drives updateTick, which refreshes the seconds label, the progress ring and the audio
 * cues. When it ends, or on skip, the activity switches to the exercise page. Pausing cancels the
 * timer but keeps remainingMillis, and startTimer builds a new timer for the time left, so a null
 * timer means stopped. The lifecycle sets things up in order: onViewCreated finds the views, then
 * onActivityCreated loads the day's actions, reads the arguments, picks the length and starts the
 * timer.
 */
package daily.yoga.workout.beginner.excercise.special;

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

import com.white.progressview.CircleProgressView;

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.SpecialActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.discover.TopWorkoutActivity;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workouts.beginner.R;

public class BreakFragment extends Fragment implements BackPressHandler {

    private TextView titleView;
    private TextView skipView;
    private TextView nextTitleView;

    private ActionView nextActionView;
    private CircleProgressView circleView;
    private TextView leftTimeView;

    /**
     * Null while stopped; startTimer creates one only when this is null, so two timers never run
     * from it.
     */
    private BreakFragment.PlayTimer timer;
    private PoseRepository poseHelper;
    /**
     * Full length of this break, 10000 or 30000 ms; used as the denominator of progress.
     */
    private long totalMillis;
    /**
     * Time left, kept across pauses so a restart continues from it.
     */
    private long remainingMillis;

    private View pauseButton;
    private View backButton;

    private Dialog quitDialog;

    /**
     * True for the ready countdown, from the "prepare_page" argument.
     */
    private boolean prepare;
    /**
     * Index in the day's action list of the pose that comes next.
     */
    private int exerciseIndex;
    private ActionList actionSet;

    /**
     * Integer division rounds down: 9980 ms shows 9, and the last second shows 0.
     */
    private void showLeftTime(long leftTime) {
        long second = leftTime / 1000;
        leftTimeView.setText(String.valueOf(second));
    }

    private class PlayTimer extends CountDownTimer {

        public PlayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A finish that arrives after stopTimer has cleared the field is ignored.
            if (timer != null) {
                updateTick(0);

                // Clears the audio's last second so the next countdown begins by speaking its
                // title.
                ExerciseAudio.getInstance().resetCountdown();
                goNext();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            updateTick(millisUntilFinished);
        }

    }

    /**
     * Builds a cue from the next pose (ready or rest title, the "next" phrase, that pose's repeat
     * count and id) and passes whole seconds; the audio side skips repeated seconds, so calling
     * this every 20 ms voices each second once.
     */
    private void updateCue(long leftTime) {
        long second = leftTime / 1000;
        YogaAction[] actions = actionSet.getActions();
        int[] repeats = actionSet.getCounts();

        YogaAction action = actions[exerciseIndex];
        int repeat = repeats[exerciseIndex];

        int titleRes = isPrepare() ? R.string.ready_to_go : R.string.take_a_rest;

        ExerciseAudio.PlayCue cue = new ExerciseAudio.PlayCue(titleRes, R.string.common_next, repeat, action.getActionId());

        ExerciseAudio.getInstance().playCountdown(second, cue);
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    /**
     * Fills the ring as time passes: with 30000 ms total and 7500 left, progress is 0.25 and the
     * ring is set to 75% of its max.
     */
    private void updateProgress(long leftTime) {
        float progress = 1f * leftTime / totalMillis;
        int max = circleView.getMax();
        circleView.setProgress((int) ((1 - progress) * max));
    }

    /**
     * Needs actionSet, exerciseIndex and totalMillis already set. Shows the next pose as "n/total
     * name", so index 2 of 8 actions gives "3/8 ", and starts the countdown from the full length.
     */
    private void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        String skip = getResources().getString(R.string.common_skip);
        skipView.setText(skip.toUpperCase());

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        int actionNumber = exerciseIndex + 1;

        YogaAction[] actions = actionSet.getActions();
        YogaAction action = actions[exerciseIndex];

        String prefix = actionNumber + "/" + actions.length + " ";

        String name = poseHelper.getSubtitle(action.getActionId());
        nextTitleView.setText(prefix + name);

        nextActionView.setActionPoseResIds(action.getImageIds());
        nextActionView.startAnimation();

        remainingMillis = totalMillis;
        startTimer();
    }

    private void setReadyMode() {
        titleView.setText(R.string.ready_to_go);
        totalMillis = 10 * 1000;
    }

    private void setRestMode() {
        titleView.setText(R.string.take_a_rest);
        totalMillis = 30 * 1000;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            prepare = bundle.getBoolean("prepare_page");
        }
    }

    private boolean isPrepare() {
        return prepare;
    }

    /**
     * The day id comes from the activity's static field; the value WorkoutProgress returns for
     * that day serves as the index of the upcoming pose.
     */
    private void loadData() {
        int dayId = SpecialExerciseActivity.getDayId();

        actionSet = ActionRegistry.getAction(dayId);

        exerciseIndex = WorkoutProgress.getInstance().getDayId(dayId);
    }

    /**
     * No time is lost because remainingMillis holds the last tick's value; the screen may turn off
     * while stopped.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        setKeepScreenOn(false);
    }

    /**
     * Negative time is raised to 0. Keep-screen-on is set again even when a timer is already
     * running.
     */
    private void startTimer() {

        remainingMillis = Math.max(remainingMillis, 0);

        if (timer == null) {
            // 20 ms steps move the ring smoothly, while the label and cues change once a second.
            timer = new PlayTimer(remainingMillis, 20);
            timer.start();

            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }

        setKeepScreenOn(true);
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        // Null before onViewCreated has run.
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(keepScreenOn);
        }
    }

    /**
     * Without an attached activity nothing happens.
     */
    private void goNext() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            SpecialExerciseActivity.showExercisePage(activity.getSupportFragmentManager());
        }
    }

    /**
     * The countdown stops while the dialog shows. One action finishes the activity and, when ads
     * are allowed and the cooldown has passed, resets the interstitial held by SpecialActivity or
     * else TopWorkoutActivity; the other action restarts the countdown.
     */
    private void showQuitDialog(Activity activity) {
        quitDialog = ConfirmDialogs.createConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
            @Override
            public void run() {
                activity.finish();

                if (AdConfig.shouldShowAds(getActivity()) && AppUtils.isInterstitialCooldownPassed(getActivity())) {
                    if (SpecialActivity.interstitialAd != null) {
                        SpecialActivity.interstitialAd.reset();
                    } else if (TopWorkoutActivity.interstitialAd != null) {
                        TopWorkoutActivity.interstitialAd.reset();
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

    private void skip() {
        stopTimer();

        goNext();
    }

    /**
     * Activated means running, so a tap flips the state and starts or stops the timer to match.
     */
    private void togglePause() {
        boolean activated = !pauseButton.isActivated();

        pauseButton.setActivated(activated);

        if (activated) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void updateTick(long leftTime) {
        showLeftTime(leftTime);

        updateProgress(leftTime);

        updateCue(leftTime);
    }

    /**
     * Acts only while the activity reports page 1, the break page: back dismisses an open quit
     * dialog or opens a new one, and is always consumed there.
     */
    @Override
    public boolean consumeBack(int currentPage) {
        if (currentPage == 1) {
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

    /**
     * loadData and readArguments fill the fields that the mode setters and setupViews read, so
     * they must run first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();

        readArguments();

        // 10 seconds to get ready before a pose, 30 seconds of rest otherwise.
        if (isPrepare()) {
            setReadyMode();
        } else {
            setRestMode();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops the pose animation and cancels the timer when the fragment leaves its activity.
     */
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
        stopTimer();
    }

    /**
     * With onPause, leaving the screen pauses the countdown and returning continues it; on first
     * start the timer from setupViews already exists, so no second one starts.
     */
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

        titleView = view.findViewById(R.id.break_title);
        backButton = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);

        // Starts in the running state, matching the countdown that setupViews starts.
        pauseButton.setActivated(true);

        skipView = view.findViewById(R.id.break_skip);
        nextTitleView = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        circleView = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }
}
