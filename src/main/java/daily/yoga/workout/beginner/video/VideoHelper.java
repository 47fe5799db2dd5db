package daily.yoga.workout.beginner.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.dialog.FloatPermissionDialog;

/**
 * The in-app video plays in a floating window over the app (see VideoPopupLayout), which needs
 * the "display over other apps" permission from Android M on. Screens ask isVideoAvailable before
 * calling VideoPopupManager.playVideo, and otherwise call showVideoUnavailable, which asks the user
 * for that permission.
 */
public class VideoHelper {

    public static boolean isVideoAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(WorkoutApplication.getAppContext());
    }

    /**
     * Explains why the video cannot open yet; confirming opens the system page where the
     * permission is granted for this app.
     */
    public static void showVideoUnavailable(final Activity activity) {
        new FloatPermissionDialog(activity, new FloatPermissionDialog.OnPermissionConfirmedListener() {
            @Override
            public void onConfirmed() {
                openPermissionPage(activity);
            }
        }).show();
    }

    private static void openPermissionPage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
