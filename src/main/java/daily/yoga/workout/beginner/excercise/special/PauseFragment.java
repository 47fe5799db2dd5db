/*
 * Shows the current pose while the exercise is paused. It loads the same day and saved pose index
 * from WorkoutProgress as the exercise page, animates that pose's images and shows its subtitle
 * and description. The close button, the resume button and the back key all close the video popup
 * and then close this page through SpecialExerciseActivity.
 */
package daily.yoga.workout.beginner.excercise.special;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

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

public class PauseFragment extends Fragment implements BackPressHandler
{

    /**
     * Workout for the current day, used only to pick the current pose.
     */
    private ActionList actionSet;
    private ActionView actionView;
    private View rootView;
    private View closeBtn;
    private View resumeBtn;
    private TextView titleText;
    private TextView descText;
    private YogaAction currentAction;
    private int poseIndex;
    private PoseRepository poseLoader;


    /**
     * Closes the popup video that the exercise page's video button may have started, then removes
     * this page.
     */
    private void resumeExercise()
    {
        VideoPopupManager.getInstance(getActivity()).onCloseRequested();
        SpecialExerciseActivity.closePausePage(getFragmentManager(), this);
    }

    private void loadExerciseData()
    {
        int dayId = SpecialExerciseActivity.getDayId();
        actionSet = ActionRegistry.getAction(dayId);
        // Uses the pose index saved for this day, so the pause page shows the same pose as the
        // exercise page.
        poseIndex = WorkoutProgress.getInstance().getDayId(dayId);
        currentAction = actionSet.getActions()[poseIndex];
    }

    public static Fragment newInstance()
    {
        return new PauseFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView = inflater.inflate(daily.yoga.workouts.beginner.R.layout.fragment_pause, container, false);
        return rootView;
    }

    @Override
    public boolean consumeBack(int currentPage)
    {
        // Every back press is consumed and acts like the close button, whatever page number is
        // passed.
        resumeExercise();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_action_view);
        closeBtn = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_close_btn);
        resumeBtn = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_resume_btn);
        titleText = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_title);
        descText = view.findViewById(daily.yoga.workouts.beginner.R.id.pause_desc);
        bindCloseClick();
        setPoseImages();
        bindResumeClick();
        setTitleText();
    }

    private void setPoseImages()
    {
        int[] imageIds = currentAction.getImageIds();
        actionView.setActionPoseResIds(imageIds);
        // The animation keeps running until onDestroy stops it.
        actionView.startAnimation();
    }

    private void bindCloseClick()
    {
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                resumeExercise();
            }
        });
    }

    private void bindResumeClick()
    {
        resumeBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                resumeExercise();
            }
        });
    }

    private void setTitleText()
    {
        // The pose subtitle becomes the title, and the longer description goes below it.
        int actionId = currentAction.getActionId();
        String poseName = poseLoader.getSubtitle(actionId);
        titleText.setText(poseName);
        String desc = poseLoader.getDesc(actionId);
        descText.setText(desc);
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.abc_scrubber_control_off_mtrl_alpha);

        // Runs in onCreate so currentAction is set before onViewCreated uses it. poseLoader is
        // created here too, before setTitleText reads from it.
        loadExerciseData();
        poseLoader = new PoseRepository(getActivity());
    }

    public void onDetach()
    {
        super.onDetach();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Stops the animation that setPoseImages started.
        if (actionView != null)
        {
            actionView.stopAnimation();
        }
        EventBus.getDefault().unregister(this);
    }
}
