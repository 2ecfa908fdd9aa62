/*
 * Method-name strings for calls over the Flutter channels; each value must match the name used on
 * the Dart side exactly. Field names and values sometimes differ: showAnnouncement sends
 * "_showNotice", appUpgrade sends "_showUpdateAlert", and callTel and flutterPushPlatform lack the
 * prefix. Names that FlutterHandlerFactory does not register, such as setBadge or
 * showImFromPlatform, get notImplemented when Dart calls them.
 */
package com.lorvelia.renovationcompany.channel;

public class ChannelMethodName {
    /**
     * 获取app信息
     */
    public static final String getAppInfo = "channelMethodName_getAppInfo";
    public static final String getProxy = "channelMethodName_getProxy";
    public static final String setUserInfo = "channelMethodName_setUserInfo";
    public static final String logout = "channelMethodName_logout";
    public static final String noBindPhone = "channelMethodName_noBindPhone";
    /**
     * IM未接收消息数
     */
    public static final String setBadge = "channelMethodName_setBadge";

    public static final String showAnnouncement = "channelMethodName_showNotice";

    public static final String popEventFlutterPage = "channelMethodName_popEventFlutterPage";

    public static final String showImFragment = "channelMethodName_showImFragment";
    public static final String hideImFragment = "channelMethodName_hideImFragment";

    public static final String imMessageRcv = "channelMethodName_imMessageRcv";

    public static final String imMessageTap = "channelMethodName_imMessageTap";

    /**
     * flutter 拨打电话
     */
    public static final String callTel = "call";
    /**
     * flutter 优惠券错误提示
     */
    public static final String ticketErrorFromFlutter = "channelMethodName_ticketErrorFromFlutter";
    /**
     * 复制到剪切板
     */
    public static final String copyToClipboard = "channelMethodName_copyToClipboard";
    public static final String ticketErrorFromPlatform = "channelMethodName_ticketErrorFromPlatform";

    /**
     * 平台初始化
     */
    public static final String platformInit = "channelMethodName_platformInit";
    /**
     * 平台跳转ImPage Native 页
     */
    public static final String showImFromPlatform = "channelMethodName_showImFromPlatform";
    /**
     *　Flutter 跳转原生页（推送）監聽
     */
    public static final String flutterPushPlatform = "flutterPushPlatform";
    /**
     * 平台跳转Flutter 页（推送）监听
     */
    public static final String platformPushFlutter = "channelMethodName_platformPushFlutter";
    /**
     * 更新
     */
    public static final String appUpgrade = "channelMethodName_showUpdateAlert";


}
