/*
 * Declares the supervision card message type, which reuses TCommonMsgOne's JSON and Parcel
 * handling under its own tag. Each constructor and writeToParcel only delegates to the parent.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 消息监管卡片
 */

@MessageTag(value = "T:GuaranteeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TGuaranteeMsg extends TCommonMsgOne {
    public boolean isReport;

    public TGuaranteeMsg(byte[] data) {
        super(data);
    }
    public TGuaranteeMsg() {

    }


    /**
     * Returns this subclass from the Parcel constructor, so an unparceled message keeps this type
     * and tag instead of becoming the parent class.
     */
    public static final Parcelable.Creator<TGuaranteeMsg> CREATOR = new Parcelable.Creator<TGuaranteeMsg>() {

        @Override
        public TGuaranteeMsg createFromParcel(Parcel source) {
            return new TGuaranteeMsg(source);
        }

        @Override
        public TGuaranteeMsg[] newArray(int size) {
            return new TGuaranteeMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TGuaranteeMsg(Parcel in) {
        super(in);
    }
}
