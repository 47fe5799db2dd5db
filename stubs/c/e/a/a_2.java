// Stand-in for the unidentified obfuscated SDK class c.e.a.a (plugin init, not served): no-op.
package c.e.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void b(Context context, boolean flag) {
    }
}
