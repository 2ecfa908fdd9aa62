/*
 * Status message signalling an accepted call. Its only accessor reads callId from the inherited
 * bizObj map.
 */
package com.lorvelia.im.custom.message.call;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

/**
 * 接受通话
 */
@MessageTag(value = "T:VCAccept", flag = 16)
public class TCallAcceptMsg extends TCommonMsgOne {

    private String callId;

    public TCallAcceptMsg() {
    }


    public TCallAcceptMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TCallAcceptMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TCallAcceptMsg> CREATOR = new Creator<TCallAcceptMsg>() {
        @Override
        public TCallAcceptMsg createFromParcel(Parcel source) {
            return new TCallAcceptMsg(source);
        }

        @Override
        public TCallAcceptMsg[] newArray(int size) {
            return new TCallAcceptMsg[size];
        }
    };

    /**
     * Recomputed on every call and stored in callId, so later changes to bizObj show up. A missing
     * map or key yields an empty string. A number comes back in its String.valueOf form, so 12.0
     * reads as "12.0".
     */
    public String getCallId() {
        callId = (bizObj != null && bizObj.containsKey("callId")) ? String.valueOf(bizObj.get("callId")) : "";
        return callId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
