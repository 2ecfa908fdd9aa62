/*
 * Describes one entry in a session: caller role and call action, company and yid, room, a 3D link,
 * case and group ids, and its position among neighbouring entries. setCurIndex keeps preIndex and
 * nextIndex one below and one above curIndex, and the full constructor sets its index through it.
 * is3D separates entries with a non-empty url from the rest.
 */
package com.lorvelia.supreme.sdk.designonline.entity;

import android.text.TextUtils;

public class Item {

    public static final int ROLE_CUSTOMER = 0;//客户
    public static final int ROLE_BUSINESS = 1;//商家、设计师

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_ANSWER = 1;//对方请求，我接听
    public static final int ACTION_CALL = 2;//主动呼叫

    /**
     * The no-argument and url constructors leave the customer role and default action in place.
     */
    public int roleType = ROLE_CUSTOMER;
    public int callAction = ACTION_DEFAULT;
    public int companyId;
    public int yid;
    public String roomId;
    public String url;//3D界面链接

    /**
     * These start as the string "0" rather than null; the full constructor overwrites them with
     * its arguments, which may be null.
     */
    public String caseId = "0";//案例id
    public String groupId = "0";//组图id

    /**
     * 上一个item的索引
     */
    public int preIndex;
    /**
     * 当前item的索引
     */
    public int curIndex;
    /**
     * 下一个item的索引
     */
    public int nextIndex;

    //事件类型，初始为-1
    public int eventType = -1;

    public Item() {

    }

    public Item(int roleType, int callAction,
                int companyId, int yid, String roomId,
                String url, String caseId, String groupId, int index) {
        this.roleType = roleType;
        this.callAction = callAction;
        this.companyId = companyId;
        this.yid = yid;
        this.roomId = roomId;
        this.url = url;

        this.caseId = caseId;
        this.groupId = groupId;

        // Going through setCurIndex fills the neighbour indexes too, e.g. index 3 gives preIndex
        // 2, curIndex 3, nextIndex 4.
        setCurIndex(index);
    }

    /**
     * Indexes stay at 0 here, so preIndex and nextIndex are not one apart from curIndex.
     */
    public Item(String url) {
        this.url = url;
    }

    /**
     * True for any url that is neither null nor empty, so Item("") is not 3D.
     */
    public boolean is3D() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * No range check: index 0 gives preIndex -1, and Integer.MAX_VALUE makes nextIndex overflow to
     * Integer.MIN_VALUE.
     */
    public void setCurIndex(int index) {
        curIndex = index;
        nextIndex = index + 1;
        preIndex = index - 1;
    }

    @Override
    public String toString() {
        return "Item{" +
                "roleType=" + roleType +
                ", callAction=" + callAction +
                ", companyId=" + companyId +
                ", yid=" + yid +
                ", roomId='" + roomId + '\'' +
                ", url='" + url + '\'' +
                ", caseId='" + caseId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", preIndex=" + preIndex +
                ", curIndex=" + curIndex +
                ", nextIndex=" + nextIndex +
                ", eventType=" + eventType +
                '}';
    }
}
