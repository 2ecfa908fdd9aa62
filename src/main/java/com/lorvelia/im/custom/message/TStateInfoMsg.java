/*
 * Persisted, counted message with no fields of its own, so all its content rides in the parent's
 * bizObj handling. The overrides and CREATOR only let the platform rebuild it as this exact class.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:StateInfo", flag = 3)
public class TStateInfoMsg extends TCommonMsgOne {

    public TStateInfoMsg() {
        super();
    }

    public TStateInfoMsg(byte[] data) {
        super(data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TStateInfoMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TStateInfoMsg> CREATOR = new Creator<TStateInfoMsg>() {
        @Override
        public TStateInfoMsg createFromParcel(Parcel source) {
            return new TStateInfoMsg(source);
        }

        @Override
        public TStateInfoMsg[] newArray(int size) {
            return new TStateInfoMsg[size];
        }
    };

}
