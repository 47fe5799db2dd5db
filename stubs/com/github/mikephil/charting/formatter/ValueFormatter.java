// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.formatter.ValueFormatter (JitPack only, not served).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns chart values into text; axis labels go through getAxisLabel, which defaults to getFormattedValue.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
