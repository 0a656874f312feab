/*
 * Formats session and message timestamps relative to the device's current day, using the default
 * time zone and locale.
 */
package com.brivazo.tt.utils;

import android.content.Context;

import com.qualerex.dcyy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话、消息的时间显示
 */
public class DateUtil {

    /**
     * timeSeconds 为秒数. 今天: "HH:mm"; 昨天: "Yesterday"; 今年: "MM-dd"; 更早: "yyyy-MM-dd".
     * 0 (没有时间) 返回空串
     */
    public static String getSessionTime(Context context, int timeSeconds) {
        // Negative values are treated like 0.
        if (timeSeconds <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        // The 1000L keeps the multiplication in long; int seconds times 1000 would overflow past
        // about 24 days.
        then.setTimeInMillis(timeSeconds * 1000L);
        Calendar now = Calendar.getInstance();
        Date date = then.getTime();
        if (sameDay(then, now)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        Calendar yesterday = (Calendar) now.clone();
        // Stepping DAY_OF_YEAR back rolls across year boundaries, so on 1 January "yesterday" is
        // 31 December of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, yesterday)) {
            return context.getString(R.string.tt_yesterday);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Two times fall on the same calendar day when both the year and the day-of-year are equal.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
