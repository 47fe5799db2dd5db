// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.components.Description (JitPack only, not served).
package com.github.mikephil.charting.components;

/** Text drawn in the chart's bottom-right corner while enabled. */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
