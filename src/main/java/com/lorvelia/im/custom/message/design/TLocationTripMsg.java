/*
 * Represents a counted chat message tagged T:LocationTripMsg whose payload lives in the inherited
 * bizObj map. The getters read content, title and a question id from that map. They fall back to
 * an empty string or 0 when the map is missing or the key is absent.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = MessageTag.ISCOUNTED, value = "T:LocationTripMsg")
public class TLocationTripMsg extends TCommonMsgOne {

    public static final Creator<TLocationTripMsg> CREATOR = new Creator<TLocationTripMsg>() {
        @Override
        public TLocationTripMsg createFromParcel(Parcel source) {
            return new TLocationTripMsg(source);
        }

        @Override
        public TLocationTripMsg[] newArray(int size) {
            return new TLocationTripMsg[size];
        }
    };

    public TLocationTripMsg(byte[] data) {
        super(data);
    }


    public TLocationTripMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TLocationTripMsg(Parcel in) {
        super(in);
    }

    public String getContent() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("content")){
            rst = String.valueOf(bizObj.get("content"));
        }
        return rst;
    }

    public String getTitle() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("title")){
            rst = String.valueOf(bizObj.get("title"));
        }
        return rst;
    }

    /**
     * The numeric value must be held as a Double, as Gson produces for JSON numbers; for example
     * 42.0 gives 42, a fraction is truncated toward zero, and a value of another type throws
     * ClassCastException, which is not caught here.
     */
    public int getQuestionId() {
        int rst = 0;

        if(bizObj != null && bizObj.containsKey("questionId")){
            rst = ((Double)bizObj.get("questionId")).intValue();
        }
        return rst;
    }

}
