/*
 * Wraps a status-flagged message (tag T:InvitePhoneStateMsg), which the messaging library neither
 * stores nor counts as unread. It adds nothing to its parent's parcel format and reads two text
 * values from the inherited bizObj map. Each getter returns an empty string when the map is null
 * or lacks the key. Otherwise it stringifies the value with String.valueOf, so a key mapped to
 * null yields the text "null".
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = MessageTag.STATUS, value = "T:InvitePhoneStateMsg")
public class TInvitePhoneStateMsg extends TCommonMsgOne {

    /**
     * Rebuilds instances through the Parcel constructor, so a round trip keeps only what the
     * parent writes.
     */
    public static final Creator<TInvitePhoneStateMsg> CREATOR = new Creator<TInvitePhoneStateMsg>() {
        @Override
        public TInvitePhoneStateMsg createFromParcel(Parcel source) {
            return new TInvitePhoneStateMsg(source);
        }

        @Override
        public TInvitePhoneStateMsg[] newArray(int size) {
            return new TInvitePhoneStateMsg[size];
        }
    };

    public TInvitePhoneStateMsg(byte[] data) {
        super(data);
    }


    public TInvitePhoneStateMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TInvitePhoneStateMsg(Parcel in) {
        super(in);
    }

    public String getImKey(){
        String rst = "";
        if(bizObj != null && bizObj.containsKey("imKey")){
            rst = String.valueOf(bizObj.get("imKey"));
        }
        return rst;
    }

    public String getContent(){
        String rst = "";
        if(bizObj != null && bizObj.containsKey("content")){
            rst = String.valueOf(bizObj.get("content"));
        }
        return rst;
    }

}
