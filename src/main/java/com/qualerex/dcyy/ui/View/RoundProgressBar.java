/*
 * Sizes the ring to the smaller side of the area inside the padding and centers it there.
 * setProgress clamps the value and calls invalidate, so every change is repainted by onDraw.
 * onDraw paints the base circle, then the arc, then the percentage text, all with the same Paint.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 灰色底环上按进度(0..100)画出彩色圆弧, 中间显示百分比。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    /**
     * One Paint serves the ring, the arc and the text, so onDraw resets the style, stroke width
     * and color before drawing each part.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as a field so onDraw does not allocate a new RectF on every frame.
     */
    private final RectF mOval = new RectF();
    private int mProgress;
    private static final int RING_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int PROGRESS_COLOR = Color.rgb(0x00, 0x85, 0xFF);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度, 超出 0..100 的值取边界值
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        // invalidate schedules onDraw, which reads mProgress; without it the ring shows the old
        // value until some other redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200x120 view with no padding, size is 120.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // With no room left after padding nothing is drawn, which also keeps stroke and radius
        // from being zero or negative.
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is centered on the circle's path, so taking one stroke width off keeps the
        // outer edge inside size: (120 - 12) / 2 = 54.
        float radius = (size - stroke) / 2f;

        // 底环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // 进度弧, 从 12 点方向顺时针
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(PROGRESS_COLOR);
        // The sweep starts at -90 degrees and measures 360 * progress / 100 degrees, so 25 gives
        // 90; the float 360f keeps small progress values from being lost to integer division.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);

        // 百分比
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(size / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative and descent positive, so moving the baseline by minus half their sum
        // centers the text vertically on cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
