/*
 * String route paths for the online design detail page, its test page and a drawing test page.
 */
package com.lorvelia.supreme.sdk.designonline.route;

/**
 * 路由地址定义
 */
public class RoutePath {
    public static final String onlineDesignDetail = "/onlineDesign/detail";

    public static final String onlineDesignDetailTest = "/onlineDesign/detail/tests";
    /**
     * 测试页面的路由地址
     */
    public static final String drawingTestFragment = "/onlineDesign/drawing/test";
}
