/*
 * Process-wide page-status defaults: a static block fills one PageStatusConfig with the library's
 * layouts, images and tip texts, and init layers an app config over it. A global click listener is
 * kept alongside, and both are plain static fields read back through the getters.
 */
package com.obtenor.tmui.common.pagestatus;

import com.obtenor.tmui.common.R;

public final class PageStatusInit {
    private static OnGlobalPageClickListener sGlobalPageClickListener;
    private static PageStatusConfig sPageStatusConfig;

    static {
        sPageStatusConfig = new PageStatusConfig();
        sPageStatusConfig.setLayoutLoading(R.layout.tmui_common_page_loading);
        sPageStatusConfig.setLayoutLoadingTranslucent(R.layout.tmui_common_page_loading_transparent);
        // Empty, no-network and net-error share one multi-status layout and differ only by the
        // image and tips set below.
        sPageStatusConfig.setLayoutEmpty(R.layout.tmui_common_page_multi_status);
        sPageStatusConfig.setLayoutNoNetwork(R.layout.tmui_common_page_multi_status);
        sPageStatusConfig.setLayoutNetError(R.layout.tmui_common_page_multi_status);

        sPageStatusConfig.setEmptyImage(R.drawable.tmui_base_icon_no_data);
        sPageStatusConfig.setEmptyDataTip("这里空空如也");
        sPageStatusConfig.setEmptyDataSubTip("去其它地方逛逛吧");

        sPageStatusConfig.setNoNetworkImage(R.drawable.tmui_base_icon_no_internet);
        sPageStatusConfig.setNoNetworkTip("网络正在开小差");
        sPageStatusConfig.setNoNetworkSubTip("点击屏幕刷新一下吧");

        sPageStatusConfig.setNetErrorImage(R.drawable.tmui_base_icon_no_data);
        sPageStatusConfig.setNetErrorTip("服务器开小差了");
        sPageStatusConfig.setNetErrorSubTip("请稍后再重试");
    }

    public static void init(PageStatusConfig pageStatusConfig) {
        // merge edits the existing object and returns it, so references already taken from
        // getGlobalPageStatusConfig see the change; a null argument keeps the defaults, and with
        // repeated calls the later one wins for each value it sets.
        sPageStatusConfig = sPageStatusConfig.merge(pageStatusConfig);
    }

    /**
     * 设置页面全局的点击事件
     */
    public static void setGlobalPageClickListener(OnGlobalPageClickListener globalPageClickListener) {
        sGlobalPageClickListener = globalPageClickListener;
    }

    /**
     * 获取全局的点击事件
     */
    public static OnGlobalPageClickListener getGlobalPageClickListener() {
        return sGlobalPageClickListener;
    }

    /**
     * Returns the shared instance, not a copy; the copy constructor gives a separate one.
     */
    public static PageStatusConfig getGlobalPageStatusConfig() {
        return sPageStatusConfig;
    }

}
