package com.qualerex.dcyy.ui.view.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a shadow: its background becomes a rounded white card with a blurred shadow
 * around it, and the view's padding grows by the shadow radius so its content sits on the card.
 */
public class ShadowViewHelper {

    /**
     * @param rx horizontal corner radius of the card, px
     * @param ry vertical corner radius of the card, px
     */
    public static ShadowViewHelper bindShadowHelper(ShadowProperty shadowProperty, View view, int rx, int ry) {
        return new ShadowViewHelper(shadowProperty, view, rx, ry);
    }

    private ShadowViewHelper(ShadowProperty shadowProperty, View view, int rx, int ry) {
        int radius = shadowProperty.getShadowRadius();
        // A blurred shadow layer is only drawn in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shadowProperty, rx, ry));
        view.setPadding(view.getPaddingLeft() + radius, view.getPaddingTop() + radius,
                view.getPaddingRight() + radius, view.getPaddingBottom() + radius);
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF card = new RectF();
        private final int inset;
        private final float rx;
        private final float ry;

        ShadowDrawable(ShadowProperty sp, float rx, float ry) {
            this.inset = sp.getShadowRadius();
            this.rx = rx;
            this.ry = ry;
            paint.setColor(Color.WHITE);
            if (inset > 0) {
                paint.setShadowLayer(inset, 0, 0, sp.getShadowColor());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            card.set(getBounds());
            card.inset(inset, inset);
            canvas.drawRoundRect(card, rx, ry, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
