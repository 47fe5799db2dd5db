/*
 * Shows one of three challenges, chosen by the integer extra "challenge": 0 for plank, 1 for squat
 * and 2 for push-up. In onCreate, updateChallengeViews sets the banner, texts and grid adapter for
 * that type once. The plank grid offers durations, and the other two types share a grid of rep
 * counts. On the start tap, selectTarget copies the adapter's current choice into targetValue, and
 * the type and target are passed to ChallengeExerciseActivity. The screen stays on EventBus for
 * its lifetime and finishes when a CloseDayActivityEvent arrives.
 */
package daily.yoga.workout.beginner.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workout.beginner.StatusBarHelper;
import daily.yoga.workout.beginner.challenge.exercise.ChallengeExerciseActivity;
import daily.yoga.workout.beginner.excercise.CloseDayActivityEvent;
import daily.yoga.workouts.beginner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeActivity extends BaseActivity {

    private TextView startButton;
    private ImageView closeButton;
    private ImageView bannerImage;
    private TextView titleView;
    private TextView detailView;
    private TextView selectTargetLabel;
    private RecyclerView targetList;
    private PlankTargetAdapter plankAdapter;
    private RepTargetAdapter repAdapter;

    /**
     * Read from the intent in updateChallengeViews. selectTarget uses it to pick the adapter, so
     * both switches must list the same cases. A value other than 0, 1 or 2 attaches no adapter and
     * leaves targetValue unset.
     */
    private int challengeType;

    /**
     * Written only by selectTarget, just before launch. For the plank type it holds the chosen
     * plank value (default 120); for the other two types it holds reps (default 20). It stays 0
     * when the type is unknown.
     */
    private int targetValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without that call, the finished activity would stay
        // registered and keep receiving CloseDayActivityEvents.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_workout_challenge);
        StatusBarHelper.setStatusBarColor(this, R.color.abc_list_selector_disabled_holo_light);

        bannerImage = (ImageView)findViewById(R.id.challenge_head_image);
        titleView = (TextView)findViewById(R.id.workout_challenge_title);
        detailView = (TextView)findViewById(R.id.workout_challenge_detail);
        selectTargetLabel = (TextView)findViewById(R.id.text_select_target);

        targetList = (RecyclerView)findViewById(R.id.target_recyclerView);
        // Both adapters always report six items, so the grid's size never depends on its content.
        targetList.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(targetList, false);
        plankAdapter = new PlankTargetAdapter(this);
        repAdapter = new RepTargetAdapter(this);
        // Three columns, so the six targets of either adapter fill two rows.
        targetList.setLayoutManager(new GridLayoutManager(
                this, 3, GridLayoutManager.VERTICAL, false
        ));
        closeButton = (ImageView)findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        startButton = (TextView)findViewById(R.id.challenge_start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before the intent is built so the intent carries the choice shown in
                // the grid. Without it, targetValue would still be 0 or the value from an earlier
                // tap.
                selectTarget();
                Intent intent = ChallengeExerciseActivity.createIntent(
                        getApplicationContext(), challengeType, targetValue);
                startActivity(intent);
            }
        });

        updateChallengeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateChallengeViews() {
        // set default value as plank
        challengeType = getIntent().getIntExtra("challenge", 0);
        switch (challengeType) {
            case 0:
                bannerImage.setImageResource(R.drawable.challenge_plank_banner);
                titleView.setText(R.string.challenge_plank);
                detailView.setText(R.string.challenge_plank_detail);
                selectTargetLabel.setText(R.string.challenge_plank_select_goal);
                targetList.setAdapter(plankAdapter);
                break;
            case 1:
                bannerImage.setImageResource(R.drawable.challenge_squat_banner);
                titleView.setText(R.string.challenge_squat);
                detailView.setText(R.string.challenge_squat_detail);
                selectTargetLabel.setText(R.string.challenge_squat_select_goal);
                // Squat and push-up share this one repAdapter, and selectTarget reads selectedReps
                // from it for both types.
                targetList.setAdapter(repAdapter);
                break;
            case 2:
                bannerImage.setImageResource(R.drawable.challenge_pushup_banner);
                titleView.setText(R.string.challenge_pushup);
                detailView.setText(R.string.challenge_pushup_detail);
                selectTargetLabel.setText(R.string.challenge_squat_select_goal);
                targetList.setAdapter(repAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the public selection field of the adapter that matches challengeType. The fields hold
     * defaults before any tap, so starting at once gives 120 for plank or 20 reps.
     */
    private void selectTarget() {
        switch (challengeType) {
            case 0:
                targetValue = plankAdapter.selectedSeconds;
                break;
            case 1:
                targetValue = repAdapter.selectedReps;
                break;
            case 2:
                targetValue = repAdapter.selectedReps;
                break;
            default:
                break;
        }
    }

    /**
     * Activities started from a context that is not an Activity, such as the application context,
     * need FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case. challengeType should be
     * 0, 1 or 2 to match the cases in updateChallengeViews.
     */
    public static Intent createIntent(Context context, int challengeType) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("challenge", challengeType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Runs on the main thread; any posted CloseDayActivityEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(CloseDayActivityEvent event) {
        finish();
    }
}
