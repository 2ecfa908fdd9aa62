/*
 * Checks TSDKTimeUtils day boundaries, relative-time labels and whole-unit spans against the
 * device's local calendar. dayAt builds exact local times relative to today, so each case falls on
 * a known side of midnight.
 */
package com.lorvelia.supreme.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TSDKTimeUtilsTest {

    /**
     * Returns the epoch millis of today plus offsetDays at hour:minute local time, with seconds
     * and millis zeroed. The day is added before the time is set, so the result is that calendar
     * day's wall-clock time.
     */
    private static long dayAt(int offsetDays, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void isTodayHoldsOnlyBetweenMidnights() {
        assertTrue(TSDKTimeUtils.isToday(System.currentTimeMillis()));
        assertTrue(TSDKTimeUtils.isToday(dayAt(0, 0, 0)));
        // One millisecond before today's midnight already falls on yesterday.
        assertFalse(TSDKTimeUtils.isToday(dayAt(0, 0, 0) - 1));
        // The next midnight starts tomorrow, so today's upper bound is exclusive.
        assertFalse(TSDKTimeUtils.isToday(dayAt(1, 0, 0)));
        // Never-stored times read back as 0
        assertFalse(TSDKTimeUtils.isToday(0));
    }

    @Test
    public void friendlySpanGrowsFromSecondsToDates() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TSDKTimeUtils.getFriendlyTimeSpanByNow(now));
        // A span of 30.5 seconds is truncated to 30 whole seconds in the label.
        assertEquals("30秒前", TSDKTimeUtils.getFriendlyTimeSpanByNow(now - 30_500));
        // Five minutes and 100 ms back reads as 5 minutes, with part minutes dropped.
        assertEquals("5分钟前", TSDKTimeUtils.getFriendlyTimeSpanByNow(now - 5 * 60_000 - 100));
        // Yesterday at 12:30 gets the yesterday prefix followed by its HH:mm time.
        assertEquals("昨天12:30", TSDKTimeUtils.getFriendlyTimeSpanByNow(dayAt(-1, 12, 30)));
        long older = dayAt(-3, 8, 0);
        // Three days back shows only the date; %tF formats it as yyyy-MM-dd.
        assertEquals(String.format("%tF", older), TSDKTimeUtils.getFriendlyTimeSpanByNow(older));
        long future = dayAt(2, 9, 5);
        // A time two days ahead shows its date followed by its HH:mm time.
        assertEquals(String.format("%tF 09:05", future), TSDKTimeUtils.getFriendlyTimeSpanByNow(future));
    }

    @Test
    public void timeSpanIsWholeUnitsEitherWay() {
        // 13,500 − 10,000 = 3,500 ms, and 3,500 / 1,000 truncates to 3. Swapping the arguments
        // gives the same 3, so the span is absolute.
        assertEquals(3, TSDKTimeUtils.getTimeSpan(13_500, 10_000, 1000));
        assertEquals(3, TSDKTimeUtils.getTimeSpan(10_000, 13_500, 1000));
        // 150,000 ms is 2.5 minutes, which truncates to 2.
        assertEquals(2, TSDKTimeUtils.getTimeSpan(150_000, 0, 60_000));
    }
}
