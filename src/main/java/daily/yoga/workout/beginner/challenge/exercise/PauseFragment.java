/*
 * Shows the pause screen for the current challenge exercise. onCreate looks up the action list for
 * the workout id held by ChallengeExerciseActivity and picks the action at the day index from
 * WorkoutProgress. onViewCreated then finds the views, starts the pose animation and fills the
 * title and description from PoseRepository. Close, resume and a back press all go through
 * closePause, and onDestroy stops the animation if a view was created.
 */
package daily.yoga.workout.beginner.challenge.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;

public class PauseFragment extends Fragment implements BackPressHandler {
    private ActionView actionView;
    /**
     * actionSet, actionIndex and currentAction are all set in loadAction; currentAction stays null
     * when ActionRegistry has no list for the workout id.
     */
    private ActionList actionSet;
    private int actionIndex;
    private YogaAction currentAction;
    /**
     * Created in onCreate after loadAction, and read only by bindTexts.
     */
    private PoseRepository poseFormatter;
    private View closeButton;
    private View resumeButton;
    private TextView titleView;
    private TextView descView;

    /**
     * Close and resume share this path. The popup manager hears of the close before the fragment
     * is passed to ChallengeExerciseActivity.removeFragment.
     */
    private void closePause() {
        VideoPopupManager.getInstance(getActivity()).onCloseRequested();
        ChallengeExerciseActivity.removeFragment(getFragmentManager(), this);
    }

    /**
     * The day id from WorkoutProgress is used directly as an index into the list's actions array,
     * so a day id of 2 selects the third action. An id outside the array's bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadAction() {
        int workoutId = ChallengeExerciseActivity.getWorkoutId();
        actionSet = ActionRegistry.getAction(workoutId);
        actionIndex = WorkoutProgress.getInstance().getDayId(workoutId);
        // With no list for the workout, currentAction keeps its previous value, which is null on a
        // first load, and showActionPoses then skips the animation.
        if (actionSet != null) {
            currentAction = actionSet.getActions()[actionIndex];
        }
    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    private void showActionPoses() {
        // Guards against a missing action, in which case the pose view gets no images and no
        // animation starts.
        if (currentAction != null) {
            actionView.setActionPoseResIds(currentAction.getImageIds());
            actionView.startAnimation();
        }
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PauseFragment.this.closePause();
            }
        });
    }

    private void bindResumeButton() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PauseFragment.this.closePause();
            }
        });
    }

    private void bindTexts() {
        // Needs currentAction, which loadAction sets only when ActionRegistry returns a list for
        // the workout id.
        titleView.setText(poseFormatter.getSubtitle(currentAction.getActionId()));
        descView.setText(poseFormatter.getDesc(currentAction.getActionId()));
    }

    @Override
    public boolean consumeBack(int step) {
        // Always returns true, so a back press here only closes the pause screen and does not
        // reach the host.
        closePause();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        // The action is picked before any view exists, so onViewCreated can use currentAction
        // straight away.
        loadAction();
        poseFormatter = new PoseRepository(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(daily.yoga.workouts.beginner.R.layout.fragment_pause, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // actionView is set only once onViewCreated runs, so a fragment destroyed before its view
        // was created skips stopAnimation.
        if (actionView != null) {
            actionView.stopAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = (ActionView) view.findViewById(daily.yoga.workouts.beginner.R.id.pause_action_view);
        closeButton = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_close_btn);
        resumeButton = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_resume_btn);
        titleView = (TextView) view.findViewById(daily.yoga.workouts.beginner.R.id.pause_title);
        descView = (TextView) view.findViewById(daily.yoga.workouts.beginner.R.id.pause_desc);
        // Every view field is looked up above before these bindings run, because they use the
        // fields directly.
        bindCloseButton();
        showActionPoses();
        bindResumeButton();
        bindTexts();
    }
}
