package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Quick-send card, its rows a JSON array in customInfo: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:QuickSendStyleMsg", flag = MessageTag.ISCOUNTED)
public class TQuickSendStyleMsg extends TCommonMsgOne {

    /**
     * TCommonMsgOne parses the bytes, including the customInfo string that holds the rows.
     */
    public TQuickSendStyleMsg(byte[] data) {
        super(data);
    }

    protected TQuickSendStyleMsg(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR makes a parcelled quick-send card come back as this class, not as the base
     * card.
     */
    public static final Creator<TQuickSendStyleMsg> CREATOR = new Creator<TQuickSendStyleMsg>() {
        @Override
        public TQuickSendStyleMsg createFromParcel(Parcel source) {
            return new TQuickSendStyleMsg(source);
        }

        @Override
        public TQuickSendStyleMsg[] newArray(int size) {
            return new TQuickSendStyleMsg[size];
        }
    };
}
