/*
 * Reads a status-flagged message (flag 16) whose fields live in the inherited bizObj map. The
 * accessors pull the numeric type and the data payload from that map, and fall back to defaults
 * when the map or the key is absent.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:NotifyMsg", flag = 16)
public class TNotifyStateMsg extends TCommonMsgOne {

    public TNotifyStateMsg(byte[] data) {
        super(data);
    }

    public TNotifyStateMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Returns true only when getType yields 1. A missing map or key gives -1, so the result is
     * then false.
     */
    public boolean isSuperPKStateMsg() {

        return getType() == 1;
    }


    /**
     * The stored number is unboxed as Double and truncated, so 1.0 becomes 1. A value that is not
     * a Double throws ClassCastException.
     */
    public int getType() {

        return bizObj != null && bizObj.containsKey("type") ? (int) (double) bizObj.get("type") : -1;
    }

    /**
     * data消息体
     */
    public String getData() {
        return bizObj != null && bizObj.containsKey("data") ? String.valueOf(bizObj.get("data")) : "";
    }


    protected TNotifyStateMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TNotifyStateMsg> CREATOR = new Creator<TNotifyStateMsg>() {
        @Override
        public TNotifyStateMsg createFromParcel(Parcel source) {
            return new TNotifyStateMsg(source);
        }

        @Override
        public TNotifyStateMsg[] newArray(int size) {
            return new TNotifyStateMsg[size];
        }
    };
}
