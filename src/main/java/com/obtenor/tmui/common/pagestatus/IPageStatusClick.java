/*
 * Click hooks for page-status views, all with default bodies so an implementer overrides only
 * those it needs; the void hooks do nothing by default.
 */
package com.obtenor.tmui.common.pagestatus;

import android.view.View;

public interface IPageStatusClick {

    /**
     * 空数据界面点击事件
     */
    default void onEmptyViewClick() {
    }

    /**
     * 网络异常界面点击事件
     */
    default void onNetErrorViewClick() {
    }

    /**
     * 没有网络界面点击事件
     */
    default void onNoNetErrorViewClick() {
    }

    /**
     * 自定义View界面的点击事件
     */
    default void onCustomStatusViewClick(int pageStatus) {

    }

    /**
     * 页面状态点击事件
     */
    default boolean onRetryStatusClick(int pageStatus) {
        // Defaults to false, as onStatusPageClick below does.
        return false;
    }

    /**
     * 页面状态点击事件
     *
     * @return true = 拦截 false = 不拦截
     */
    default boolean onStatusPageClick(int pageStatus, View view) {
        return false;
    }
}
