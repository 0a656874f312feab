/*
 * Collects small stateless helpers used across the app: mobile and email format checks, MD5 hex
 * digests, soft keyboard and connectivity calls on system services, URL and Fresco helpers, a
 * weighted length limit for text fields, compact number formatting, bearing normalisation and the
 * app's version name. The text filter and length share one private weight function, so a count
 * shown to the user matches what the filter enforces.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class JBHUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        // Email is trimmed before matching while isMobile matches the raw string, so a mobile
        // number with surrounding spaces fails.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * MD5，32 位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending, and %02x pads to two
                // digits, giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showSoftInputKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 视频地址中的文件名，例如 "http://host/v/a.mp4?t=1" -> "a.mp4"
     */
    public static String getVideoFileNameFromUrl(String url) {
        String path = url;
        // The query is cut before the fragment; with no slash left, lastIndexOf gives -1 and the
        // whole remaining string is returned.
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Fresco 显示网络图片；地址为空时清除图片（显示占位图）
     */
    public static void setFrescoUri(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageURI(null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 输入长度限制：英文、数字等 ASCII 字符算 1，中文等其他字符算 2，合计不超过 maxLength，超出的部分不输入
     */
    public static InputFilter getTextFilter(final int maxLength) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // room is the weight left after the text kept on both sides of the replaced range
                // dest[dstart, dend). Example: maxLength 10, dest "abc" with the cursor at the
                // end, typing four Chinese characters: room 7, three characters cost 6, the fourth
                // costs 2 > 1, so only the first three are kept.
                int room = maxLength - weight(dest, 0, dstart) - weight(dest, dend, dest.length());
                int i = start;
                while (i < end) {
                    int w = weight(source, i, i + 1);
                    if (w > room) {
                        break;
                    }
                    room -= w;
                    i++;
                }
                if (i == end) {
                    // Returning null tells the framework to accept the source unchanged.
                    return null;
                }
                // 不把一个代理对（emoji 等）拆开
                if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
                    // Each surrogate half weighs 2, so an emoji counts 4; stepping back drops a
                    // high half that would be left alone at the cut.
                    i--;
                }
                return source.subSequence(start, i);
            }
        };
    }

    /**
     * 按 getTextFilter 的算法计的长度: ASCII 字符算 1，中文等其他字符算 2
     */
    public static int length(String text) {
        return text == null ? 0 : weight(text, 0, text.length());
    }

    private static int weight(CharSequence s, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }

    /**
     * 大数字缩写显示: 999 -> "999", 12345 -> "12.3K", 2500000 -> "2.5M"
     */
    public static String getFormatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        double value = number < 1000000 ? number / 1000.0 : number / 1000000.0;
        // floor truncates rather than rounds, so 999999 gives 999.9K instead of 1000.0K; 1000
        // gives "1.0", trimmed to 1K. Locale.US keeps the decimal point a dot.
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + (number < 1000000 ? "K" : "M");
    }

    /**
     * 同 getFormatNumber(long); context 用于将来的本地化单位, 可为 null
     */
    public static String getFormatNumber(long number, Context context) {
        return getFormatNumber(number);
    }

    /**
     * 从 from 指向 to 的方位角 (度, 正北为 0, 顺时针 0..360)
     */
    public static double getHeadingBetten(android.location.Location from, android.location.Location to) {
        float bearing = from.bearingTo(to);
        // bearingTo returns -180 to 180 degrees; adding 360 to negatives maps -90 to 270, so the
        // result runs from 0 up to 360.
        return bearing < 0 ? bearing + 360 : bearing;
    }

    /**
     * 本应用的版本名 (清单的 versionName), 取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
