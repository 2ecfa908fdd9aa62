package com.obtenor.tmui.common.pickerview.listener;

/**
 * 给控件设计的dismiss回调监听器
 * <p>
 *
 */
public interface OnDismissListener {
    /**
     * PickerView或者TimePickerView被dismiss后的回调方法
     *
     * @param o
     */
    void onDismiss(Object o);
}
