// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.components.Legend (JitPack only, not served).
package com.github.mikephil.charting.components;

/** While enabled the chart draws, below its content, a coloured square and the label of each data set. */
public class Legend extends ComponentBase {
}
