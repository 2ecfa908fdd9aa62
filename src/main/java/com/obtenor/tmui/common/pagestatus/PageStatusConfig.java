/*
 * Holds what a page status manager needs for each state: layout ids per built-in status, custom
 * status layouts, tip and subtitle texts, image ids, title colour, back-key flag, top margin and a
 * click listener. Zero ints and null or empty strings count as unset, which lets merge layer one
 * config over another by copying only the values the source sets. The copy constructor is merge
 * applied to a blank object, and generateStatusCode with addCustomStatus registers statuses beyond
 * the built-in six.
 */
package com.obtenor.tmui.common.pagestatus;

import static com.obtenor.tmui.common.pagestatus.PageStatusConstants.PAGESTATUS_NORMAL;

import android.text.TextUtils;
import android.util.SparseIntArray;

public class PageStatusConfig {
    private int layoutNetError;

    private int layoutNoNetwork;

    private int layoutEmpty;

    private int layoutLoading;

    private int layoutLoadingTranslucent;

    /**
     * Last status code handed out; it starts at PAGESTATUS_NORMAL, the highest built-in code, so
     * generated codes land above the built-in ones.
     */
    private int maxStatus = PAGESTATUS_NORMAL;

    private OnPageClickListener onPageClickListener;

    private String netErrorTip;
    private String netErrorSubTip;
    private String noNetworkTip;
    private String noNetworkSubTip;
    private String emptyDataTip;
    private String emptyDataSubTip;
    private String loadingTip;
    private int netErrorImage;
    private int noNetworkImage;
    private int emptyImage;

    private int titleTextColor;

    /**
     * Status code to layout resource id for extra statuses; null until the first addCustomStatus
     * call or until merge copies in a non-empty map.
     */
    private SparseIntArray customStatusLayoutMap;

    private boolean isShowBack;

    /**
     * 给PageStatusLayout设置距离顶部的距离
     */
    private int topMargin;

    public PageStatusConfig() {
    }

    /**
     * Starts from all-unset fields, so the result takes every value the source sets; the listener
     * reference is shared, the custom map is cloned, and a null source yields a blank config.
     */
    public PageStatusConfig(PageStatusConfig pageStatusConfig) {
        merge(pageStatusConfig);
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * 生成PageStatuManager页面状态编码，用于设置不同页面状态的page，决定页面显示内容
     */
    public int generateStatusCode() {
        // Pre-increment: on a fresh config the first call returns 7 and the second 8. The counter
        // belongs to this object, and merge carries it over to the target.
        return ++maxStatus;
    }

    public int getLayoutEmpty() {
        return layoutEmpty;
    }

    /**
     * 设置无数据状态页面，用于提供给PageStatuManager在页面状态值为当前值的时候显示无数据页面。
     *
     * @param layoutEmpty 无数据状态页面
     */
    public void setLayoutEmpty(int layoutEmpty) {
        this.layoutEmpty = layoutEmpty;
    }

    public int getLayoutLoading() {
        return layoutLoading;
    }

    public void setLayoutLoading(int layoutLoading) {
        this.layoutLoading = layoutLoading;
    }

    public int getLayoutNoNetwork() {
        return layoutNoNetwork;
    }

    public void setLayoutNoNetwork(int layoutNoNetwork) {
        this.layoutNoNetwork = layoutNoNetwork;
    }

    public int getLayoutLoadingTranslucent() {
        return layoutLoadingTranslucent;
    }

    /**
     * 设置透明载入页面状态
     *
     * @param layoutLoadingTranslucent 透明载入页面
     */
    public void setLayoutLoadingTranslucent(int layoutLoadingTranslucent) {
        this.layoutLoadingTranslucent = layoutLoadingTranslucent;
    }

    public OnPageClickListener getOnPageClickListener() {
        return onPageClickListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    public String getNetErrorTip() {
        return netErrorTip;
    }

    public void setNetErrorTip(String netErrorTip) {
        this.netErrorTip = netErrorTip;
    }

    public String getEmptyDataTip() {
        return emptyDataTip;
    }

    public void setEmptyDataTip(String emptyDataTip) {
        this.emptyDataTip = emptyDataTip;
    }

    public String getLoadingTip() {
        return loadingTip;
    }

    public void setLoadingTip(String loadingTip) {
        this.loadingTip = loadingTip;
    }

    public String getNetErrorSubTip() {
        return netErrorSubTip;
    }

    public void setNetErrorSubTip(String netErrorSubTip) {
        this.netErrorSubTip = netErrorSubTip;
    }

    public String getNoNetworkSubTip() {
        return noNetworkSubTip;
    }

    public void setNoNetworkSubTip(String noNetworkSubTip) {
        this.noNetworkSubTip = noNetworkSubTip;
    }

    public String getEmptyDataSubTip() {
        return emptyDataSubTip;
    }

    public void setEmptyDataSubTip(String emptyDataSubTip) {
        this.emptyDataSubTip = emptyDataSubTip;
    }

    public int getLayoutNetError() {
        return layoutNetError;
    }

    public void setLayoutNetError(int layoutNetError) {
        this.layoutNetError = layoutNetError;
    }

    public String getNoNetworkTip() {
        return noNetworkTip;
    }

    public void setNoNetworkTip(String noNetworkTip) {
        this.noNetworkTip = noNetworkTip;
    }

    public int getEmptyImage() {
        return emptyImage;
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
    }

    public int getNetErrorImage() {
        return netErrorImage;
    }

    public void setNetErrorImage(int netErrorImage) {
        this.netErrorImage = netErrorImage;
    }

    public int getNoNetworkImage() {
        return noNetworkImage;
    }

    public void setNoNetworkImage(int noNetworkImage) {
        this.noNetworkImage = noNetworkImage;
    }

    /**
     * Creates the map on first use; putting the same status twice keeps only the last layout, and
     * nothing stops a built-in status code from being registered here.
     */
    public void addCustomStatus(int pageStatus, int layoutRid) {
        if (customStatusLayoutMap == null) {
            customStatusLayoutMap = new SparseIntArray();
        }
        customStatusLayoutMap.put(pageStatus, layoutRid);
    }


    /**
     * 是否显示标题栏上的返回键
     */
    public boolean isShowBack() {
        return isShowBack;
    }

    public void setShowBack(boolean showBack) {
        isShowBack = showBack;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Returns the map itself, or null if none was ever added or merged in, so changes made through
     * it affect this config.
     */
    public SparseIntArray getCustomStatusLayoutMap() {
        return customStatusLayoutMap;
    }

    /**
     * Overlays the source onto this object in place and returns this; a null source changes
     * nothing.
     */
    PageStatusConfig merge(PageStatusConfig pageStatusConfig) {
        if (pageStatusConfig == null) {
            return this;
        }

        // Layout ids are copied only when nonzero, so a source that leaves one at 0 keeps this
        // config's layout, such as the library default set in PageStatusInit.
        if (pageStatusConfig.getLayoutNoNetwork() != 0) {
            setLayoutNoNetwork(pageStatusConfig.getLayoutNoNetwork());
        }

        if (pageStatusConfig.getLayoutNetError() != 0) {
            setLayoutNetError(pageStatusConfig.getLayoutNetError());
        }

        if (pageStatusConfig.getLayoutEmpty() != 0) {
            setLayoutEmpty(pageStatusConfig.getLayoutEmpty());
        }

        if (pageStatusConfig.getLayoutLoading() != 0) {
            setLayoutLoading(pageStatusConfig.getLayoutLoading());
        }

        if (pageStatusConfig.getLayoutLoadingTranslucent() != 0) {
            setLayoutLoadingTranslucent(pageStatusConfig.getLayoutLoadingTranslucent());
        }

        // The map is copied, so a later addCustomStatus on either config leaves the other alone.
        // An empty map keeps the existing one.
        if (pageStatusConfig.getCustomStatusLayoutMap() != null && pageStatusConfig.getCustomStatusLayoutMap().size() > 0)
            customStatusLayoutMap = pageStatusConfig.getCustomStatusLayoutMap().clone();

        // Only a non-null listener replaces the current one, so a merge cannot clear it.
        if (pageStatusConfig.getOnPageClickListener() != null) {
            setOnPageClickListener(pageStatusConfig.getOnPageClickListener());
        }

        // TextUtils.isEmpty is true for both null and empty strings, so neither can replace an
        // existing tip.
        if (!TextUtils.isEmpty(pageStatusConfig.getEmptyDataTip())) {
            setEmptyDataTip(pageStatusConfig.getEmptyDataTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getLoadingTip())) {
            setLoadingTip(pageStatusConfig.getLoadingTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getNetErrorTip())) {
            setNetErrorTip(pageStatusConfig.getNetErrorTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getNoNetworkTip())) {
            setNoNetworkTip(pageStatusConfig.getNoNetworkTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getNetErrorSubTip())) {
            setNetErrorSubTip(pageStatusConfig.getNetErrorSubTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getEmptyDataSubTip())) {
            setEmptyDataSubTip(pageStatusConfig.getEmptyDataSubTip());
        }

        if (!TextUtils.isEmpty(pageStatusConfig.getNoNetworkSubTip())) {
            setNoNetworkSubTip(pageStatusConfig.getNoNetworkSubTip());
        }

        // Image ids are copied only when positive, whereas layout ids need only be nonzero.
        if (pageStatusConfig.getNetErrorImage() > 0) {
            setNetErrorImage(pageStatusConfig.getNetErrorImage());
        }

        if (pageStatusConfig.getNoNetworkImage() > 0) {
            setNoNetworkImage(pageStatusConfig.getNoNetworkImage());
        }

        if (pageStatusConfig.getEmptyImage() > 0) {
            setEmptyImage(pageStatusConfig.getEmptyImage());
        }

        // Checked against 0 rather than > 0, so negative values such as 0xFFFFFFFF (-1 as an int)
        // are copied too.
        if (pageStatusConfig.getTitleTextColor() != 0) {
            setTitleTextColor(pageStatusConfig.getTitleTextColor());
        }

        // showBack and topMargin are always copied, so merging a source that never set them resets
        // them; a topMargin of 48 becomes 0.
        setShowBack(pageStatusConfig.isShowBack());

        setTopMargin(pageStatusConfig.getTopMargin());

        // The counter is always taken from the source, even if lower: with this at 9 and the
        // source at 6 the result is 6, and the next generated code is 7.
        this.maxStatus = pageStatusConfig.maxStatus;
        return this;
    }
}
