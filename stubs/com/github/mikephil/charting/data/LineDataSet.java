// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.data.LineDataSet (JitPack only, not served).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** How points are joined: straight lines, steps, or horizontal bezier curves. */
    public enum Mode {
        /**
         * MPAndroidChart also has CUBIC_BEZIER, which this stub leaves out.
         */
        LINEAR, STEPPED, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = Utils.convertDpToPixel(2.5f);
    private float circleRadius = Utils.convertDpToPixel(8f);
    private int circleColor = 0xFF8CEAFF;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private boolean drawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /** Line width in dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) {
        lineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width)));
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /** Circle radius in dp, at least 1. */
    public void setCircleRadius(float radius) {
        // A radius under 1 is raised to 1 here, whereas MPAndroidChart ignores it, logs an error
        // and keeps the old radius.
        circleRadius = Utils.convertDpToPixel(Math.max(1f, radius));
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    /** Fill colour; replaces a fill drawable. */
    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    /** The stand-in draws no highlight, so the flag is only kept. */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }
}
