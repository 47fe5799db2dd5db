// Stand-in for the in-house log helper common.util.log.Logger (no published artifact): writes to android.util.Log.
package common.util.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
