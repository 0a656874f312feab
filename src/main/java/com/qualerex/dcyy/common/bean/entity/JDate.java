/*
 * Turns a date string into year, month and day, and compares instances by calendar day. Because
 * equals and hashCode use the same three fields, JDate can serve as a map key for grouping by day.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.Calendar;

/**
 * 动态的发布日期 (年月日), 由服务器的日期字符串 "yyyy-MM-dd..." 得到
 */
public class JDate extends BaseBean {
    private int year;
    private int month;
    private int day;

    /**
     * 只取前面的 "yyyy-MM-dd"; 时间部分 (空格或 T 之后) 忽略
     */
    public JDate(String date) {
        // The string is trimmed and cut at the first space or T, and the date part is split on -
        // or /, so "yyyy-MM-dd HH:mm" gives three numeric parts and leading zeros disappear on
        // parsing. A null string throws NullPointerException, fewer than three parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] parts = date.trim().split("[ T]")[0].split("[-/]");
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
        day = Integer.parseInt(parts[2]);
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added to match the 1-based parsed month.
        return year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1
                && day == now.get(Calendar.DAY_OF_MONTH);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    /**
     * 同一天即相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JDate)) return false;
        JDate other = (JDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the day as one number, year*10000 + month*100 + day; for example, month 12 and day
        // 31 add 1231 to year*10000, so equal dates always give equal hashes.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // No zero padding: month 3 and day 7 print as "-3-7".
        return year + "-" + month + "-" + day;
    }
}
