package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DisplayUtils {

    /**
     * dp 转为 px, 四舍五入(负值同样按绝对值舍入)
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }
}
