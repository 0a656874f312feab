/*
 * Blurs a bitmap with two box-blur passes. doBlur reads all pixels into an array, runs blurLine
 * over every row into a second array, then over every column back into the first, and writes the
 * result into the bitmap. Each channel, alpha included, is averaged separately.
 */
package com.qualerex.dcyy.ui.fragments.recommend.dialog;

import android.graphics.Bitmap;

/**
 * 快速模糊: 对图片的每一行、每一列各做一次半径为 radius 的盒式模糊 (两遍近似高斯模糊)
 */
public class FastBlur {

    /**
     * @param sentBitmap        原图
     * @param radius            模糊半径, 小于 1 时返回 null
     * @param canReuseInBitmap  true 时直接在原图上模糊, 否则先复制一份
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        // Reusing the input changes it in place and needs a mutable bitmap; the copy is always
        // created mutable.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // 横向
        for (int y = 0; y < h; y++) {
            blurLine(pix, tmp, y * w, 1, w, radius);
        }
        // 纵向
        for (int x = 0; x < w; x++) {
            // Step w walks down a column, because pixels are stored row by row.
            blurLine(tmp, pix, x, w, h, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一行 (或一列) 的盒式模糊: 每个点取前后 radius 个点 (边缘处截断) 的各通道平均值
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int len, int radius) {
        long a = 0, r = 0, g = 0, b = 0;
        int count = 0;
        // 窗口 [i - radius, i + radius]
        for (int i = 0; i <= radius && i < len; i++) {
            int c = in[start + i * step];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
            count++;
        }
        for (int i = 0; i < len; i++) {
            // The window slides: after index i is written, pixel i+radius+1 enters and pixel
            // i-radius leaves. With radius 1 and values 3, 6, 9, the outputs are 9/2 = 4, 18/3 = 6
            // and 15/2 = 7, and count shrinks at the edges.
            out[start + i * step] = (int) (((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count));
            int add = i + radius + 1;
            if (add < len) {
                int c = in[start + add * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                count++;
            }
            int remove = i - radius;
            if (remove >= 0) {
                int c = in[start + remove * step];
                a -= c >>> 24;
                r -= (c >> 16) & 0xff;
                g -= (c >> 8) & 0xff;
                b -= c & 0xff;
                count--;
            }
        }
    }
}
