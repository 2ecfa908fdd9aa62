/*
 * Status message signalling a hang-up. callId and reason are read as numbers from the inherited
 * bizObj map.
 */
package com.lorvelia.im.custom.message.call;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

/**
 * 挂断通话
 */
@MessageTag(value = "T:VCHangup", flag = 16)
public class TCallHangupMsg extends TCommonMsgOne {

    private String callId;
    private String reason;


    public TCallHangupMsg() {
    }


    public TCallHangupMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TCallHangupMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TCallHangupMsg> CREATOR = new Creator<TCallHangupMsg>() {
        @Override
        public TCallHangupMsg createFromParcel(Parcel source) {
            return new TCallHangupMsg(source);
        }

        @Override
        public TCallHangupMsg[] newArray(int size) {
            return new TCallHangupMsg[size];
        }
    };

    /**
     * Both getters unbox the stored value as Double and truncate it, so 3.0 gives 3. A missing map
     * or key gives 0, and a value that is not a Double throws ClassCastException.
     */
    public int getCallId() {
        return bizObj != null && bizObj.containsKey("callId") ? (int) (double) bizObj.get("callId") : 0;
    }

    /**
     * 0 also stands for absent, so a real reason of 0 cannot be told apart from a missing one.
     */
    public int getReason() {
        return bizObj != null && bizObj.containsKey("reason") ? (int) (double) bizObj.get("reason") : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
