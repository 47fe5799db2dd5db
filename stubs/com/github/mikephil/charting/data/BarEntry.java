// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.data.BarEntry (JitPack only, not served).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
