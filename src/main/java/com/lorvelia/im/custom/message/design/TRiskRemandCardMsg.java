/*
 * Represents a persisted card message that is not counted as unread (tag T:RiskRemandCard). It
 * exposes a title and a body text from the inherited bizObj map, each an empty string when the map
 * or the key is missing.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:RiskRemandCard", flag = MessageTag.ISPERSISTED)
public class TRiskRemandCardMsg extends TCommonMsgOne {
    public static final Creator<TRiskRemandCardMsg> CREATOR = new Creator<TRiskRemandCardMsg>() {
        @Override
        public TRiskRemandCardMsg createFromParcel(Parcel source) {
            return new TRiskRemandCardMsg(source);
        }

        @Override
        public TRiskRemandCardMsg[] newArray(int size) {
            return new TRiskRemandCardMsg[size];
        }
    };

    public TRiskRemandCardMsg(byte[] data) {
        super(data);
    }

    public TRiskRemandCardMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TRiskRemandCardMsg(Parcel in) {
        super(in);
    }

    public String getTitle() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("title")){
            rst = String.valueOf(bizObj.get("title"));
        }
        return rst;
    }

    /**
     * The body text is read from the coverInfo key, not from a content key.
     */
    public String getContent() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("coverInfo")){
            rst = String.valueOf(bizObj.get("coverInfo"));
        }
        return rst;
    }

}
