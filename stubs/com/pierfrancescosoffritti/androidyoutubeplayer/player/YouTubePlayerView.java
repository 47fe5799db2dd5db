// Stand-in for android-youtube-player 8.x's com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView (not served).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the player UI only: no WebView, nothing is played; a loaded video shows as a 16:9 area that names it.
 * initialize() hands over a player at once and,
 * after the init listener has added its listeners, reports onReady; the player reports the state changes its calls
 * ask for (loadVideo / play: PLAYING, pause: PAUSED).
 */
public class YouTubePlayerView extends FrameLayout {

    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the player UI with the given layout and returns the inflated view. */
    public View inflateCustomPlayerUI(int layoutId) {
        removeAllViews();
        return inflate(getContext(), layoutId, this);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(player);
        for (YouTubePlayerListener listener : new ArrayList<>(player.listeners)) {
            listener.onReady();
        }
    }

    private void showVideo(String videoId) {
        TextView picture = new TextView(getContext());
        picture.setText("YouTube video " + videoId);
        picture.setTextColor(Color.WHITE);
        picture.setGravity(Gravity.CENTER);
        picture.setMinHeight(getResources().getDisplayMetrics().widthPixels * 9 / 16);
        addView(picture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void release() {
        removeAllViews();
        player.listeners.clear();
    }

    private final class Player implements YouTubePlayer {
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();

        private void report(int state) {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onStateChange(state);
            }
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            showVideo(videoId);
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoId(videoId);
                listener.onCurrentSecond(startSeconds);
            }
            report(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            report(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            report(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void seekTo(float time) {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onCurrentSecond(time);
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return !listeners.contains(listener) && listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }
}
