/*
 * Logs to Logcat under tag "jbh"; s + "" turns a null argument into the text "null".
 */
package com.qualerex.dcyy.common.utils;

import android.util.Log;

public class JLog {
    public static final String TAG = "jbh";

    public static void e(Object s) {
        Log.e(TAG, s + "");
    }

    public static void d(Object s) {
        Log.d(TAG, s + "");
    }
}
