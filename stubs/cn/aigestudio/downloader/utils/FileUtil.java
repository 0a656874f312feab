/*
 * Stand-in for AigeStudio's MultiThreadDownloader (cn.aigestudio.downloader), which no registry
 * serves: only what the app uses. Storage helpers.
 */
package cn.aigestudio.downloader.utils;

import android.os.Environment;

import java.util.Locale;

public final class FileUtil {

    private FileUtil() {
    }

    /** Whether external storage is mounted for reading and writing. */
    public static boolean isExternalStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free space on external storage, in MB. */
    public static long getAvailaleSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / 1024 / 1024;
    }

    /** A size for people: 512 → "512B", 1536 → "1.50K", then M and G. */
    public static String FormetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fG", size / (1024.0 * 1024 * 1024));
    }
}
