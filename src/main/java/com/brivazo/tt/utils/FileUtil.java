/*
 * Checks whether a regular file with the given name exists in a folder; a folder of that name, or
 * a null argument, yields false.
 */
package com.brivazo.tt.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 目录 dir 下是否已有名为 fileName 的文件
     */
    public static boolean isFileExist(String fileName, String dir) {
        if (fileName == null || dir == null) {
            return false;
        }
        File file = new File(dir, fileName);
        return file.isFile();
    }
}
