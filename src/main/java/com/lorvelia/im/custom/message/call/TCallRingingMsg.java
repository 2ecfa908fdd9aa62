/*
 * Status message for a call ringback. callId is the only value it exposes, read from the inherited
 * bizObj map.
 */
package com.lorvelia.im.custom.message.call;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

/**
 * 邀请方回铃
 */
@MessageTag(value = "T:VCRinging", flag = 16)
public class TCallRingingMsg extends TCommonMsgOne {

    private String callId;


    public TCallRingingMsg() {
    }


    public TCallRingingMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TCallRingingMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TCallRingingMsg> CREATOR = new Creator<TCallRingingMsg>() {
        @Override
        public TCallRingingMsg createFromParcel(Parcel source) {
            return new TCallRingingMsg(source);
        }

        @Override
        public TCallRingingMsg[] newArray(int size) {
            return new TCallRingingMsg[size];
        }
    };

    /**
     * Reads bizObj on every call without caching. A missing map or key gives an empty string. A
     * stored value is turned to text with String.valueOf, so a stored null comes back as "null".
     */
    public String getCallId() {
        return (bizObj != null && bizObj.containsKey("callId")) ? String.valueOf(bizObj.get("callId")) : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
