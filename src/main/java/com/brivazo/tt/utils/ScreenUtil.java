/*
 * Reads screen size and density from the application's display metrics. One cached instance,
 * created on the first call, serves all callers.
 */
package com.brivazo.tt.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高与 dp 换算
 */
public class ScreenUtil {

    private static ScreenUtil instance;
    private Context context;

    private ScreenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenUtil instance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    /**
     * The metrics are read again on each call rather than stored.
     */
    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * dp 转 px, 四舍五入
     */
    public int dip2px(int dip) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dip * metrics().density);
    }
}
