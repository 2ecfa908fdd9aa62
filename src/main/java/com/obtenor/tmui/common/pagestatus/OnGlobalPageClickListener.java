package com.obtenor.tmui.common.pagestatus;

import android.view.View;

/**
 * Adds an optional intercept step ahead of the page click handling.
 */
public interface OnGlobalPageClickListener extends OnPageClickListener {
    /**
     * true：拦截事件，无需后续处理。 false：继续处理后续事件
     * <p>
     * 默认false，不开启拦截。
     *
     * @param status {@link PageStatusConstants#PAGESTATUS_LOADING}
     *               {@link PageStatusConstants#PAGESTATUS_LOADING_TRANSLUCENT}
     *               {@link PageStatusConstants#PAGESTATUS_EMPTY}
     *               {@link PageStatusConstants#PAGESTATUS_NO_NETWORK}
     *               {@link PageStatusConstants#PAGESTATUS_NET_ERROR}
     *               {@link PageStatusConstants#PAGESTATUS_NORMAL}
     */
    default boolean onIntercept(int status, View view) {
        return false;
    }
}
