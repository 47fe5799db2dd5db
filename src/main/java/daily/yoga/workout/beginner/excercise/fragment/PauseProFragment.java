/*
 * Pause screen for the advanced plan. It works like the regular pause page but reads its day from
 * ExerciseProActivity, its exercises from the WorkoutPlan in ActionGroupRegistry and its position
 * from AdvanceProgress. onCreate fixes the action; onViewCreated then finds the views of the
 * shared pause layout, starts the pose animation and fills the title and description from
 * PoseRepository. Every exit (the two buttons and the back key) goes through openExercise, which
 * notifies VideoPopupManager and asks ExerciseProActivity to close this page. onDestroy stops the
 * animation.
 */
package daily.yoga.workout.beginner.excercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionGroupRegistry;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.WorkoutPlan;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.Activity.ExerciseProActivity;
import daily.yoga.workout.beginner.excercise.progress.AdvanceProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;

public class PauseProFragment extends Fragment implements BackPressHandler {

    private View rootView;

    private ActionView actionView;
    private View closeButton;
    private View resumeButton;

    private TextView titleView;
    private TextView descView;

    private PoseRepository poseTool;
    /**
     * Comes from AdvanceProgress's "day_id_<n>" key in the secondary preferences, not from the
     * regular plan's key.
     */
    private int actionIndex;
    /**
     * Left null if ActionGroupRegistry returns no plan for the day.
     */
    private YogaAction action;
    private WorkoutPlan workoutPlan;

    /**
     * Shared by both buttons and consumeBack. The popup is notified first, then
     * ExerciseProActivity removes this fragment.
     */
    private void openExercise() {


        VideoPopupManager.getInstance(getActivity()).onCloseRequested();
        ExerciseProActivity.closePausePage(getFragmentManager(), this);
    }

    private void loadAction() {
        int dayId = ExerciseProActivity.getDayId();
        workoutPlan = ActionGroupRegistry.getGroupAction(dayId);
        // Example: dayId 5 with a stored value of 0 selects the first exercise of plan 5.
        actionIndex = AdvanceProgress.getInstance().getDayId(dayId);
        if (workoutPlan != null) {
            action = workoutPlan.getExercises()[actionIndex];
        }
    }

    public static Fragment newInstance() {
        return new PauseProFragment();
    }

    /**
     * Guarded on action, so a missing plan leaves the animation unstarted.
     */
    private void bindAction() {
        if (action != null) {
            actionView.setActionPoseResIds(action.getImageIds());
            actionView.startAnimation();
        }
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExercise();
            }
        });
    }

    private void bindResumeClick() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExercise();
            }
        });
    }

    private void bindText() {
        titleView.setText(poseTool.getSubtitle(action.getActionId()));
        descView.setText(poseTool.getDesc(action.getActionId()));
    }

    @Override
    public boolean consumeBack(int currentStep) {
        openExercise();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        // loadAction must run here, before onViewCreated, because every bind step reads the
        // action.
        loadAction();
        poseTool = new PoseRepository(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the same fragment_pause layout as PauseFragment, so the view ids used below are
        // shared by both pages.
        rootView = inflater.inflate(daily.yoga.workouts.beginner.R.layout.fragment_pause, container,
                false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran; the animation started in bindAction is stopped only
        // if the view exists.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_action_view);
        closeButton = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_close_btn);
        resumeButton = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_resume_btn);
        titleView = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_title);
        descView = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_desc);

        // All views are found first; then the click handlers, the animation and the texts are
        // bound.
        bindCloseClick();
        bindAction();
        bindResumeClick();
        bindText();
    }
}
