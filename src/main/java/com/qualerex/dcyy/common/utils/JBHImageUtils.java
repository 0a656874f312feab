/*
 * Prepares photos for upload: adjustImage rewrites a camera JPEG in place so its pixels match its
 * EXIF orientation tag, and compressImage downsamples any image file by a power of two until its
 * long side fits MAX_SIDE, falling back to a byte copy when the file cannot be decoded. Both write
 * through writeJpeg, which turns IOException into IllegalStateException, so callers see unchecked
 * failures rather than a checked exception.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理：拍照后按 EXIF 方向摆正，上传前压缩
 */
public class JBHImageUtils {

    /** 压缩后长边最大像素 */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * 相机照片按 EXIF 方向旋转摆正，写回原文件（uri 为 file:// Uri）
     */
    public static void adjustImage(Context context, Uri uri) {
        String path = uri.getPath();
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure rotations are handled; mirrored orientations and a missing tag
            // fall to 0 and leave the file untouched.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the file as it is instead of failing the caller.
            return;
        }
        if (degrees == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // 重新编码的 JPEG 不带 EXIF，方向即为正
        writeJpeg(rotated, new File(path));
    }

    /**
     * 把 srcPath 的图片缩到长边不超过 MAX_SIDE，以 JPEG 写入 out；不是可解码的图片时原样复制
     */
    public static void compressImage(String srcPath, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // With inJustDecodeBounds only the size was read. Example 4000x3000: 4000 > 1280 gives 2,
        // 2000 > 1280 gives 4, 1000 stops, so the decode is about 1000x750. If the bounds read
        // fails the sizes are -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            copy(new File(srcPath), out);
            return;
        }
        writeJpeg(bitmap, out);
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
