// Stand-in for the unknown qyma.app.Dialog popup (not a published library): no-op.
package qyma.app;

import android.app.Activity;
import android.content.Context;

public final class Dialog {

    private Dialog() {
    }

    public static void ShowDialog(Activity activity, Context context) {
    }
}
