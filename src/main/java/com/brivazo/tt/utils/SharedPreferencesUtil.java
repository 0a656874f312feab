/*
 * Stores string settings in one private preferences file, always opened through the application
 * context so any Context the caller passes works the same way.
 */
package com.brivazo.tt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天模块的简单键值设置 (如会话背景图路径)
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "tt_config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes to disk synchronously and blocks the calling thread until the file is
        // saved; its boolean result is dropped.
        sp(context).edit().putString(key, value).commit();
    }
}
