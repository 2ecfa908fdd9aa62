/*
 * Registers the "T:BusinesQuotationCard" message type as a TCommonMsgOne card with no payload
 * fields of its own; byte decoding and parcelling both go through the parent.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:BusinesQuotationCard", flag = MessageTag.ISCOUNTED)
public class TBusinesQuotationMsg extends TCommonMsgOne {
    public static final Creator<TBusinesQuotationMsg> CREATOR = new Creator<TBusinesQuotationMsg>() {
        public TBusinesQuotationMsg createFromParcel(Parcel source) {
            return new TBusinesQuotationMsg(source);
        }

        public TBusinesQuotationMsg[] newArray(int size) {
            return new TBusinesQuotationMsg[size];
        }
    };
    /**
     * Not written by encode or writeToParcel, so it is false again after decoding or unparcelling.
     */
    public boolean isReport;

    public TBusinesQuotationMsg() {
    }

    public TBusinesQuotationMsg(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TBusinesQuotationMsg(Parcel in) {
        super(in);

    }
}
