/*
 * Static helpers for the chat and friend screens. They keep one shared Toast and one shared
 * progress dialog, and each new one replaces the old rather than stacking on it. They also turn
 * Chinese characters into their pinyin first letters through HanziToPinyin3, and count text width
 * with non-ASCII characters weighing 2. The two static fields hold the live Toast and dialog
 * across all callers, and each show call cancels or dismisses the previous one before creating its
 * own.
 */
package com.qualerex.dcyy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.View.ACProgressLite.ACProgressConstant;
import com.qualerex.dcyy.ui.View.ACProgressLite.ACProgressFlower;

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
        // The application context is stored rather than the caller's, so the static Toast does not
        // keep an Activity reachable.
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    /**
     * 短时提示, 同样替换正在显示的旧提示
     */
    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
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
            // When the lookup gives no token, or a token with an empty target, the character
            // itself is appended unchanged.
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

    /**
     * 收起正在显示的提示
     */
    public static void cancelT() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private static ACProgressFlower mProgressDialog;

    /**
     * 全局唯一的进度框，新的替换旧的
     */
    public static void showProgressDialog(Activity activity, String message) {
        // Runs before the activity check, so a finishing activity still gets the old dialog closed
        // while no new one is shown.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mProgressDialog = new ACProgressFlower.Builder(activity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .text(message)
                .build();
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // 所在的页面已经关闭
            }
            // Cleared even when dismiss threw, so the next show or dismiss starts from no dialog.
            mProgressDialog = null;
        }
    }

    /**
     * 字数：汉字等非 ASCII 字符算 2，其余算 1，例如 "ab中" -> 4
     */
    public static int getCount(String str) {
        // str must not be null; the loop calls length() on it directly.
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /**
     * 字数不超过 max 的最长前缀的长度（按 getCount 计数），例如 ("ab中文", 4) -> 3
     */
    public static int getMaxLengthByCharacter(String str, int max) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
            // Trace ("a中", 2): the count reaches 1 at index 0, then 3 at index 1, which exceeds 2,
            // so 1 is returned. With max 0 and a non-empty string, 0 is returned.
            if (count > max) {
                return i;
            }
        }
        return str.length();
    }
}
