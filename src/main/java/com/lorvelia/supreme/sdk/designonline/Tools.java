/*
 * Global click throttle: fastClick returns true for a click that comes within 600 ms of the last
 * accepted one. All callers share one static timestamp.
 */
package com.lorvelia.supreme.sdk.designonline;

public class Tools {

    private static long lastTime = 0;

    /**
     * 处理防止快速点击
     *
     * @return 是否快速点击
     */
    public static boolean fastClick() {
        long nowTime = System.currentTimeMillis();
        // Example: a click accepted at 1000 ms, then one at 1400 ms gives 400 < 600, so true, and
        // lastTime stays 1000. A click at 1700 ms gives 700, so false.
        if (nowTime - lastTime < 600) {
            return true;
        }
        lastTime = nowTime;
        return false;
    }
}
