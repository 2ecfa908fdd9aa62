/*
 * Request parameters for design details: company id, yid and 3D link.
 */
package com.lorvelia.supreme.sdk.designonline.entity;

public class TDesignDetailParams {
    public int companyId; // 商家ID
    public int yid;
    public String url;// 3D链接
}
