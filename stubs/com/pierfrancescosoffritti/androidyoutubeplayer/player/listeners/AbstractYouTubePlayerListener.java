// Stand-in for android-youtube-player 8.x's ...player.listeners.AbstractYouTubePlayerListener (not served): a listener adapter.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/**
 * Implements every callback with nothing to do, so subclasses override only the ones they need.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onCurrentSecond(float second) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onVideoId(String videoId) {
    }
}
