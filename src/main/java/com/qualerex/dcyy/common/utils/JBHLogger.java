/*
 * Thin wrapper over android.util.Log whose instances carry a fixed tag, the simple name of the
 * class passed to getLogger, for debug, info and error messages.
 */
package com.qualerex.dcyy.common.utils;

import android.util.Log;

/**
 * 日志工具，按类名作为 tag 输出到 android.util.Log
 */
public class JBHLogger {

    private final String tag;

    private JBHLogger(String tag) {
        this.tag = tag;
    }

    public static JBHLogger getLogger(Class<?> clazz) {
        return new JBHLogger(clazz.getSimpleName());
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
