/*
 * Throttles repeated actions. A check passes, and records the current time, only when more than
 * its window has passed since the last passed check; otherwise it fails and leaves the stored time
 * alone. Three fixed slots and a map of named groups keep separate times, and since stored times
 * start at 0, the first check in any slot or group passes.
 */
package com.lorvelia.im.utils;

import java.util.HashMap;

/**
 * 点击Help类
 */

public class TDoubleClickHelper {
    private static final int CLICK_DELAY = 500;
    private static final HashMap<String, Object> sTimeGroup = new HashMap<>();
    private static long mLastClickTime;
    private static long mLastClickTime2;
    private static long mLastClickTime3;

    @Deprecated
    public static boolean clickIntercept() {
        long curTime = System.currentTimeMillis();
        // Math.abs lets a check pass even after the clock is set back by more than the window.
        boolean result = CLICK_DELAY < Math.abs(curTime - mLastClickTime);
        if (result) {
            mLastClickTime = curTime;
        }
        return result;
    }

    public static boolean homeResumeIntercept() {
        long curTime = System.currentTimeMillis();
        boolean result = CLICK_DELAY < Math.abs(curTime - mLastClickTime2);
        if (result) {
            mLastClickTime2 = curTime;
        }
        return result;
    }

    public static boolean pointReportIntercept() {
        long curTime = System.currentTimeMillis();
        boolean result = 100 < Math.abs(curTime - mLastClickTime3);
        if (result) {
            mLastClickTime3 = curTime;
        }
        return result;
    }

    public static boolean intercept(String group, long delay) {
        Object val = sTimeGroup.get(group);
        // An unseen group counts as last clicked at time 0. With delay 500 and a stored 1000, a
        // check at 1400 gives 400 and fails; a check at 1600 passes and stores 1600.
        long lastClickTime = 0;
        if (null != val) {
            lastClickTime = (long) val;
        }
        long curTime = System.currentTimeMillis();
        boolean result = delay < Math.abs(curTime - lastClickTime);
        if (result) {
            sTimeGroup.put(group, curTime);
        }
        return result;
    }

    public static boolean intercept(String group) {
        return intercept(group, CLICK_DELAY);
    }

}
