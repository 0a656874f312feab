/*
 * Draws a four-character image captcha. getBitmap picks a new random code, stores it in the shared
 * field code and paints each character with a random colour, weight, skew and position, then adds
 * three noise lines. getCode returns the stored text, so it must be read after getBitmap and
 * before the next call replaces it. Every caller shares one instance through getInstance, and
 * therefore one current code.
 */
package com.qualerex.dcyy.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：生成随机 4 位字符并画到 Bitmap 上
 */
public class ImageCode {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 3;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int BASE_PADDING_LEFT = 20;
    private static final int RANGE_PADDING_LEFT = 20;
    private static final int BASE_PADDING_TOP = 55;
    private static final int RANGE_PADDING_TOP = 15;

    private static ImageCode mImageCode;

    private final Random random = new Random();
    private String code = "";

    /**
     * The instance is created lazily on the first call and reused afterwards, which is why the
     * code field is shared by every caller.
     */
    public static ImageCode getInstance() {
        if (mImageCode == null) {
            mImageCode = new ImageCode();
        }
        return mImageCode;
    }

    /**
     * 生成新的验证码图片，文字可通过 getCode() 取得
     */
    public Bitmap getBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        int left = 0;
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) yields 0 to 10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // Each character starts 20 to 39 pixels right of the previous one, so the fourth lands
            // between x = 80 and x = 156 in the 200-pixel width.
            left += BASE_PADDING_LEFT + random.nextInt(RANGE_PADDING_LEFT);
            // The baseline is 55 + (0 to 14) - 7, that is 48 to 62, which keeps 48-pixel text
            // within the 80-pixel height.
            int top = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP) - RANGE_PADDING_TOP / 2;
            canvas.drawText(String.valueOf(code.charAt(i)), left, top, paint);
        }

        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            // Both ends of each line are random points inside the bitmap, so lines can cross the
            // text anywhere.
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次画出的验证码文字
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    private int randomColor() {
        // Each channel stays below 160, so every text and line colour is darker than the 0xEE grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
