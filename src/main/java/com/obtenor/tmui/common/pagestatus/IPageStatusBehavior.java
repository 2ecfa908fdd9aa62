/*
 * Named shortcuts for switching a page between its standard states, each a one-line call to
 * showCustomStatusView with a constant from PageStatusConstants. Implementers supply only
 * showCustomStatusView, which IPageStatus forwards to the page's status manager, and custom codes
 * from PageStatusConfig.generateStatusCode can be passed to it directly.
 */
package com.obtenor.tmui.common.pagestatus;

import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_EMPTY;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_LOADING;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_LOADING_TRANSLUCENT;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NET_ERROR;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NORMAL;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NO_NETWORK;

public interface IPageStatusBehavior {
    /**
     * 显示空数据的界面
     */
    default void showEmptyView() {
        showCustomStatusView(PAGESTATUS_EMPTY);
    }

    /**
     * 显示正常视图
     */
    default void showNormalView() {
        showCustomStatusView(PAGESTATUS_NORMAL);
    }

    /**
     * 显示loading界面
     */
    default void showLoadView() {
        showCustomStatusView(PAGESTATUS_LOADING);
    }

    /**
     * 显示透明的loading界面
     */
    default void showTransLoadView() {
        showCustomStatusView(PAGESTATUS_LOADING_TRANSLUCENT);
    }

    /*
     * 隐藏loading界面
     */
    default void hideLoadView() {
        // There is no separate hide step: leaving loading means switching to the normal status, so
        // this has the same effect as showNormalView and also replaces an empty or error view if
        // one is showing.
        showCustomStatusView(PAGESTATUS_NORMAL);
    }

    /**
     * 显示网络错误的界面
     */
    default void showNetErrorView() {
        showCustomStatusView(PAGESTATUS_NET_ERROR);
    }

    /**
     * 显示没有网络的界面
     */
    default void showNoNetErrorView() {
        showCustomStatusView(PAGESTATUS_NO_NETWORK);
    }

    /**
     * 显示自定义的page status页面
     */
    void showCustomStatusView(int pageStatus);
}
