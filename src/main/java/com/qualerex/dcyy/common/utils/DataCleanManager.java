/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize walks
 * both trees, adds up the file lengths and formats the sum; clearAllCache walks the same trees and
 * deletes the files. Both rely on recursive helpers that treat a null directory as empty. That
 * matters because getExternalCacheDir can return null when external storage is unavailable.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的统计与清除: 内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存总大小, 如 "0K", "12.5KB", "3.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // A missing external cache adds 0 rather than failing, so the total may cover only the
        // internal directory.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 删除内部和外部缓存目录下的所有文件 (目录本身保留)
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
            // A directory returns true without being deleted. The cache roots and any
            // subdirectories survive, emptied of files.
            return true;
        }
        // Plain files are deleted here. A failed delete returns false, but the recursive callers
        // ignore the result, so clearing reports nothing.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as 0K. For example, 1536 bytes is 1.5 KB and prints as
        // "1.50KB", while 3,355,443 bytes is about 3.19999 MB and rounds to "3.20MB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // setScale(2) always prints two decimals, so exactly 2 KB shows as "2.00KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
