/*
 * Base for one unit of work delivered to KeepAliveService. A subclass supplies an action string
 * and an onServiceStart handler. buildIntent builds the service intent carrying that action, and
 * KeepAliveManager uses the action to route the start back to the handler.
 */
package daily.yoga.workout.beginner.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import daily.yoga.workout.beginner.WorkoutApplication;

public abstract class KeepAliveAction {

    public Intent createIntent() {
        Context context = WorkoutApplication.getAppContext();
        return KeepAliveService.newIntent(context, 4);
    }

    public abstract String getAction();

    /**
     * Returns null when getAction is null or empty, and KeepAliveManager turns that into an
     * IllegalArgumentException; otherwise the intent targets KeepAliveService with entry 4 and
     * this action.
     */
    public Intent buildIntent() {
        String action = getAction();
        if (!TextUtils.isEmpty(action)) {
            Intent intent = createIntent();
            intent.setAction(action);
            return intent;
        } else {
            return null;
        }
    }

    public abstract void onServiceStart(Service service, Intent intent);
}
