/*
 * Status message that invites another party to a call. The string accessors cache a value in a
 * field after the first non-empty read from the inherited bizObj map. The numeric accessors read
 * bizObj afresh each time, and is3D and is2D classify the call by its numeric type.
 */
package com.lorvelia.im.custom.message.call;

import android.os.Parcel;
import android.text.TextUtils;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

/**
 * 音视频邀请消息
 */
@MessageTag(value = "T:VCInvite", flag = 16)
public class TCallInviteMsg extends TCommonMsgOne {

    private String callId;
    private String routerUrl;
    private String inviteMsg;
    private int companyId;
    private int yid;

    public TCallInviteMsg() {
    }


    public TCallInviteMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TCallInviteMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TCallInviteMsg> CREATOR = new Creator<TCallInviteMsg>() {
        @Override
        public TCallInviteMsg createFromParcel(Parcel source) {
            return new TCallInviteMsg(source);
        }

        @Override
        public TCallInviteMsg[] newArray(int size) {
            return new TCallInviteMsg[size];
        }
    };

    /**
     * Caching applies only to non-empty results. While the value is empty or the key is missing,
     * each call rereads bizObj.
     */
    public String getCallId() {
        if (TextUtils.isEmpty(callId)) {
            callId = (bizObj != null && bizObj.containsKey("callId")) ? String.valueOf(bizObj.get("callId")) : "";
        }
        return callId;
    }

    public String getRouterUrl() {
        if (TextUtils.isEmpty(routerUrl)) {
            routerUrl = (bizObj != null && bizObj.containsKey("routerUrl")) ? String.valueOf(bizObj.get("routerUrl")) : "";
        }
        return routerUrl;
    }

    public String getInviteMsg() {
        if (TextUtils.isEmpty(inviteMsg)) {
            inviteMsg = (bizObj != null && bizObj.containsKey("inviteMsg")) ? String.valueOf(bizObj.get("inviteMsg")) : "";
        }
        return inviteMsg;
    }

    /**
     * Unboxed as Double and truncated. A missing key gives 0, which makes both is3D and is2D
     * false.
     */
    public int getType() {
        return bizObj != null && bizObj.containsKey("type") ? (int) (double) bizObj.get("type") : 0;
    }

    /**
     * Uses the same Double-to-int truncation as getType, so 42.0 gives 42. An absent key gives 0.
     */
    public int getCompanyId() {
        return bizObj != null && bizObj.containsKey("companyId") ? (int) (double) bizObj.get("companyId") : 0;
    }

    public int getYId() {
        return bizObj != null && bizObj.containsKey("yid") ? (int) (double) bizObj.get("yid") : 0;
    }

    public boolean is3D() {
        return getType() == 1;
    }

    public boolean is2D() {
        return getType() == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
