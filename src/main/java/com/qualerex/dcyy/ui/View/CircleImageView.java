package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap cropped to the largest centred circle (centre-crop scaling).
 * Drawables that are not bitmaps, and a null image, are drawn the ordinary way.
 */
public class CircleImageView extends ImageView {

    // Not initialised in their declarations: ImageView's constructor calls setImageDrawable
    // (android:src) before this class's field initialisers run.
    private Paint mBitmapPaint;
    private Matrix mShaderMatrix;
    private Bitmap mBitmap;
    private BitmapShader mShader;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap and setImageResource both end here.
        mBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        mShader = mBitmap == null ? null : new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShader == null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mShaderMatrix = new Matrix();
        }
        // Centre-crop: scale the bitmap so its shorter side fills the view, then centre it.
        float scale = Math.max(width / mBitmap.getWidth(), height / mBitmap.getHeight());
        float dx = getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);
        mShader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(mShader);

        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }
}
