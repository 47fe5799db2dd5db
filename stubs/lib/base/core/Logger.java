// Stand-in for the in-house log helper lib.base.core.Logger (no published artifact): writes to android.util.Log.
package lib.base.core;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
