/*
 * Runs one timed pose of a beginner workout day. On activity creation it reads the day id and the
 * saved action index, picks the action, its duration and whether it shows two images, then fills
 * the progress text, title, bar and pose view, wires the buttons and starts a tick timer. Each
 * tick refreshes the pose frame, title, bar and the audio rep tick. When the timer finishes, a
 * completion is posted one second later; it writes WorkoutProgress, records the duration and moves
 * the activity to the prepare or finish page. Lifecycle callbacks and step changes pause or resume
 * the timer and music, and only step 3 counts as running.
 */
package daily.yoga.workout.beginner.excercise.fragment;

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

import org.greenrobot.eventbus.EventBus;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseActivity;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.ConfirmDialogs;
import daily.yoga.workout.beginner.excercise.StepChangeListener;
import daily.yoga.workout.beginner.excercise.TickTimer;
import daily.yoga.workout.beginner.excercise.audio.ExerciseAudio;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.home.WorkoutPlanActivity;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import java.io.File;

/**
 * ExerciseFragment — 练习页：显示当前动作、计时并推进训练进度。
 */
public class ExerciseFragment extends Fragment
        implements StepChangeListener, BackPressHandler {

    // ======================== 常量 ========================

    /** 每秒毫秒数 */
    private static final int ONE_SECOND = 1000;
    /** 双图每次 tick 间隔 2 秒 */
    private static final int DUAL_IMAGE_INTERVAL_MS = 2000;
    /** 单图每个计数的 tick 数 */
    private static final int SINGLE_IMAGE_TICKS_PER_SECOND = 1;
    /** 双图每个计数的 tick 数（左+右） */
    private static final int DUAL_IMAGE_TICKS_PER_SECOND = 2;

    // ======================== 字段 ========================

    private TextView progressText;
    private TextView titleText;
    private ProgressBar progressBar;
    private ActionView actionView;
    private View pauseButton;
    private View musicButton;
    private View soundButton;
    private ImageView backButton;
    private PoseRepository poseLoader;
    private Dialog quitDialog;
    /**
     * Main-looper handler that carries the delayed completion posted by StepTimer.onFinish;
     * pauseExercise clears every message on it, so a pause cancels a pending completion.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // --- 业务数据（加载后不变） ---
    private ActionList actionPlan;
    /**
     * The action at currentIndex in the plan, used for the title subtitle, images, video id and
     * the two-image flag.
     */
    private YogaAction currentAction;
    /**
     * Planned count for the current action from ActionList.durationAt; the timer runs twice this
     * many ticks when the action is two-sided.
     */
    private int totalCount;
    /**
     * Position of the current action in the plan's exercise array, taken from saved progress
     * rather than from the activity.
     */
    private int currentIndex;
    /**
     * Day id from ExerciseActivity; getLastIndex turns it into a zero-based day index by
     * subtracting one.
     */
    private int exerciseIndex;
    private boolean twoSided;

    // --- 运行时状态 ---
    private StepTimer timer;
    /**
     * Set once a completion has run, and cleared by each new StepTimer; resumeExercise checks it
     * so that it does not complete the same step again.
     */
    private boolean timerReady;

    // ======================== 生命周期 ========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        // Created here so it already exists when onActivityCreated calls updateTitle.
        poseLoader = new PoseRepository(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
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
        backButton = view.findViewById(R.id.exercise_back_btn);
        // When video is available, the pause page is shown before the popup plays the current
        // action's video; otherwise an unavailable notice is shown.
        View videoBtn = view.findViewById(R.id.exercise_video_btn);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoHelper.isVideoAvailable()) {
                    ExerciseActivity.showPausePage(getActivity().getSupportFragmentManager());
                    VideoPopupManager.getInstance(getActivity())
                            .playVideo(currentAction.getVideoId(), true);
                } else {
                    VideoHelper.showVideoUnavailable(getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadActionData has to run first because every later call reads actionPlan,
        // currentAction, totalCount or twoSided. setPoseIds comes before updateActionView(0) so
        // the view has its images when frame 0 is shown. The timer starts only after the UI has
        // its initial state.
        loadActionData();
        updateProgressText();
        updateTitle(0);
        updateProgressBar(0);
        setPoseIds();
        setupPauseButton();
        updateActionView(0);
        setupMusicButton();
        setupSoundButton();
        startTimer();
        setupBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the activity is on step 3; resumeExercise checks this itself.
        resumeExercise();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseExercise();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation and cancels the timer, then nulls both so later null-checked calls
        // such as setKeepScreenOn and updateActionView do nothing.
        if (actionView != null) {
            actionView.stopAnimation();
        }
        if (timer != null) {
            timer.cancel();
        }
        actionView = null;
        timer = null;
        EventBus.getDefault().unregister(this);
    }

    // ======================== 初始化 ========================

    /** 从 Activity 获取训练数据 */
    private void loadActionData() {
        exerciseIndex = ExerciseActivity.getDayId();
        actionPlan = ActionRegistry.getAction(exerciseIndex);
        // The saved index is used directly as an array index, so it must lie within the plan's
        // exercises or the next line throws.
        currentIndex = WorkoutProgress.getInstance().getDayId(exerciseIndex);
        currentAction = actionPlan.getExercises()[currentIndex];
        totalCount = ActionList.durationAt(actionPlan, currentIndex);
        twoSided = currentAction.isDualImage();
    }

    /** 设置返回按钮 */
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 is the only step consumeBack handles.
                consumeBack(3);
            }
        });
    }

    /** 设置暂停按钮 */
    private void setupPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseActivity.showPausePage(getActivity().getSupportFragmentManager());
            }
        });
    }

    /** 设置音乐按钮 */
    private void setupMusicButton() {
        ExerciseAudio audio = ExerciseAudio.getInstance();
        // The button appears only when workout_bgm.mp3 exists in the app's files directory. Its
        // activated state mirrors the bgm setting, and a click flips the setting and plays or
        // pauses the music at once.
        if (hasMusicFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(audio.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enabled = !musicButton.isActivated();
                    musicButton.setActivated(enabled);
                    audio.setBgmEnabled(enabled);
                    if (enabled) audio.playBgm(); else audio.pauseBgm();
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    /** 设置语音播报按钮 */
    private void setupSoundButton() {
        ExerciseAudio audio = ExerciseAudio.getInstance();
        // Activated means full speech. A click toggles the state and stores level 3 when on and
        // level 2 when off.
        soundButton.setActivated(audio.isSpeakLevelFull());
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = !soundButton.isActivated();
                soundButton.setActivated(enabled);
                int level = enabled ? 3 : 2;
                audio.setSpeakLevel(level);
            }
        });
    }

    // ======================== 定时器 ========================

    /** 启动每步计时器 */
    private void startTimer() {
        // One tick per count for one image, two ticks per count for two images. Example:
        // totalCount 30 gives 30 ticks of 1000 ms (30 s) for one image, or 60 ticks of 2000 ms
        // (120 s) for two.
        int ticksPerSecond = twoSided ? DUAL_IMAGE_TICKS_PER_SECOND : SINGLE_IMAGE_TICKS_PER_SECOND;
        int totalTicks = totalCount * ticksPerSecond;
        int intervalMs = twoSided ? DUAL_IMAGE_INTERVAL_MS : ONE_SECOND;
        timer = new StepTimer(totalTicks, intervalMs);
        timer.start();
    }

    /** 停止计时器 */
    private void stopTimer() {
        // Keep-screen-on is cleared only when a timer exists, whereas resumeTimer sets it even
        // with no timer.
        if (timer != null) {
            timer.stop();
            setKeepScreenOn(false);
        }
    }

    /** 恢复计时器并检查是否已完成 */
    private void resumeExercise() {
        // Any step other than 3 leaves the timer and music as they are.
        if (ExerciseActivity.getCurrentStep() != 3) return;
        resumeTimer();
        ExerciseAudio.getInstance().playBgm();
        // If the timer finished while paused, pauseExercise removed the posted completion, so the
        // step is completed here instead. timerReady blocks a second completion once either has
        // run.
        if (timer != null && timer.isFinished() && !timerReady) {
            completeStep();
            timerReady = true;
        }
    }

    /** 暂停计时和音乐 */
    private void pauseExercise() {
        stopTimer();
        ExerciseAudio.getInstance().pauseBgm();
        // Removes the completion posted by onFinish if it has not run yet; resumeExercise then
        // completes the step from timer.isFinished().
        handler.removeCallbacksAndMessages(null);
    }

    /** 恢复计时器 */
    private void resumeTimer() {
        if (timer != null) {
            timer.start();
        }
        setKeepScreenOn(true);
    }

    // ======================== UI 更新 ========================

    /** 更新进度文本 */
    private void updateProgressText() {
        // One-based position, e.g. currentIndex 2 in an 8-action plan shows "3/8".
        progressText.setText((getCurrentIndex() + 1) + "/" + actionPlan.getExercises().length);
    }

    /** 更新标题，附带姿势名称 */
    private void updateTitle(int count) {
        if (getActivity() == null) return;
        String stepName = poseLoader.getSubtitle(this.currentAction.getActionId());
        // The count is capped at totalCount. Example: two-sided, tick 5 gives count 3, so the
        // title reads "3/30" followed by two spaces and the pose subtitle.
        String titleStr = Math.min(getStepCount(count), totalCount) + "/" + totalCount + "  " + stepName;
        titleText.setText(titleStr);
    }

    /** 计算相对于总时长的进度 */
    private void updateProgressBar(int count) {
        if (getActivity() == null) return;
        // The float multiplier avoids integer division. Example: one image, tick 15 of totalCount
        // 30 gives ratio 0.5, so the bar is set to half its max.
        float ratio = 1.0f * getStepCount(count) / totalCount;
        int progress = (int) (ratio * progressBar.getMax());
        progressBar.setProgress(progress);
    }

    /** 更新姿势图片 */
    private void updateActionView(int count) {
        if (actionView != null) {
            // Receives the raw tick, not the derived count, so two-sided actions pass twice as
            // many indices.
            actionView.showPoseAt(count);
        }
    }

    /** 完整刷新 UI */
    private void updateProgress(int count) {
        updateActionView(count);
        updateTitle(count);
        updateProgressBar(count);
        reportProgress(count);
    }

    /** 上报计时进度给 ExerciseAudio */
    private void reportProgress(int count) {
        // Passes the raw tick, the derived count, the two-sided flag and the plan's duration entry
        // for the current action.
        ExerciseAudio.getInstance().playRepTick(count, getStepCount(count), twoSided,
                actionPlan.getDurations()[getCurrentIndex()]);
    }

    /** 检查背景音乐文件是否存在 */
    private boolean hasMusicFile(Context context) {
        if (context == null) return false;
        return new File(context.getApplicationContext().getFilesDir(), "workout_bgm.mp3").exists();
    }

    /** 在组内使用的本地 currentIndex 访问器 */
    private int getCurrentIndex() {
        return currentIndex;
    }

    /** 在组内使用的本地 lastIndex 访问器 */
    private int getLastIndex() {
        // Day id 1 maps to index 0. This value is compared with the stored day index in isLastStep
        // and passed to canFinishDay.
        return exerciseIndex - 1;
    }

    // ======================== 步骤导航 ========================

    /** 完成当前步骤并进入下一步 */
    private void completeStep() {
        // The progress writes and page change happen first, then the planned duration is recorded,
        // then the rep counter is reset for the next action.
        goToNextStep();
        saveDuration();
        ExerciseAudio.getInstance().resetRep();
    }

    /** 计算下一个目标并导航 */
    private void goToNextStep() {
        // There are three outcomes. The day can finish, which resets to day id 0, shows the finish
        // page and stops music. It can move on to the finish page with day id 0. Or it stores the
        // next action index and shows the prepare page. Progress counters move only when
        // isLastStep holds.
        int actionCount = actionPlan.getExercises().length;
        WorkoutProgress exercise = WorkoutProgress.getInstance();
        int dayIndex = getLastIndex();
        int actionIndex = getCurrentIndex();
        // Receives the zero-based day index, the current action index and the number of actions in
        // the plan.
        if (exercise.canFinishDay(dayIndex, actionIndex, actionCount)) {
            if (isLastStep()) {
                // The stored progress is changed only when its day index equals this day's index.
                exercise.resetProgress();
            }
            int stage = actionPlan.getStage();
            int dayId = 0;
            exercise.setDayId(stage, dayId);
            showFinishPage();
            ExerciseAudio.getInstance().stopBgm();
        }
        else {
            if (exercise.canAdvanceAction(actionIndex, actionCount)) {
                if (isLastStep()) {
                    exercise.nextDay();
                }
                int stage = actionPlan.getStage();
                int dayId = 0;
                exercise.setDayId(stage, dayId);
                showFinishPage();
                ExerciseAudio.getInstance().stopBgm();
            }
            else {
                if (isLastStep()) {
                    exercise.advanceAction();
                }
                int stage = actionPlan.getStage();
                // Stores the next action's index under the plan's stage, e.g. finishing index 2
                // stores 3 before the prepare page is shown.
                int dayId = getCurrentIndex() + 1;
                exercise.setDayId(stage, dayId);
                closeExercisePage();
            }
        }
    }

    /** 关闭当前练习页面 */
    private void closeExercisePage() {
        // The completion can run from the handler after the fragment is detached, when getActivity
        // returns null and no page change is made.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ExerciseActivity.showPreparePage(activity.getSupportFragmentManager(), false);
        }
    }

    /** 显示完成页 */
    private void showFinishPage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ExerciseActivity.showFinishPage(activity.getSupportFragmentManager());
        }
    }

    /** 记录完成时长 */
    private void saveDuration() {
        // Records the planned duration, not the measured time. Example: one image with totalCount
        // 30 records 30000 ms, and two images record 120000 ms.
        long count = getTotalDuration();
        WorkoutProgress.getInstance().recordMillis(count);
    }

    // ======================== 退出 ========================

    @Override
    public boolean consumeBack(int currentStep) {
        // On step 3 a back press either dismisses an open quit dialog or opens one, and is
        // reported as consumed. Other steps return false so the caller handles them.
        if (currentStep == 3) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            }
            else {
                showQuitDialog(getActivity());
            }
            return true;
        }
        return false;
    }

    private void showQuitDialog(Activity activity) {
        // The confirm action finishes the activity, and when ads are enabled and the interstitial
        // cooldown has passed it resets planHelper. The cancel action resumes the timer.
        quitDialog = ConfirmDialogs.createConfirmDialog(
                activity, 0,
                R.string.quit_tips, null,
                new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AdConfig.shouldShowAds(getActivity())) {
                            boolean isCooled = AppUtils.isInterstitialCooldownPassed(getActivity());
                            if (isCooled) {
                                if (WorkoutPlanActivity.planHelper != null) {
                                    WorkoutPlanActivity.planHelper.reset();
                                }
                            }
                        }
                    }
                }
                , new Runnable() {
                    @Override
                    public void run() {
                        resumeTimer();
                    }
                });
        quitDialog.show();
        // The timer stops while the dialog is shown, so the pose does not advance behind it.
        stopTimer();
    }

    // ======================== StepChangeListener ========================

    /** 步骤状态变化回调 */
    @Override
    public void onStepChanged(int prevStep, int currentStep) {
        // Only step 3 resumes. Any other value pauses and clears a pending completion.
        if (currentStep == 3) {
            resumeExercise();
        }
        else {
            pauseExercise();
        }
    }

    // ======================== 内部方法 ========================

    /** 把 tick 数换算为计数（双图时两个 tick 计一次） */
    private int getStepCount(int index) {
        // For two images, ticks 0, 1, 2, 3 and 4 give counts 0, 1, 1, 2 and 2. For one image the
        // tick is returned unchanged.
        return twoSided ? (index + 1) / 2 : index;
    }

    /** 计算总时长毫秒 */
    private long getTotalDuration() {
        // Reads the two-image flag again from currentAction; the local variable shadows the field.
        boolean twoSided = currentAction.isDualImage();
        int total = twoSided ? totalCount * 2 : totalCount;
        long intervalMs = twoSided ? DUAL_IMAGE_INTERVAL_MS : ONE_SECOND;
        // intervalMs is a long, so the product is computed in long arithmetic.
        return total * intervalMs;
    }

    /** 判断记录的进度是否对应当前训练序号 */
    private boolean isLastStep() {
        // True when the day index stored in WorkoutProgress matches this day's zero-based index.
        return WorkoutProgress.getInstance().getDayIndex() == getLastIndex();
    }

    /** TickTimer 子类，每次 tick 刷新界面 */
    private class StepTimer extends TickTimer {

        public StepTimer(int totalTicks, long intervalMs) {
            super(totalTicks, intervalMs);
            // Each new timer clears timerReady so its own completion can run once.
            timerReady = false;
        }

        @Override
        public void onTick(int tick, int total) {
            updateProgress(tick);
        }

        @Override
        public void onFinish() {
            // Completion is delayed one second on the main handler; pauseExercise can remove it
            // before it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeStep();
                    timerReady = true;
                }
            }, ONE_SECOND);
        }
    }

    /** 设置姿态 ID */
    private void setPoseIds() {
        // Must run before any showPoseAt call so the view has images to show.
        actionView.setActionPoseResIds(currentAction.getImageIds());
    }

    /** 设置屏幕常亮状态 */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (actionView != null) {
            actionView.setKeepScreenOn(keepScreenOn);
        }
    }

    /** 创建 Fragment */
    public static Fragment newInstance() {
        // Takes no arguments; the fragment reads its data from ExerciseActivity and
        // WorkoutProgress in onActivityCreated.
        return new ExerciseFragment();
    }
}
