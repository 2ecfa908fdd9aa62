/*
 * Declares a card message type that shares TCommonMsgOne's fields and serialization under its own
 * tag. TLocalHouseInfoMsg.getHouseMessage builds and fills this type.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CardTextMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class THouseInfoMsg extends TCommonMsgOne {
    public boolean isReport;

    public THouseInfoMsg(byte[] data) {
        super(data);
    }

    public THouseInfoMsg() {

    }


    public static final Creator<THouseInfoMsg> CREATOR = new Creator<THouseInfoMsg>() {

        @Override
        public THouseInfoMsg createFromParcel(Parcel source) {
            return new THouseInfoMsg(source);
        }

        @Override
        public THouseInfoMsg[] newArray(int size) {
            return new THouseInfoMsg[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected THouseInfoMsg(Parcel in) {
        super(in);
    }
}
