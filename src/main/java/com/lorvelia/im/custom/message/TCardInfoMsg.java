/*
 * Registers "T:CardInfoMsg" as a plain TCommonMsgOne card. Encoding, decoding and parcelling all
 * go to the parent, so its payload has the same fields.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 工地卡片
 */
@MessageTag(value = "T:CardInfoMsg", flag = MessageTag.ISCOUNTED)
public class TCardInfoMsg  extends TCommonMsgOne{
    /**
     * Returns this subclass so that an unparcelled message keeps its own type instead of becoming
     * a TCommonMsgOne.
     */
    public static final Creator<TCardInfoMsg> CREATOR = new Creator<TCardInfoMsg>() {
        public TCardInfoMsg createFromParcel(Parcel source) {
            return new TCardInfoMsg(source);
        }

        public TCardInfoMsg[] newArray(int size) {
            return new TCardInfoMsg[size];
        }
    };

    public TCardInfoMsg() {
    }

    public TCardInfoMsg(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TCardInfoMsg(Parcel in) {
        super(in);
    }
}
