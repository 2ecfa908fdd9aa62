/*
 * Serializable value object for a retention popup: image, main and sub titles, confirm and close
 * button texts, two URL fields and the popup size. It holds no logic; each field has a getter and
 * setter that store and return the value unchanged.
 */
package com.lorvelia.im.repository.entity.design;

import java.io.Serializable;

/**
 * 挽留窗口对象
 */

public class RetentionWindow implements Serializable {

    /**
     * String fields start as null and stay null until set; nothing here checks them.
     */
    private String imgUrl;
    private String subTitle;
    private String confirmButtonMsg;
    /**
     * Width and height are unchecked ints, so a window whose size was never set reports 0 for
     * both.
     */
    private int width;
    private String closeButtonMsg;
    private String routerUrl;
    private String targetUrl;
    private String mianTitle;
    private int height;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getConfirmButtonMsg() {
        return confirmButtonMsg;
    }

    public void setConfirmButtonMsg(String confirmButtonMsg) {
        this.confirmButtonMsg = confirmButtonMsg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getCloseButtonMsg() {
        return closeButtonMsg;
    }

    public void setCloseButtonMsg(String closeButtonMsg) {
        this.closeButtonMsg = closeButtonMsg;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getMianTitle() {
        return mianTitle;
    }

    public void setMianTitle(String mianTitle) {
        this.mianTitle = mianTitle;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Prints all nine fields in declaration order with strings quoted, so a null string appears as
     * 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "RetentionWindow{" +
                "imgUrl='" + imgUrl + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", confirmButtonMsg='" + confirmButtonMsg + '\'' +
                ", width=" + width +
                ", closeButtonMsg='" + closeButtonMsg + '\'' +
                ", routerUrl='" + routerUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", mianTitle='" + mianTitle + '\'' +
                ", height=" + height +
                '}';
    }
}
