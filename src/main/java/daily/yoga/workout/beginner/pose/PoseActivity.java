/*
 * Shows the detail screen for one pose: an animated ActionView of its images, its title and
 * description from PoseRepository, its muscle image, and a button that plays its video in the
 * VideoPopupManager popup. The pose id comes from the intent extra written by createIntent.
 * onCreate must load that id, build the repository and fetch the YogaAction before initContent and
 * initTitleBar read them. Both the back action and onPause send the popup a close request.
 */
package daily.yoga.workout.beginner.pose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.action.ActionPoses;
import daily.yoga.workout.beginner.action.ActionView;
import daily.yoga.workout.beginner.action.YogaAction;
import daily.yoga.workout.beginner.video.VideoHelper;
import daily.yoga.workout.beginner.video.VideoPopupManager;
import daily.yoga.workouts.beginner.R;

public class PoseActivity extends BaseActivity
{
    /**
     * Intent extra key shared by createIntent, which writes it, and loadPoseId, which reads it.
     */
    private static final String POSE_ID = "poseId";
    /**
     * One-based pose id. PoseRepository subtracts 1 to get a JSON array index, while
     * ActionPoses.getPose receives it unchanged.
     */
    private int poseId;

    private TextView titleText;
    private TextView descText;
    private ImageView muscleImage;
    private View videoButton;
    private ActionView actionView;

    private YogaAction actionInfo;

    private PoseRepository poseRepository;

    private void loadPoseId() {
        // Falls back to pose 1 when the intent has no extra, which PoseRepository maps to the
        // first JSON item.
        poseId = getIntent().getIntExtra(POSE_ID, 1);
    }

    public static Intent createIntent(Context context, int poseId) {
        Intent intent = new Intent(context, PoseActivity.class);
        intent.putExtra(POSE_ID, poseId);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case. PoseAdapter passes its
        // own context here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    private View backArrow;
    private FrameLayout adContainer;

    private void initTitleBar()
    {
        backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleBarText = (TextView) findViewById(R.id.title_bar_text);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title bar and the content title both come from getTitle(poseId), so they always show
        // the same text.
        titleBarText.setText(poseRepository.getTitle(poseId));
    }

    private void initContent() {
        actionView.setActionPoseResIds(actionInfo.getImageIds());
        actionView.startAnimation();

        titleText.setText(poseRepository.getTitle(poseId));
        descText.setText(poseRepository.getDesc(poseId));
        muscleImage.setImageResource(actionInfo.getMuscleImage());

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the video can be shown, this pose's video plays in the popup. The ad
                // container is emptied before loadAd so no earlier ad views stay in it. Otherwise
                // VideoHelper asks for the permission the popup needs.
                if(VideoHelper.isVideoAvailable()){
                    VideoPopupManager.getInstance(PoseActivity.this).playVideo(actionInfo.getVideoId(), false);
                    adContainer.removeAllViews();
                    VideoPopupManager.getInstance(PoseActivity.this).loadAd();
                }else{
                    VideoHelper.showVideoUnavailable(PoseActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the video when the screen leaves the foreground, as the other pose screens do;
        // on the way to full screen this is the close that VideoPopupManager ignores.
        VideoPopupManager.getInstance(this).onCloseRequested();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pose_action_info);

        StatusBarHelper.setStatusBarColor(this, R.color.abc_switch_thumb_material);

        loadPoseId();

        poseRepository = new PoseRepository(this);
        actionInfo = ActionPoses.getPose(poseId);

        actionView = (ActionView)findViewById(R.id.info_action_view);

        titleText = (TextView)findViewById(R.id.info_action_title);
        descText = (TextView)findViewById(R.id.info_action_desc);
        muscleImage = (ImageView)findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = (FrameLayout)findViewById(R.id.ad_view_container);

        // initContent and initTitleBar do not depend on each other, but both need the fields that
        // onCreate sets above them.
        initContent();
        initTitleBar();
    }
}
