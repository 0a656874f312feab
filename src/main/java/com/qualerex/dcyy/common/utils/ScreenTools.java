/*
 * Lazily created singleton converting dp to pixels and reporting screen width from the application
 * context's display metrics.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenTools {

    private static ScreenTools mScreenTools;
    private Context context;

    private ScreenTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenTools instance(Context context) {
        if (mScreenTools == null) {
            mScreenTools = new ScreenTools(context);
        }
        return mScreenTools;
    }

    /**
     * dp 转 px，四舍五入
     */
    public int dip2px(int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.
        return (int) (dip * density + 0.5f);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
