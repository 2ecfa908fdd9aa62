/*
 * Registers a card message under the tag "T:BusinessCardStyleMsg" with the ISCOUNTED flag, so the
 * message is stored and counted as unread. Its fields, decoding and parceling all come from
 * TCommonMsgOne.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Designer business card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:BusinessCardStyleMsg", flag = MessageTag.ISCOUNTED)
public class TBusinessCardStyleMsg extends TCommonMsgOne {

    public TBusinessCardStyleMsg(byte[] data) {
        super(data);
    }

    protected TBusinessCardStyleMsg(Parcel in) {
        super(in);
    }

    /**
     * This creator is declared here rather than inherited, so a parceled card comes back as this
     * class and not as TCommonMsgOne.
     */
    public static final Creator<TBusinessCardStyleMsg> CREATOR = new Creator<TBusinessCardStyleMsg>() {
        @Override
        public TBusinessCardStyleMsg createFromParcel(Parcel source) {
            return new TBusinessCardStyleMsg(source);
        }

        @Override
        public TBusinessCardStyleMsg[] newArray(int size) {
            return new TBusinessCardStyleMsg[size];
        }
    };
}
