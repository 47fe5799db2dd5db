/*
 * Wires the player UI's full-screen and close buttons to replaceable click handlers and shows the
 * button panel when the player reports it is ready. Each button looks up its handler at click
 * time, so handlers can change after construction without touching the views. After destroy drops
 * every handler, clicks do nothing. The views and the click listeners set in the constructor stay
 * in place.
 */
package daily.yoga.workout.beginner.video;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import daily.yoga.workouts.beginner.R;

/**
 * The buttons of the custom player UI (custom_video_player_ui): full screen and close. Each
 * button runs the listener set through setOn...ClickListener while there is one (the full-screen
 * page sets them), and otherwise the one set through set...ButtonListener (the popup's own
 * actions). The button bar shows once the player is ready.
 */
public class VideoControls extends AbstractYouTubePlayerListener {
    private final View controlsPanel;
    private final View fullScreenButton;
    private final View closeButton;
    /**
     * Default handlers, used whenever the matching override below is null.
     */
    private View.OnClickListener fullScreenButtonListener;
    private View.OnClickListener closeButtonListener;
    /**
     * Overrides that take precedence over the defaults; setting one back to null restores the
     * default.
     */
    private View.OnClickListener onFullScreenClickListener;
    private View.OnClickListener onCloseClickListener;

    public VideoControls(View playerUi, YouTubePlayerView playerView, YouTubePlayer player) {
        controlsPanel = playerUi.findViewById(R.id.custom_controls_panel);
        fullScreenButton = playerUi.findViewById(R.id.custom_full_screen_button);
        closeButton = playerUi.findViewById(R.id.custom_close_button);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen on each click. While the full-screen page has its handler set, the
                // popup's default handler is skipped.
                dispatch(onFullScreenClickListener != null ? onFullScreenClickListener : fullScreenButtonListener, v);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(onCloseClickListener != null ? onCloseClickListener : closeButtonListener, v);
            }
        });
    }

    /**
     * A click with no handler at all is ignored instead of failing.
     */
    private static void dispatch(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Player readiness callback. This is the only place the class shows the panel by itself.
     */
    @Override
    public void onReady() {
        showControls();
    }

    public void setFullScreenButtonListener(View.OnClickListener listener) {
        fullScreenButtonListener = listener;
    }

    public void setCloseButtonListener(View.OnClickListener listener) {
        closeButtonListener = listener;
    }

    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        onFullScreenClickListener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        onCloseClickListener = listener;
    }

    public void showControls() {
        controlsPanel.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
        controlsPanel.setVisibility(View.GONE);
    }

    /**
     * Clears only the handlers. The panel's visibility and the buttons' own click listeners stay
     * as they are.
     */
    public void destroy() {
        fullScreenButtonListener = null;
        closeButtonListener = null;
        onFullScreenClickListener = null;
        onCloseClickListener = null;
    }
}
