/*
 * Borrows the player view held by VideoPopupManager, shows it full screen and hands it back when
 * destroyed. onCreate moves the view into this page's container and points the manager's two click
 * listeners at finishing the page. onDestroy detaches the view and clears those listeners.
 * Depending on which button ended the page, it then returns the view to the popup or lets the
 * manager close it.
 */
package daily.yoga.workout.beginner.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import daily.yoga.workout.beginner.BaseActivity;
import daily.yoga.workouts.beginner.R;

/**
 * Shows the popup's player across the whole screen. The full-screen button and back return it to
 * the popup; the close button closes the video.
 */
public class FullScreenVideoActivity extends BaseActivity {
    private VideoPopupManager manager;
    private YouTubePlayerView playerView;
    private FrameLayout container;
    /**
     * Only the close button sets this; back and the full-screen button leave it false, so
     * onDestroy returns the player to the popup.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);
        container = (FrameLayout) findViewById(R.id.full_screen_video_container);
        manager = VideoPopupManager.getInstance(this);
        playerView = manager.getPlayerView();
        // With no player to show, the page closes at once. playerView stays null, which makes
        // onDestroy return early.
        if (playerView == null) {
            finish();
            return;
        }
        container.addView(playerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        manager.setOnFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manager.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closed = true;
                finish();
            }
        });
    }

    /**
     * Hands the player back: to the popup, or, after the close button, to onCloseRequested, which
     * releases it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView == null) {
            return;
        }
        // The view is detached first, because a view that still has a parent cannot be added to
        // another one.
        container.removeView(playerView);
        // Cleared so the manager does not keep handlers that finish this already-destroyed page.
        manager.setOnFullScreenClickListener(null);
        manager.setOnCloseClickListener(null);
        if (closed) {
            manager.onCloseRequested();
        } else {
            manager.addPopupLayout();
        }
    }
}
