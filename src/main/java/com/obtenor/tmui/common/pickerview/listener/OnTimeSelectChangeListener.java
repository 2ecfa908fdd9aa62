/*
 * Receives the date each time a time picker's selection changes.
 */
package com.obtenor.tmui.common.pickerview.listener;

import java.util.Date;

/**
 * 选择监听器
 * <p>
 *
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
