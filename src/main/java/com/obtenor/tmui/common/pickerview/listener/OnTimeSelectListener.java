/*
 * Confirm callbacks for time pickers, in a Date form or a long form; both default to doing
 * nothing.
 */
package com.obtenor.tmui.common.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择后的回调监听
 * <p>
 *
 */
public interface OnTimeSelectListener {
    default void onTimeSelect(Date date, View v){}

    default void onTimeSelect(long times, View v){}

}
