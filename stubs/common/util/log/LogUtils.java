// Stand-in for the in-house log helper common.util.log.LogUtils (no published artifact): writes to android.util.Log.
package common.util.log;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
