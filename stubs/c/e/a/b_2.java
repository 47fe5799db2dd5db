// Stand-in for the unidentified obfuscated SDK class c.e.a.b (key/value report, not served): logs to android.util.Log.
package c.e.a;

import android.util.Log;

public final class b_2 {

    private b_2() {
    }

    public static void b(String key, String value) {
        Log.d("c.e.a", key + "=" + value);
    }
}
