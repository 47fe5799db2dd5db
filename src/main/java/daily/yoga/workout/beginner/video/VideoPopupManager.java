/*
 * Shows one YouTube video at a time in a floating popup and ties an interstitial ad step to
 * closing it. playVideo checks the network, builds a player view with a custom UI, starts
 * asynchronous player setup and puts the view in a popup at once. When the player reports ready,
 * the video loads and the start time is recorded. A close request removes the popup, releases the
 * player and, if more than five seconds have passed, may call the ad manager. The full-screen
 * button removes the popup and opens FullScreenVideoActivity while keeping the player alive.
 */
package daily.yoga.workout.beginner.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.o.AdConfig;
import daily.yoga.workout.beginner.o.AdNetworkConfig;
import daily.yoga.workout.beginner.o.AppUtils;
import daily.yoga.workout.beginner.o.InterstitialAdManager;
import daily.yoga.workouts.beginner.R;

public class VideoPopupManager {
    private static VideoPopupManager instance;
    /**
     * Static and shared by every caller, but replaced whenever the constructor runs or getInstance
     * sees a different activity.
     */
    public static InterstitialAdManager adManager;
    public Activity activity;
    private YouTubePlayerView playerView;
    private VideoControls controls;
    private boolean isPlaying = false;
    private VideoPopupLayout popupLayout;
    private long startTimeMillis;
    private YouTubePlayer player;
    private int marginTop = 0;
    /**
     * Passed with the weights from AdNetworkConfig to selectAdUnit in loadAd.
     */
    private String[] adUnits = new String[]{AdConfig.adUnitId4, AdConfig.testDeviceId};
    // Set while switching to full screen so the next close request is ignored
    private boolean returningFromFullScreen = false;


    private VideoPopupManager(Activity activity){
        this.activity = activity;
        adManager = new InterstitialAdManager(activity);
    }

    private void openFullScreen() {
        // Set before the popup goes away, so the next onCloseRequested returns early. isPlaying
        // and the player then stay as they are for the full-screen screen.
        returningFromFullScreen = true;
        removePopup();
        Intent intent = new Intent(WorkoutApplication.getAppContext(), FullScreenVideoActivity.class);
        // The intent is started from the application context rather than an activity, and Android
        // requires NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WorkoutApplication.getAppContext().startActivity(intent);
    }

    /**
     * One manager for the app; it and its ad manager take the latest caller's activity, not the
     * first one, which may long be finished.
     */
    public static VideoPopupManager getInstance(Activity activity){
        if (instance == null) {
            instance = new VideoPopupManager(activity);
        } else if (instance.activity != activity) {
            instance.activity = activity;
            adManager = new InterstitialAdManager(activity);
        }
        return instance;
    }

    /**
     * With no popup shown this returns at once, so a second call does nothing.
     */
    private void removePopup(){
        if (popupLayout == null) {
            return;
        }
        popupLayout.removeAllViews();
        popupLayout.dismiss();
        // Clearing the reference lets the null guard above catch later calls.
        popupLayout = null;
    }

    private void recordStartTime(){
        startTimeMillis = System.currentTimeMillis();
    }

    private void showInterstitialAd(){
        // The ad manager's reset is reached only when a manager exists, ads are enabled and the
        // cooldown check passes.
        if (adManager == null ||
                !AdConfig.shouldShowAds(activity) ||
                !AppUtils.isInterstitialCooldownPassed(activity)) {
            return;
        }
        adManager.reset();
    }

    public void destroyControls() {
        controls.destroy();
    }

    public void maybeShowAd(){
        // Measured from recordStartTime in onReady. Starting at 10,000 ms and closing at 16,000 ms
        // gives 6,000, which is over 5000, so the ad path runs. If the player never became ready,
        // startTimeMillis is still 0 or an older start, so the gap is large.
        if (System.currentTimeMillis() - startTimeMillis > 5000) {
            showInterstitialAd();
        } else {
            Log.d("VideoPopupManager", "video <15s, no show ad");
        }
    }

    public void onCloseRequested() {
        if (returningFromFullScreen) {
            returningFromFullScreen = false;
            return;
        }

        // When nothing is playing the request has no effect. The popup is removed before the
        // player view is released, and the ad check comes last.
        if (isPlaying) {
            removePopup();
            release();
            maybeShowAd();
        }
    }

    public YouTubePlayerView getPlayerView(){
        return playerView;
    }

    public YouTubePlayer getPlayer(){
        return player;
    }

    public void loadAd(){
        if (!AdConfig.shouldShowAds(activity)) {
            return;
        }

        // adManager is always created by the constructor, so it exists once getInstance has run.
        adManager.selectAdUnit(AdNetworkConfig.getAdWeights(activity), adUnits);
    }

    public void pause(){
        // isPlaying is set before the player exists, see playVideo.
        if (isPlaying && player != null) {
            player.pause();
        }
    }

    public void playVideo(final String videoId, final boolean fullScreen){
        Context context = WorkoutApplication.getAppContext();
        if (!AppUtils.isNetworkConnected(context)) {
            Log.e("VideoPopupManager", "not network!");
            Toast.makeText(context, context.getString(R.string.common_network_err), Toast.LENGTH_SHORT).show();
            return;
        }
        // isPlaying stays true from here until release, so repeated taps while a video is up start
        // nothing new.
        if (isPlaying) {
            Log.e("VideoPopupManager", "already playing, do nothing");
            return;
        }
        if (fullScreen) {
            // Used later by addPopupLayout through setMarginTop; the popup is only placed there.
            marginTop = 54;
        } else {
            marginTop = 79;
        }
        // Set before the asynchronous setup, so a second call made while the player is still
        // starting also returns early.
        isPlaying = true;
        playerView = new YouTubePlayerView(context);
        final View playerUi = playerView.inflateCustomPlayerUI(R.layout.custom_video_player_ui);
        playerUi.findViewById(R.id.custom_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseRequested();
            }
        });
        // Setup finishes later, but addPopupLayout runs right away. Until onInitSuccess, player
        // and controls are null, so the control methods below must not be called before then.
        playerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                player = initializedYouTubePlayer;
                player.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        initializedYouTubePlayer.loadVideo(videoId, 0f);
                        // The start time is taken when loading begins, not when playVideo was
                        // called, so the delay before the player was ready is not counted.
                        recordStartTime();
                    }
                });
                // The controls get the player's events through addListener and handle the
                // full-screen and close buttons wired up next.
                controls = new VideoControls(playerUi, playerView, player);
                player.addListener(controls);
                controls.setFullScreenButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullScreen();
                    }
                });

                controls.setCloseButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCloseRequested();
                    }
                });
            }
        }, true);
        addPopupLayout();
    }

    /**
     * Clearing isPlaying lets playVideo start a new video; playerView must already exist from
     * playVideo. The released player is dropped, so the next video's player is the one paused.
     */
    public void release() {
        isPlaying = false;
        player = null;
        // Needs the playerView made by playVideo; called before any video, this fails.
        playerView.release();
    }

    public void showControls(){
        controls.showControls();
    }

    public void hideControls(){
        controls.hideControls();
    }

    public void setOnFullScreenClickListener(View.OnClickListener onClickListener){
        controls.setOnFullScreenClickListener(onClickListener);
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener){
        controls.setOnCloseClickListener(onClickListener);
    }

    /**
     * Uses the marginTop and playerView set by the most recent playVideo. It inflates with no
     * parent, and removePopup later dismisses the layout.
     */
    public void addPopupLayout(){
        Context context = WorkoutApplication.getAppContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupLayout = (VideoPopupLayout) inflater.inflate(R.layout.video_popup, null);
        popupLayout.setMarginTop(marginTop);
        popupLayout.addView(playerView);
    }
}
