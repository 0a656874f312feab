package com.qualerex.dcyy.utils;

import android.content.Context;
import android.widget.Toast;

import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;

import java.util.ArrayList;

/**
 * 聊天、好友模块用到的工具
 */
public class IMUtils {

    private static Toast mToast;

    /**
     * 复用同一个 Toast，新提示替换正在显示的旧提示
     */
    public static void showToast(Context context, CharSequence msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    /**
     * 每个字的首字母，汉字取拼音首字母，例如 "张三abc" -> "ZSabc"
     */
    public static String getFirstLetter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String one = String.valueOf(c);
            ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance().get(one);
            if (tokens.size() > 0 && tokens.get(0).target.length() > 0) {
                sb.append(tokens.get(0).target.charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 是否为手机号（规则同 JBHUtils.isMobile）
     */
    public static boolean isMobileNO(String mobiles) {
        return JBHUtils.isMobile(mobiles);
    }
}
