/*
 * Change callbacks for linked option columns; the overload with values does nothing unless
 * overridden.
 */
package com.obtenor.tmui.common.pickerview.listener;

/**
 * 联动的变化监听器
 * <p>
 *
 */
public interface OnOptionsSelectChangeListener {
    /**
     * 选择在联动的情况下，联动区域的其他列表改变后的回调
     *
     * @param options 每个列表正在停留的item
     */
    void onOptionsSelectChanged(int[] options);

    default void onOptionsSelectChanged(int[] options, String[] optionValues){};
}
