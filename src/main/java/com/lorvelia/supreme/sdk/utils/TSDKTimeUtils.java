/*
 * Formats and compares epoch-millisecond times against the current clock. getDayStart builds the
 * midnight boundaries in the default zone that isToday and the today and yesterday labels use.
 */
package com.lorvelia.supreme.sdk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times are epoch milliseconds; days are those of the default time zone.
 */
public final class TSDKTimeUtils {

    /**
     * Units in milliseconds.
     */
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;

    private TSDKTimeUtils() {
    }

    public static boolean isToday(long millis) {
        // Half-open range from today's midnight up to, but not including, tomorrow's midnight.
        return millis >= getDayStart(0) && millis < getDayStart(1);
    }

    /**
     * 友好的时间跨度：
     * 不到 1 秒为“刚刚”，不到 1 分钟为“N秒前”，不到 1 小时为“N分钟前”，
     * 今天为“今天HH:mm”，昨天为“昨天HH:mm”，更早为“yyyy-MM-dd”，将来的时间为“yyyy-MM-dd HH:mm”。
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long span = System.currentTimeMillis() - millis;
        // A negative span means the time lies in the future.
        if (span < 0) {
            return date2String(new Date(millis), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
        }
        if (span < SECOND) {
            return "刚刚";
        }
        if (span < MINUTE) {
            // Integer division truncates: a span of 59,999 ms gives 59秒前.
            return (span / SECOND) + "秒前";
        }
        if (span < HOUR) {
            return (span / MINUTE) + "分钟前";
        }
        String time = date2String(new Date(millis), new SimpleDateFormat("HH:mm", Locale.getDefault()));
        // Reached only for spans of an hour or more. Example: at 00:30, 23:50 yesterday is 40
        // minutes back and shows 40分钟前, not 昨天.
        if (millis >= getDayStart(0)) {
            return "今天" + time;
        }
        if (millis >= getDayStart(-1)) {
            return "昨天" + time;
        }
        return date2String(new Date(millis), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * 两个时间之差的绝对值，以 unit 毫秒为单位（如 1000 为秒），不足一个单位的部分舍去
     */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        // Integer division drops any partial unit: 1000 and 3500 with unit 1000 give 2. A unit of
        // 0 makes the division throw ArithmeticException.
        return Math.abs(millis1 - millis2) / unit;
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * Start of the day that is offsetDays from today.
     */
    private static long getDayStart(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        // The day is shifted before the time fields are cleared, and Calendar rolls months and
        // years. Example: -1 on January 1 gives December 31 of the previous year.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
