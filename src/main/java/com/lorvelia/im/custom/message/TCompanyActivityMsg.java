/*
 * Registers "T:CompanyActivityMsg" as a TCommonMsgOne card; all encoding and parcelling go to the
 * parent.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CompanyActivityMsg", flag = MessageTag.ISCOUNTED)
public class TCompanyActivityMsg extends TCommonMsgOne {
    public static final Creator<TCompanyActivityMsg> CREATOR = new Creator<TCompanyActivityMsg>() {
        public TCompanyActivityMsg createFromParcel(Parcel source) {
            return new TCompanyActivityMsg(source);
        }

        public TCompanyActivityMsg[] newArray(int size) {
            return new TCompanyActivityMsg[size];
        }
    };
    /**
     * Not written by encode or writeToParcel, so it is false again after decoding or unparcelling.
     */
    public boolean isReport;

    public TCompanyActivityMsg() {
    }

    public TCompanyActivityMsg(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TCompanyActivityMsg(Parcel in) {
        super(in);

    }
}
