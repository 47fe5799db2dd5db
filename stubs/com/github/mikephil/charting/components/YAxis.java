// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.components.YAxis (JitPack only, not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    /** Draws a line at y = 0 in the grid colour. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
