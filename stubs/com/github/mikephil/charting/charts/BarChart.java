// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.charts.BarChart (JitPack only, not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar of the data's bar width from 0 to its y, with optional values above. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = toPixelY(0f);
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            textPaint.setTextSize(set.getValueTextSize());
            // Entry values are always drawn in black with the chart's own number pattern here,
            // ignoring the data set's value colour and formatter, unlike MPAndroidChart, which
            // uses both.
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = toPixelY(e.getY());
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base), toPixelX(e.getX() + half),
                        Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(valueFormat.format(e.getY()), toPixelX(e.getX()), Math.min(top, base) - 5f, textPaint);
                }
            }
        }
    }
}
