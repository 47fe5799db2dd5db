package daily.yoga.workout.beginner;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar helpers: colour the bar, pad a view below a translucent bar, and tell whether the
 * translucent bar can be used.
 */
public class StatusBarHelper {

    /**
     * Colours the status bar with the colour resource colorRes. An id that is not a colour leaves
     * the bar black.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color;
        try {
            color = ContextCompat.getColor(activity, colorRes);
        } catch (Resources.NotFoundException e) {
            color = Color.BLACK;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Adds the status bar height to the view's top padding, so its content starts below a
     * translucent status bar.
     */
    public static void applyStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        Resources resources = view.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19.
     */
    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
