/*
 * A custom message type, registered under the tag "T:TextTip", that carries one text tip in the
 * inherited bizObj map. Parceling and byte decoding are handed to TCommonMsgOne, and the text goes
 * in and out through the "content" key. It also keeps a per-invite agree flag in app
 * SharedPreferences, which does not depend on any message instance.
 */
package com.lorvelia.im.custom.message.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.HashMap;

/**
 * 文本提示
 */

@MessageTag(value = "T:TextTip", flag = 1)
public class TTextTipMsg extends TCommonMsgOne {

    protected TTextTipMsg(Parcel in) {
        super(in);
    }

    public TTextTipMsg(byte[] data) {
        super(data);
    }

    public TTextTipMsg() {
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so TCommonMsgOne restores every
     * parceled field.
     */
    public static final Parcelable.Creator<TTextTipMsg> CREATOR = new Parcelable.Creator<TTextTipMsg>() {
        @Override
        public TTextTipMsg createFromParcel(Parcel source) {
            return new TTextTipMsg(source);
        }

        @Override
        public TTextTipMsg[] newArray(int size) {
            return new TTextTipMsg[size];
        }
    };

    /**
     * Stores the flag under inviteId in the "invite_phone_msg_state" preferences file, and apply()
     * writes it to disk in the background. TSDKIMKit.context must already be set.
     */
    public static void setAgreeState(String inviteId, boolean isAgree) {
        SharedPreferences.Editor edit = TSDKIMKit.context.getSharedPreferences("invite_phone_msg_state", Context.MODE_PRIVATE).edit();
        edit.putBoolean(inviteId, isAgree);
        edit.apply();
    }

    public static boolean getAgreeState(String inviteId) {
        // An invite id that was never stored reads as false.
        return TSDKIMKit.context.getSharedPreferences("invite_phone_msg_state", Context.MODE_PRIVATE).getBoolean(inviteId, false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public String getContent() {
        // Returns "" when bizObj is null or has no "content" key. A stored null comes back as the
        // text "null", because of String.valueOf.
        return bizObj != null && bizObj.containsKey("content") ? String.valueOf(bizObj.get("content")) : "";
    }


    public void putContent(String content) {
        // bizObj is created on demand, so a message built with the no-arg constructor can still
        // take content.
        if (bizObj == null) {
            bizObj = new HashMap<>();
        }
        bizObj.put("content", content);
    }

}
