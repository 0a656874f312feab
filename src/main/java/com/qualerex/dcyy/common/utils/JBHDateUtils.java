/*
 * Formats the current device time as text in two patterns. Each call uses a new SimpleDateFormat
 * in the device's default time zone, with Locale.US so the digits are ASCII.
 */
package com.qualerex.dcyy.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的字符串形式
 */
public class JBHDateUtils {

    /** 当前日期, 如 2016-05-01 */
    public static String getCurrentDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** 当前时间, 与服务器时间同格式, 如 2016-05-01 08:00:00 */
    public static String getCurrentDateStr2() {
        // HH is the 24-hour clock, so 8 p.m. prints as 20:00:00 rather than 08:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
