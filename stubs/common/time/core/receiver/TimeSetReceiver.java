// Stand-in for the in-house receiver of common.time.core (no published artifact): posts TimeSetEvent on clock, date and zone changes.
package common.time.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import common.time.core.receiver.event.TimeSetEvent;

/**
 * Register for android.intent.action.TIME_SET, TIMEZONE_CHANGED and DATE_CHANGED.
 */
public class TimeSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            EventBus.getDefault().post(new TimeSetEvent());
        }
    }
}
