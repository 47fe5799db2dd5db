// Stand-in for android-youtube-player 8.x's ...player.listeners.YouTubePlayerListener (not served).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {

    void onReady();

    /** state is one of PlayerConstants.PlayerState. */
    void onStateChange(int state);

    void onError(int error);

    void onCurrentSecond(float second);

    void onVideoDuration(float duration);

    void onVideoId(String videoId);
}
