/*
 * A project broadcast card that differs from TCommonMsgOne only by its tag, "T:GDBBMsg". The
 * ISCOUNTED flag makes each one count toward the unread number.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Project broadcast card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:GDBBMsg", flag = MessageTag.ISCOUNTED)
public class TProjectBroadcastMsg extends TCommonMsgOne {

    public TProjectBroadcastMsg(byte[] data) {
        super(data);
    }

    protected TProjectBroadcastMsg(Parcel in) {
        super(in);
    }

    /**
     * This creator is declared per subclass, because an inherited one would rebuild the parent
     * type from a parcel.
     */
    public static final Creator<TProjectBroadcastMsg> CREATOR = new Creator<TProjectBroadcastMsg>() {
        @Override
        public TProjectBroadcastMsg createFromParcel(Parcel source) {
            return new TProjectBroadcastMsg(source);
        }

        @Override
        public TProjectBroadcastMsg[] newArray(int size) {
            return new TProjectBroadcastMsg[size];
        }
    };
}
