package com.obtenor.tmui.common.pickerview.listener;

/**
 * 给控件设计的时间改变回调
 * <p>
 *
 */
public interface ISelectTimeCallback {
    /**
     * 当时间改变时回调该方法
     */
    void onTimeSelectChanged();
}
