/*
 * Builds the path where chat images are saved under external storage, creating the folder first.
 */
package com.brivazo.tt.utils;

import android.os.Environment;

import java.io.File;

/**
 * 通用工具
 */
public class CommonUtil {

    /** 聊天图片保存目录 (外部存储下) */
    private static final String IMAGE_DIR = "QualeRex/Images";

    /**
     * 图片保存路径: 外部存储/QualeRex/Images/fileName, 目录不存在时创建
     */
    public static String getImageSavePath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the path is built; the file itself is not created.
        return new File(dir, fileName).getAbsolutePath();
    }
}
