/*
 * Keeps the image files used when picking and uploading pictures in one cache directory: a single
 * fixed avatar file whose file Uri serves as camera and crop output, freshly named files for
 * compressed uploads, and a lookup that turns a file or content Uri into a filesystem path. Every
 * method gets the directory from getTempDir, so the avatar Uri, its deletion and the upload files
 * all share one place.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 图片临时文件：头像的拍照/裁剪文件，上传前压缩用的文件
 */
public class JBHFileUtils {

    /** 头像拍照与裁剪共用的临时文件名 */
    private static final String TEMP_AVATAR = "temp_avatar.jpg";

    /**
     * 临时文件所在目录：外部缓存（相机、裁剪程序要能写入），没有时用内部缓存
     */
    private static File getTempDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * 头像临时文件的 file:// Uri（相机与裁剪的输出位置，getPath() 即文件路径）
     */
    public static Uri getTempUri(Context context) {
        // Every call yields the same path, so a new photo or crop replaces the previous one and
        // delTempFile removes whichever was written last.
        return Uri.fromFile(new File(getTempDir(context), TEMP_AVATAR));
    }

    /**
     * 删除头像临时文件
     */
    public static void delTempFile(Context context) {
        File file = new File(getTempDir(context), TEMP_AVATAR);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 新建一个空的临时文件（每次调用一个新文件），用来存放压缩后待上传的图片
     */
    public static File getTempFile(Context context) {
        try {
            // createTempFile gives each file a unique name; nothing in this class deletes these
            // files.
            return File.createTempFile("upload_", ".jpg", getTempDir(context));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uri 对应的文件路径：file:// 直接取路径，content:// 查询媒体库的 DATA 列；查不到返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
