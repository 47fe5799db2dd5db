// Stand-in for WhiteDG ProgressView's com.white.progressview.CircleProgressView (com.white:progressview, not served): progress drawn as an arc.
package com.white.progressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import daily.yoga.workouts.beginner.R;

/**
 * A ring: the whole circle in the normal colour, the reached part (progress / max) as an arc in the reach colour,
 * starting at progressStartArc degrees (default -90, the top) and running clockwise. The percentage text is drawn in
 * the middle only when progressTextVisible is true (off by default).
 */
public class CircleProgressView extends ProgressBar {

    private int normalBarColor = 0xFFD3D3D3;
    private int reachBarColor = 0xFF70A800;
    private float normalBarSize;
    private float reachBarSize;
    private float radius;
    private int startArc = -90;
    private boolean textVisible;
    private int textColor = 0xFF70A800;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        normalBarSize = dp(2);
        reachBarSize = dp(2);
        radius = dp(20);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Only these attributes are read; others the library's view takes, such as
            // progressStyle and the text prefix and suffix, are ignored here.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
            normalBarColor = a.getColor(R.styleable.CircleProgressView_progressNormalColor, normalBarColor);
            reachBarColor = a.getColor(R.styleable.CircleProgressView_progressReachColor, reachBarColor);
            normalBarSize = a.getDimension(R.styleable.CircleProgressView_progressNormalSize, normalBarSize);
            reachBarSize = a.getDimension(R.styleable.CircleProgressView_progressReachSize, reachBarSize);
            radius = a.getDimension(R.styleable.CircleProgressView_radius, radius);
            startArc = a.getInt(R.styleable.CircleProgressView_progressStartArc, startArc);
            textVisible = a.getBoolean(R.styleable.CircleProgressView_progressTextVisible, textVisible);
            textColor = a.getColor(R.styleable.CircleProgressView_progressTextColor, textColor);
            textSize = a.getDimension(R.styleable.CircleProgressView_progressTextSize, textSize);
            a.recycle();
        }
        normalPaint.setStyle(Paint.Style.STROKE);
        reachPaint.setStyle(Paint.Style.STROKE);
        reachPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setNormalBarColor(int color) {
        normalBarColor = color;
        invalidate();
    }

    public void setReachBarColor(int color) {
        reachBarColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (radius * 2 + Math.max(normalBarSize, reachBarSize)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.max(normalBarSize, reachBarSize);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = (Math.min(width, height) - stroke) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        normalPaint.setColor(normalBarColor);
        normalPaint.setStrokeWidth(normalBarSize);
        canvas.drawOval(arcRect, normalPaint);
        int max = getMax();
        float fraction = max > 0 ? Math.min(1f, Math.max(0f, getProgress() / (float) max)) : 0f;
        if (fraction > 0f) {
            reachPaint.setColor(reachBarColor);
            reachPaint.setStrokeWidth(reachBarSize);
            canvas.drawArc(arcRect, startArc, fraction * 360f, false, reachPaint);
        }
        if (textVisible) {
            textPaint.setColor(textColor);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(Math.round(fraction * 100) + "%", cx, baseline, textPaint);
        }
    }
}
