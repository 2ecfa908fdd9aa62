/*
 * A web page card that reuses the whole TCommonMsgOne body under the tag "T:H5Msg" and is counted
 * as unread.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Web page card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:H5Msg", flag = MessageTag.ISCOUNTED)
public class TH5Msg extends TCommonMsgOne {

    public TH5Msg(byte[] data) {
        super(data);
    }

    protected TH5Msg(Parcel in) {
        super(in);
    }

    /**
     * Declaring this creator here makes unparceling rebuild a TH5Msg and not its parent type.
     */
    public static final Creator<TH5Msg> CREATOR = new Creator<TH5Msg>() {
        @Override
        public TH5Msg createFromParcel(Parcel source) {
            return new TH5Msg(source);
        }

        @Override
        public TH5Msg[] newArray(int size) {
            return new TH5Msg[size];
        }
    };
}
