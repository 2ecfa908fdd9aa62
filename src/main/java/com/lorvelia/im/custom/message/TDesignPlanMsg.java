/*
 * A design plan card that overrides nothing in TCommonMsgOne. Its tag "T:DESIGNPLANMsg" is what
 * the library uses to build this class from a received message.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Design plan card: the common card of TCommonMsgOne under its own object name.
 */
@MessageTag(value = "T:DESIGNPLANMsg", flag = MessageTag.ISCOUNTED)
public class TDesignPlanMsg extends TCommonMsgOne {

    public TDesignPlanMsg(byte[] data) {
        super(data);
    }

    protected TDesignPlanMsg(Parcel in) {
        super(in);
    }

    /**
     * Each subclass keeps its own Parcelable creator, so unparceling yields this type rather than
     * the parent.
     */
    public static final Creator<TDesignPlanMsg> CREATOR = new Creator<TDesignPlanMsg>() {
        @Override
        public TDesignPlanMsg createFromParcel(Parcel source) {
            return new TDesignPlanMsg(source);
        }

        @Override
        public TDesignPlanMsg[] newArray(int size) {
            return new TDesignPlanMsg[size];
        }
    };
}
