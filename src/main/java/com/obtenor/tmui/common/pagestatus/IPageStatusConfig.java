package com.obtenor.tmui.common.pagestatus;

import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NET_ERROR;
import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NO_NETWORK;

import android.view.View;

public interface IPageStatusConfig {
    /**
     * 是否需要PageStatus功能开启
     *
     * @return true 需要 false 不需要
     */
    default boolean pageStatusEnable() {
        return true;
    }

    /**
     * 空数据、网络错误、没有网络状态下页面点击事件设置，默认可以点击
     *
     * @return true : 可以点击，false : 不可点击。
     */
    default boolean pageStatusClickEnable() {
        return true;
    }

    /**
     * 创建PageStatusConfig对象
     *
     * @return config
     */
    default PageStatusConfig onCreatePageStatusConfig() {
        return null;
    }

    /**
     * 获取需要变换PageStatus的根视图
     */
    default View getPageStatusRootView() {
        return null;
    }

    /**
     * 判断当前状态是否需要重新加载数据
     *
     * @param pageStatus 当前状态
     * @return true 需要，false 不需要
     */
    default boolean isRetryStatus(int pageStatus) {
        return pageStatus == PAGESTATUS_NET_ERROR || pageStatus == PAGESTATUS_NO_NETWORK;
    }
}
