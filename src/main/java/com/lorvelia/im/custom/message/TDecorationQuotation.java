/*
 * Registers "T:QuotationCard" as a TCommonMsgOne card and reads a list of DecorationQuotation from
 * the card's bizObj.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.repository.entity.DecorationQuotation;

import io.rong.imlib.MessageTag;

import java.util.List;

@MessageTag(value = "T:QuotationCard", flag = MessageTag.ISCOUNTED)
public class TDecorationQuotation extends TCommonMsgOne {
    public static final Creator<TDecorationQuotation> CREATOR = new Creator<TDecorationQuotation>() {
        public TDecorationQuotation createFromParcel(Parcel source) {
            return new TDecorationQuotation(source);
        }

        public TDecorationQuotation[] newArray(int size) {
            return new TDecorationQuotation[size];
        }
    };
    /**
     * Not written by encode or writeToParcel, so it is false again after decoding or unparcelling.
     */
    public boolean report;

    /**
     * Reads the "customInfo" entry inside bizObj, not the top-level customInfo field, and converts
     * it on each call. It throws if bizObj is null or has no such entry.
     */
    public List<DecorationQuotation> getData() {
        return DecorationQuotation.convertData(bizObj.get("customInfo").toString());
    }

    public TDecorationQuotation() {
    }

    public TDecorationQuotation(byte[] bytes) {
        super(bytes);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TDecorationQuotation(Parcel in) {
        super(in);

    }
}
