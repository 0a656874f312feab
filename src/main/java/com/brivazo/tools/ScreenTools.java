/*
 * Converts dp values to whole pixels for the chat module. A single, lazily created instance holds
 * only the application context and reads the current display density on every call.
 */
package com.brivazo.tools;

import android.content.Context;

/**
 * 屏幕尺寸换算 (聊天模块)
 */
public class ScreenTools {

    private static ScreenTools mScreenTools;
    private Context context;

    private ScreenTools(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance, and contexts passed on later calls are
     * ignored.
     */
    public static ScreenTools instance(Context context) {
        if (mScreenTools == null) {
            mScreenTools = new ScreenTools(context);
        }
        return mScreenTools;
    }

    /**
     * dp 转 px, 四舍五入; 负值同样换算, 例如 -7dp 在 density 2.0 时为 -14px
     */
    public int dip2px(int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }
}
