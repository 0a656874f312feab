/*
 * Turns durations in seconds and server timestamps into display strings. Each date method first
 * runs the text through parse, returns the original text (or an empty string for null) when it
 * cannot be parsed, and then picks a form by comparing with the device clock: elapsed milliseconds
 * for the just now, minutes and hours forms, calendar days from daysBefore for today, yesterday
 * and n days ago, and the calendar year for how much of the date to show. Parsing and formatting
 * use the device's default time zone.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qualerex.dcyy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时长与服务器时间(如 2016-05-01 08:00:00)的显示格式
 */
public class JBHTimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** 服务器时间可能的格式, 依次尝试 */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 秒数转为 mm:ss, 一小时及以上为 HH:mm:ss。负数按 0 处理。
     * 例: 75 -> 01:15, 3725 -> 01:02:05
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // Example 3725: hour 1, minute 125 / 60 = 2, second 5. Hours are not capped, so 360000
        // seconds gives 100:00:00.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * 动态/评论时间: 今天显示 HH:mm, 今年显示 MM-dd HH:mm, 更早显示 yyyy-MM-dd HH:mm
     */
    public static String getDateValue(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (isSameDay(now, then)) {
            return format("HH:mm", date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * 视频发布时间: 今天、昨天、n 天前(一周内), 更早显示 yyyy-MM-dd
     */
    public static String getVideoDateValue(Context context, String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A date later than today gives a negative count and is also shown as today.
        int days = daysBefore(date);
        if (days <= 0) {
            return context.getString(R.string.time_today);
        } else if (days == 1) {
            return context.getString(R.string.time_yesterday);
        } else if (days < 7) {
            return context.getString(R.string.time_days_ago, days);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * 视频评论时间: 刚刚、n 分钟前、n 小时前(24 小时内), 更早按 getVideoDateValue
     */
    public static String getVideoDateValue2(Context context, String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A timestamp in the future gives a negative diff and is shown as just now.
        if (diff < MINUTE) {
            return context.getString(R.string.time_just_now);
        } else if (diff < HOUR) {
            return context.getString(R.string.time_minutes_ago, (int) (diff / MINUTE));
        } else if (diff < 24 * HOUR) {
            return context.getString(R.string.time_hours_ago, (int) (diff / HOUR));
        }
        // From 24 hours on the calendar-day rules take over, so a time 30 hours ago reads as
        // yesterday or as 2 days ago depending on the hour.
        return getVideoDateValue(context, time);
    }

    /**
     * 气球时间: 刚刚、n 分钟前(一小时内), 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd
     */
    public static String getBalloonDateValue(Context context, String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return context.getString(R.string.time_just_now);
        } else if (diff < HOUR) {
            return context.getString(R.string.time_minutes_ago, (int) (diff / MINUTE));
        }
        // A date later than today has a negative day count and falls through to the year check
        // below.
        int days = daysBefore(date);
        if (days == 0) {
            return context.getString(R.string.time_today) + " " + format("HH:mm", date);
        } else if (days == 1) {
            return context.getString(R.string.time_yesterday) + " " + format("HH:mm", date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * 解析服务器时间, 'T' 分隔的形式也接受; 无法解析时返回 null
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim().replace('T', ' ');
        // Patterns run longest first because SimpleDateFormat.parse ignores trailing text, so a
        // shorter pattern would accept a full timestamp and drop its time. Non-lenient parsing
        // rejects values such as month 13, and a new formatter per call is used because
        // SimpleDateFormat is not thread-safe.
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
                df.setLenient(false);
                return df.parse(value);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * 按日历日计算 date 距今天几天(今天为 0, 昨天为 1, 将来为负)
     */
    private static int daysBefore(Date date) {
        Calendar today = Calendar.getInstance();
        clearTime(today);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        clearTime(then);
        // Both calendars sit at midnight, so 23:59 yesterday against 00:01 today is 1 day.
        // Example: across a spring-forward day the gap is 23 hours, and 23 / 24 rounds to 1.
        long diff = today.getTimeInMillis() - then.getTimeInMillis();
        // 夏令时切换的日子不足 24 小时, 四舍五入到整天
        return (int) Math.round(diff / (24.0 * HOUR));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Compares year and day of year, so the same date in another year is not the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
