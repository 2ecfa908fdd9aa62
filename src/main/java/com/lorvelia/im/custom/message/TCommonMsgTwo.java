/*
 * A second card style that shares every field and all decoding with TCommonMsgOne. Only its tag,
 * "T:CommonMsgStyleTwo", sets it apart when the library maps incoming messages to classes.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Marketing card (style two): the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:CommonMsgStyleTwo", flag = MessageTag.ISCOUNTED)
public class TCommonMsgTwo extends TCommonMsgOne {

    /**
     * The parent's constructor decodes the wire bytes entirely.
     */
    public TCommonMsgTwo(byte[] data) {
        super(data);
    }

    protected TCommonMsgTwo(Parcel in) {
        super(in);
    }

    public static final Creator<TCommonMsgTwo> CREATOR = new Creator<TCommonMsgTwo>() {
        @Override
        public TCommonMsgTwo createFromParcel(Parcel source) {
            return new TCommonMsgTwo(source);
        }

        @Override
        public TCommonMsgTwo[] newArray(int size) {
            return new TCommonMsgTwo[size];
        }
    };
}
