package com.obtenor.tmui.common.pickerview.listener;

import android.view.View;

/**
 * 确定选择后的监听器
 * <p>
 *
 */
public interface OnOptionsSelectListener {
    /**
     * 选择后，当PickerView或者OptionsPickerView消失前会的回调方法
     *
     * @param options 每个列表正在停留的item
     * @param v       显示当前SelectOptions的View
     */
    void onOptionsSelect(int[] options, View v);

    /**
     * Variant that also receives each column's displayed text. The default does nothing, so
     * implementers may override either form.
     */
    default void onOptionsSelect(int[] options, String[] optionValues){};
}
