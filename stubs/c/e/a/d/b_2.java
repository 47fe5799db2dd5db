// Stand-in for the unidentified obfuscated SDK init task c.e.a.d.b (not served): no-op.
package c.e.a.d;

import android.content.Context;

public class b_2 {

    public void a(Context context) {
    }
}
