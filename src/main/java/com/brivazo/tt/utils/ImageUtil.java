/*
 * Decodes a local image scaled down for full-screen display.
 */
package com.brivazo.tt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 读出本地图片用于全屏显示: 按屏幕大小取 2 的幂次缩小, 避免大图占满内存.
     * 文件不存在或无法解码时返回 null
     */
    public static Bitmap getBigBitmapForDisplay(String imagePath, Context context) {
        if (imagePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, not the pixels. outWidth and outHeight stay
        // non-positive when the file is missing or cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int screenWidth = ScreenUtil.instance(context).getScreenWidth();
        int screenHeight = ScreenUtil.instance(context).getScreenHeight();
        int sample = 1;
        // Doubles the sample while halving once more would still leave either side at least screen
        // size. For example, a 4000x3000 image on a 1080x1920 screen moves to sample 2 because
        // 2000 >= 1080, then stops because 1000 < 1080 and 750 < 1920. It decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= screenWidth || options.outHeight / (sample * 2) >= screenHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
