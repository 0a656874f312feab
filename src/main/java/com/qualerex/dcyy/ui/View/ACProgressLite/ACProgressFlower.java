/*
 * A dialog that draws FlowerView: twelve rounded petals in a ring, coloured with a precomputed
 * gradient from the theme colour to the fade colour. A Runnable on the main thread advances a
 * counter about nine times a second. Each step moves the theme colour to the next petal, so the
 * gradient appears to turn. The view is created on the first show, and a dismissal removes the
 * pending spin callback.
 */
package com.qualerex.dcyy.ui.View.ACProgressLite;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * The type AC progress flower: a ring of petals whose colours run from themeColor to fadeColor
 * and turn one step at a time, with an optional text (in themeColor) under the ring.
 */
public class ACProgressFlower extends ACProgressBaseDialog {

    /**
     * The petals are 360 / 12 = 30 degrees apart.
     */
    private static final int PETAL_COUNT = 12;
    /**
     * Steps per second; the delay is 1000 / 9 = 111 ms after integer division.
     */
    private static final int SPEED = 9;

    private final Builder mBuilder;
    private FlowerView mFlowerView;
    private int mSpinCount = 0;
    /**
     * Bound to the main looper, so setStep and invalidate run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            mSpinCount++;
            mFlowerView.setStep(mSpinCount % PETAL_COUNT);
            // The Runnable reposts itself, so the loop runs until removeCallbacks is called.
            mHandler.postDelayed(this, 1000 / SPEED);
        }
    };

    private ACProgressFlower(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without this, the Runnable would keep reposting itself and keep the dialog
                // reachable after it closes.
                mHandler.removeCallbacks(mSpin);
            }
        });
    }

    @Override
    public void show() {
        // Built only once; later shows reuse the same view and its colours.
        if (mFlowerView == null) {
            // Example: a value of 1080 from getMinimumSideOfScreen gives a 270 by 270 view.
            int size = (int) (getMinimumSideOfScreen(mBuilder.mContext) * 0.25f);
            mFlowerView = new FlowerView(mBuilder.mContext, size);
            setContentView(mFlowerView, new ViewGroup.LayoutParams(size, size));
        }
        super.show();
        // Removing the pending callback first stops a repeated show from running two loops at
        // double speed.
        mHandler.removeCallbacks(mSpin);
        mHandler.postDelayed(mSpin, 1000 / SPEED);
    }

    private class FlowerView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;
        /**
         * Index 0 holds the theme colour and index 11 the fade colour.
         */
        private final int[] mColors = new int[PETAL_COUNT];
        private int mStep = 0;

        FlowerView(Context context, int size) {
            super(context);
            mSize = size;
            for (int i = 0; i < PETAL_COUNT; i++) {
                // The ratio runs from 0/11 to 11/11, so the first entry is exactly themeColor and
                // the last exactly fadeColor.
                mColors[i] = blend(mBuilder.mThemeColor, mBuilder.mFadeColor, (float) i / (PETAL_COUNT - 1));
            }
        }

        void setStep(int step) {
            mStep = step;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean hasText = !TextUtils.isEmpty(mBuilder.mText);
            float cx = mSize / 2f;
            // With text, the ring moves up to 40% of the height and shrinks, leaving room for the
            // text baseline at 90%.
            float cy = hasText ? mSize * 0.4f : mSize / 2f;
            float outer = mSize * (hasText ? 0.3f : 0.4f);
            float inner = outer * 0.45f;
            // Example with size 270 and no text: outer radius 108, inner radius 48.6, petal width
            // 19.44.
            float width = outer * 0.18f;
            // One vertical bar above the centre; the rotations below place the other eleven
            // petals.
            RectF petal = new RectF(cx - width / 2, cy - outer, cx + width / 2, cy - inner);
            float angle = 360f / PETAL_COUNT;
            for (int i = 0; i < PETAL_COUNT; i++) {
                // The petal at mStep gets the theme colour; the ones behind it fade out.
                boolean clockwise = mBuilder.mDirection != ACProgressConstant.DIRECT_ANTI_CLOCKWISE;
                // Example, clockwise with mStep 3: petal 3 gets offset 0 (theme), petal 2 gets
                // offset 1, and petal 4 gets offset 11 (fade). Anticlockwise mirrors this, so
                // petal 4 gets offset 1.
                int offset = clockwise ? (mStep - i + PETAL_COUNT) % PETAL_COUNT : (i - mStep + PETAL_COUNT) % PETAL_COUNT;
                mPaint.setColor(mColors[offset]);
                // Save and restore make each rotation start from the unrotated canvas instead of
                // accumulating.
                canvas.save();
                canvas.rotate(angle * i, cx, cy);
                // A corner radius of half the width gives each bar fully rounded ends.
                canvas.drawRoundRect(petal, width / 2, width / 2, mPaint);
                canvas.restore();
            }
            if (hasText) {
                mPaint.setColor(mBuilder.mThemeColor);
                // Paint text size is in pixels, so the default is 40 px.
                mPaint.setTextSize(mBuilder.mTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mBuilder.mText, cx, mSize * 0.9f, mPaint);
            }
        }
    }

    /**
     * Linear interpolation of each channel, alpha included. Example: white to DKGRAY (red 255 to
     * 68) at ratio 0.5 gives 161.5, truncated to 161.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        private final Context mContext;
        /**
         * Any value other than DIRECT_ANTI_CLOCKWISE is drawn clockwise.
         */
        private int mDirection = ACProgressConstant.DIRECT_CLOCKWISE;
        private int mThemeColor = Color.WHITE;
        private int mFadeColor = Color.DKGRAY;
        private int mTextSize = 40;
        private String mText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder direction(int direction) {
            mDirection = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            mThemeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            mFadeColor = fadeColor;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        /**
         * The dialog keeps this builder, so text, text size and direction are read again on each
         * draw. The petal colours are fixed when the view is first created.
         */
        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
