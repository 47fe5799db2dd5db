/*
 * Routes KeepAliveService start commands to KeepAliveAction objects, matching them by intent
 * action. register and startAndRegister validate an action and store it in a static map, and
 * startAndRegister also starts the service. When the service's onStartCommand runs,
 * onServiceCommand removes the matching entry and calls its onServiceStart with the service and
 * intent.
 */
package daily.yoga.workout.beginner.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import daily.yoga.workout.beginner.WorkoutApplication;
import daily.yoga.workout.beginner.o.FeatureFlags;

import java.util.HashMap;
import java.util.Map;

public class KeepAliveManager {

    /**
     * Shared by every manager instance and keyed by action string. Registering the same action
     * again replaces the earlier object, and an entry is consumed by the first command that
     * carries its action.
     */
    private static Map<String, KeepAliveAction> pendingActions = new HashMap<>();

    private static void checkActionNotEmpty(String action) {
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("action of intent should not be empty");
        }
    }

    private static void checkIntentNotNull(Intent intent) {
        if (null == intent) {
            throw new IllegalArgumentException("intent of service listener should not be null");
        }
    }

    public static void register(KeepAliveAction action) {
        // The intent is built here only to check that it is non-null; it is not sent.
        Intent intent = action.buildIntent();
        checkIntentNotNull(intent);
        String actionName = action.getAction();
        checkActionNotEmpty(actionName);
        pendingActions.put(actionName, action);
    }

    public static void startAndRegister(KeepAliveAction action) {
        Context context = WorkoutApplication.getAppContext();
        Intent intent = action.buildIntent();
        checkIntentNotNull(intent);
        String actionName = action.getAction();
        checkActionNotEmpty(actionName);
        // Stored before the service is started, so the resulting onStartCommand can find the
        // action.
        pendingActions.put(actionName, action);
        // An intent started with startForegroundService obliges the service to call
        // startForeground soon after; StepNotificationAction.onServiceStart does so on every path.
        if (FeatureFlags.isOreoOrLater()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void onServiceCommand(Service service, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // remove rather than get, so a later command with the same action does nothing unless
            // the action was registered again.
            KeepAliveAction pending = pendingActions.remove(action);
            if (pending != null) {
                pending.onServiceStart(service, intent);
            }
        }
    }


}
