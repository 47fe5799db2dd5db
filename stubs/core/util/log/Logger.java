// Stand-in for the in-house log helper core.util.log.Logger (no published artifact): writes to android.util.Log.
package core.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
