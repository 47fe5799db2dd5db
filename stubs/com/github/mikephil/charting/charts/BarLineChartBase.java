// Stand-in for MPAndroidChart v3.1.0 com.github.mikephil.charting.charts.BarLineChartBase (JitPack only, not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws its data on a Canvas between an x axis and a left (and right) y axis, with grid lines, axis labels through
 * each axis' formatter, limit lines, description and legend. At most visibleXRangeMaximum x-units are shown; the
 * window starts at the x given to moveViewToX (or the first x) and can be dragged sideways. The stand-in does not
 * zoom, so the scale / double-tap / drag-y settings are only kept.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private String noDataText = "No chart data available.";
    private float extraBottomOffset;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragYEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float requestedLowX = -Float.MAX_VALUE;
    private float fullXRange;
    private float lastTouchX;
    private float lastTouchY;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The subclasses format every drawn entry value with only this fixed pattern, whereas
     * MPAndroidChart formats them through each data set's value formatter.
     */
    protected final DecimalFormat valueFormat = new DecimalFormat("###,###,###,##0.#");
    protected float xLow;
    protected float xRange;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    /** Extra space below the content, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** Shows at most this many x-units at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the left side of the visible window to x (kept inside the data). */
    public void moveViewToX(float xValue) {
        requestedLowX = xValue;
        invalidate();
    }

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        return content.left + (x - xLow) / xRange * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setColor(0xFFF7BD33);
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        float[] yValues = axisValues(axisLeft, yMin, yMax);
        float[] xValues = axisValues(xAxis, xLow, xLow + xRange);
        computeContent(yValues);
        drawYAxis(canvas, axisLeft, yValues, true);
        drawYAxis(canvas, axisRight, yValues, false);
        drawXAxis(canvas, xValues);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
        drawDescriptionAndLegend(canvas);
    }

    private void computeRanges() {
        float dataXMin = mData.getXMin();
        float dataXMax = mData.getXMax();
        if (dataXMax - dataXMin == 0f) {
            dataXMin -= 1f;
            dataXMax += 1f;
        }
        fullXRange = dataXMax - dataXMin;
        xRange = Math.min(fullXRange, visibleXRangeMaximum);
        xLow = Math.max(dataXMin, Math.min(requestedLowX, dataXMax - xRange));

        float dataYMin = mData.getYMin();
        float dataYMax = mData.getYMax();
        if (dataYMax - dataYMin == 0f) {
            dataYMin -= 1f;
            dataYMax += 1f;
        }
        float space = (dataYMax - dataYMin) * 0.1f;
        // Only the left axis sets the minimum and the label values, and the right axis labels
        // those same values, unlike MPAndroidChart, where each y axis keeps its own minimum and
        // range.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataYMin - space;
        yMax = Math.max(dataYMax + space, yMin + 1f);
    }

    /** Label values: a rounded interval of about range / labelCount (not below the granularity). */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        double range = max - min;
        if (range <= 0) {
            return new float[0];
        }
        double interval = roundToNextSignificant(range / axis.getLabelCount());
        interval = Math.max(interval, axis.getGranularity());
        double magnitude = roundToNextSignificant(Math.pow(10, Math.floor(Math.log10(interval))));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(min / interval) * interval; v <= max + interval * 1e-4 && values.size() < 100;
                v += interval) {
            values.add((float) v);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    private static double roundToNextSignificant(double number) {
        if (number == 0 || Double.isInfinite(number) || Double.isNaN(number)) {
            return 0;
        }
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(Math.abs(number))));
        return Math.round(number * magnitude) / magnitude;
    }

    private void computeContent(float[] yValues) {
        float gap = Utils.convertDpToPixel(5f);
        float left = 0f;
        float right = 0f;
        float top = 0f;
        float bottom = extraBottomOffset;
        textPaint.setTextSize(axisLeft.getTextSize());
        float yLabelWidth = 0f;
        for (float v : yValues) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLeft.getValueFormatter().getAxisLabel(v, axisLeft)));
        }
        if (axisLeft.isEnabled()) {
            left += yLabelWidth + gap * 2;
        }
        if (axisRight.isEnabled()) {
            right += yLabelWidth + gap * 2;
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize());
            float h = textPaint.getFontSpacing() + gap;
            XAxis.XAxisPosition p = xAxis.getPosition();
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
        }
        if (legend.isEnabled()) {
            textPaint.setTextSize(legend.getTextSize());
            bottom += textPaint.getFontSpacing() + gap * 2;
        }
        float min = Utils.convertDpToPixel(15f);
        content.set(getPaddingLeft() + Math.max(min, left), getPaddingTop() + Math.max(min, top),
                getWidth() - getPaddingRight() - Math.max(min, right),
                getHeight() - getPaddingBottom() - Math.max(min, bottom));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        float gap = Utils.convertDpToPixel(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = isLeft ? content.left - gap : content.right + gap;
        for (float v : values) {
            float y = toPixelY(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(axis.getGridLineWidth());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), labelX,
                    y + textPaint.getTextSize() / 2.5f, textPaint);
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(axis.getGridLineWidth());
            canvas.drawLine(content.left, toPixelY(0f), content.right, toPixelY(0f), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(axis.getAxisLineWidth());
            float x = isLeft ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float[] values) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float gap = Utils.convertDpToPixel(5f);
        XAxis.XAxisPosition p = xAxis.getPosition();
        boolean top = p != XAxis.XAxisPosition.BOTTOM && p != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean bottom = p != XAxis.XAxisPosition.TOP && p != XAxis.XAxisPosition.TOP_INSIDE;
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        textPaint.setTextSize(xAxis.getTextSize());
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : values) {
            float x = toPixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getGridLineWidth());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = xAxis.getValueFormatter().getAxisLabel(v, xAxis);
            if (top) {
                float y = p == XAxis.XAxisPosition.TOP_INSIDE ? content.top + gap + textPaint.getTextSize()
                        : content.top - gap;
                canvas.drawText(label, x, y, textPaint);
            }
            if (bottom) {
                float y = p == XAxis.XAxisPosition.BOTTOM_INSIDE ? content.bottom - gap
                        : content.bottom + gap + textPaint.getTextSize();
                canvas.drawText(label, x, y, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine line : axis.getLimitLines()) {
            float y = toPixelY(line.getLimit());
            if (!line.isEnabled() || y < content.top || y > content.bottom) {
                continue;
            }
            Path path = new Path();
            path.moveTo(content.left, y);
            path.lineTo(content.right, y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                textPaint.setTextSize(line.getTextSize());
                textPaint.setColor(line.getTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                float gap = Utils.convertDpToPixel(4f);
                canvas.drawText(line.getLabel(), content.right - gap, y - line.getLineWidth() - gap, textPaint);
            }
        }
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        float gap = Utils.convertDpToPixel(5f);
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextSize(description.getTextSize());
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right - gap, content.bottom - gap, textPaint);
        }
        if (legend.isEnabled()) {
            textPaint.setTextSize(legend.getTextSize());
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            float x = getPaddingLeft() + gap;
            float baseline = getHeight() - getPaddingBottom() - gap;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                float size = set.getFormSize();
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - size, x + size, baseline, paint);
                x += size + gap;
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + gap * 2;
            }
        }
    }

    /** Drags the visible window sideways when the data is wider than it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || fullXRange <= xRange || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        // A tap highlights no entry, and a drag stops when the finger lifts. MPAndroidChart, by
        // default, highlights the touched value on tap and lets a drag keep going with
        // deceleration.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                if (Math.abs(dx) > Math.abs(event.getY() - lastTouchY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                requestedLowX = xLow - dx * xRange / content.width();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
