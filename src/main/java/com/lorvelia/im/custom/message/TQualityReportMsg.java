/*
 * A quality report card: TCommonMsgOne's fields and coding, registered as "T:QCRPTMsg". Nothing is
 * overridden, so all behaviour lives in the parent.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Quality report card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:QCRPTMsg", flag = MessageTag.ISCOUNTED)
public class TQualityReportMsg extends TCommonMsgOne {

    public TQualityReportMsg(byte[] data) {
        super(data);
    }

    protected TQualityReportMsg(Parcel in) {
        super(in);
    }

    /**
     * The subclass's own creator, so parceling round-trips to TQualityReportMsg and not to its
     * parent.
     */
    public static final Creator<TQualityReportMsg> CREATOR = new Creator<TQualityReportMsg>() {
        @Override
        public TQualityReportMsg createFromParcel(Parcel source) {
            return new TQualityReportMsg(source);
        }

        @Override
        public TQualityReportMsg[] newArray(int size) {
            return new TQualityReportMsg[size];
        }
    };
}
