/*
 * Image view that steps through an array of pose drawables once a second. setActionPoseResIds must
 * be called before startAnimation, and stopAnimation cancels the ticking.
 */
package daily.yoga.workout.beginner.action;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ActionView extends AppCompatImageView {

    private PoseTimer timer;
    private int[] poseResIds;
    /**
     * Cached length of poseResIds, used to wrap the index in showPoseAt.
     */
    private int poseCount;
    private int currentIndex;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {


    }

    private class PoseTimer extends CountDownTimer {

        public PoseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Advances one frame per tick; showPoseAt wraps it, so with 3 poses index 2 goes to 3
            // and is stored as 0.
            currentIndex++;
            showPoseAt(currentIndex);
        }

        @Override
        public void onFinish() {
        }
    }

    private void showPose(int position) {
        int poseResId = poseResIds[position];
        try {
            // A failure to set the image is swallowed, leaving the previous frame showing.
            setImageResource(poseResId);
        } catch (Exception e) {
        }
    }

    public void startAnimation() {
        if (poseResIds == null) {
            throw new RuntimeException("You should call setActionPoseResIds first");
        }
        if (timer == null) {
            // A Long.MAX_VALUE duration means the timer never finishes on its own, so only
            // stopAnimation ends the one-second ticks.
            timer = new PoseTimer(Long.MAX_VALUE, 1000L);
        }
        // A running timer is cancelled first, so only one tick chain runs.
        timer.cancel();
        timer.start();
    }

    public void stopAnimation() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void showPoseAt(int pos) {
        // Also normalises positions passed in from outside; for example, showPoseAt(7) with 3
        // poses shows index 1.
        currentIndex = pos % poseCount;
        showPose(currentIndex);
    }

    public void setActionPoseResIds(int[] actionRes) {
        if (actionRes == null) {
            throw new IllegalArgumentException("actionRes can not be null");
        }
        this.poseResIds = actionRes;
        poseCount = poseResIds.length;
    }
}
