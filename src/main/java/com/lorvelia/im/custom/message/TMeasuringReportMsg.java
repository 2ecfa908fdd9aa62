/*
 * A measuring report card with TCommonMsgOne's content under the tag "T:LFRPTMsg". No other class
 * may register the same tag, or the library could not tell which one to build.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Measuring report card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:LFRPTMsg", flag = MessageTag.ISCOUNTED)
public class TMeasuringReportMsg extends TCommonMsgOne {

    public TMeasuringReportMsg(byte[] data) {
        super(data);
    }

    protected TMeasuringReportMsg(Parcel in) {
        super(in);
    }

    /**
     * With its own creator, an unparceled report keeps this type instead of becoming
     * TCommonMsgOne.
     */
    public static final Creator<TMeasuringReportMsg> CREATOR = new Creator<TMeasuringReportMsg>() {
        @Override
        public TMeasuringReportMsg createFromParcel(Parcel source) {
            return new TMeasuringReportMsg(source);
        }

        @Override
        public TMeasuringReportMsg[] newArray(int size) {
            return new TMeasuringReportMsg[size];
        }
    };
}
