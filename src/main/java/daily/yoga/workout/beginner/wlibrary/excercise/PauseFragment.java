/*
 * Shows the current pose's title, description and animated pose images while the exercise is
 * paused. onCreate reads the day's action list and the index stored under dayId + 100, the same
 * slot the exercise screen uses, and onViewCreated finds the views and fills them. The close
 * button, the resume button and any back press all take one exit: the video popup is asked to
 * close and this fragment is removed from its fragment manager.
 */
package daily.yoga.workout.beginner.wlibrary.excercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionList;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.excercise.BackPressHandler;
import daily.yoga.workout.beginner.excercise.progress.WorkoutProgress;
import daily.yoga.workout.beginner.pose.PoseRepository;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

public class PauseFragment extends Fragment implements BackPressHandler {
    private View closeButton;
    private View resumeButton;
    private ActionView actionView;
    private TextView titleText;
    private TextView descText;
    private YogaAction action;
    private int actionIndex;
    private ActionList actionPlan;
    private PoseRepository poseHelper;

    private void exitToExercise() {
        VideoPopupManager.getInstance(getActivity()).onCloseRequested();
        MyWorkoutExerciseActivity.removeFragment(getFragmentManager(), this);
    }

    private void loadData() {
        int dayId = MyWorkoutExerciseActivity.getDayId();
        actionPlan = MyWorkoutExerciseActivity.loadActionSet(dayId);
        // The index slot at dayId + 100 is the one the exercise screen writes, so this shows the
        // pose in progress.
        actionIndex = WorkoutProgress.getInstance().getDayId(dayId + 100);
        YogaAction[] actions = actionPlan.getActions();
        action = actions[actionIndex];
    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pause, container, false);
    }

    private void updateActionView() {
        actionView.setActionPoseResIds(action.getImageIds());
        actionView.startAnimation();
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToExercise();
            }
        });
    }

    private void bindResumeClick() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume takes the same path as close; neither touches the exercise timer here.
                exitToExercise();
            }
        });
    }

    private void updateTexts() {
        int actionId = action.getActionId();
        titleText.setText(poseHelper.getSubtitle(actionId));
        descText.setText(poseHelper.getDesc(actionId));
    }

    @Override
    public boolean consumeBack(int step) {
        // A back press on any step is consumed here and leads back to the exercise.
        exitToExercise();
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);
        // Data is loaded in onCreate, before onViewCreated, which reads action to fill the views.
        loadData();
        poseHelper = new PoseRepository(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            // The view may not exist if destruction comes before onViewCreated, hence the null
            // check.
            actionView.stopAnimation();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(R.id.pause_action_view);
        closeButton = view.findViewById(R.id.pause_close_btn);
        resumeButton = view.findViewById(R.id.pause_resume_btn);
        titleText = view.findViewById(R.id.pause_title);
        descText = view.findViewById(R.id.pause_desc);
        // updateActionView and updateTexts need both the views found above and the action loaded
        // in onCreate.
        bindCloseClick();
        updateActionView();
        bindResumeClick();
        updateTexts();
    }
}
