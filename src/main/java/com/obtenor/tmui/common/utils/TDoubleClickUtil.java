/*
 * Drops repeated clicks per mark by remembering, in a static map, the time of the last click that
 * was let through.
 */
package com.obtenor.tmui.common.utils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TDoubleClickUtil {

    private static final int CLICK_DELAY = 500;
    private static final HashMap<String, Object> sTimeGroup = new HashMap<>();

    /**
     * 判断是否是双击，双击则拦截
     *
     * @param mark 标记，用来区分一连串不同事件的点击，常用参数可以使用布局控件的名字
     * @param interceptionGap 拦截的间隔，即：超过这个时间点击则不拦截，否则拦截
     * @return true, 超过间隔点击事件则不拦截
     */
    public static boolean intercept(String mark, long interceptionGap) {

        // Example with a gap of 500 ms: after an accepted click at 1000, a click at 1300 differs
        // by 300, so it returns false and 1000 is kept. A click at 1600 then differs by 600,
        // returns true and stores 1600. A mark seen for the first time compares against 0, so it
        // passes.
        AtomicBoolean isClick = new AtomicBoolean(true);

        final Object object = sTimeGroup.get(mark);
        long lastClickTime = object == null ? 0 : (long) object;
        long currentClickTime = System.currentTimeMillis();

        if (interceptionGap >= Math.abs(currentClickTime - lastClickTime)) {
            isClick.set(false);
        }
        else {
            isClick.set(true);
        }

        if (isClick.get()) {
            sTimeGroup.put(mark, currentClickTime);
        }

        return isClick.get();
    }

    /**
     *
     * 判断是否是双击，双击时会拦截
     *
     * @param mark 标记，用来区分一连串不同事件的点击，常用参数可以使用布局控件的名字
     * @return true, 点击有效
     */
    public static boolean intercept(String mark) {
        return intercept(mark, CLICK_DELAY);
    }

}
