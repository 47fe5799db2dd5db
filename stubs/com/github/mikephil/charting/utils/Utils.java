// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.utils.Utils (JitPack only, not served): dp conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
