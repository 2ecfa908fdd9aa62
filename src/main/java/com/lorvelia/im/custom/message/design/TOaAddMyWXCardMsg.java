/*
 * Models a persisted card message that is not counted as unread (tag T:AddWechatCard); its title,
 * body, button text, route and avatar are all read from the inherited bizObj map. Every getter
 * follows one pattern: an empty string when the map is null or lacks the key, otherwise
 * String.valueOf of the stored value. The parcel format is the parent's alone, so the public
 * hasShow flag does not survive a Parcel round trip.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:AddWechatCard", flag = MessageTag.ISPERSISTED)
public class TOaAddMyWXCardMsg extends TCommonMsgOne {
    public static final Creator<TOaAddMyWXCardMsg> CREATOR = new Creator<TOaAddMyWXCardMsg>() {
        @Override
        public TOaAddMyWXCardMsg createFromParcel(Parcel source) {
            return new TOaAddMyWXCardMsg(source);
        }

        @Override
        public TOaAddMyWXCardMsg[] newArray(int size) {
            return new TOaAddMyWXCardMsg[size];
        }
    };

    /**
     * View-state flag held only in memory; it starts false after every constructor, the Parcel one
     * included, since writeToParcel adds nothing.
     */
    public boolean hasShow;

    public TOaAddMyWXCardMsg(byte[] data) {
        super(data);
    }


    public TOaAddMyWXCardMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TOaAddMyWXCardMsg(Parcel in) {
        super(in);
    }

    public String getTitle() {
        String rst = "";

        if (bizObj != null && bizObj.containsKey("title")) {
            rst = String.valueOf(bizObj.get("title"));
        }
        return rst;
    }

    public String getContent() {
        String rst = "";

        if (bizObj != null && bizObj.containsKey("content")) {
            rst = String.valueOf(bizObj.get("content"));
        }
        return rst;
    }

    /**
     * The button text comes from the buttonTip key, the route from routerUrl and the avatar from
     * authorAvatar, so the map keys do not match the method names.
     */
    public String getButtonTxt() {
        String rst = "";

        if (bizObj != null && bizObj.containsKey("buttonTip")) {
            rst = String.valueOf(bizObj.get("buttonTip"));
        }
        return rst;
    }

    public String getRouter() {
        String rst = "";

        if (bizObj != null && bizObj.containsKey("routerUrl")) {
            rst = String.valueOf(bizObj.get("routerUrl"));
        }
        return rst;
    }

    public String getAvatar() {
        String rst = "";

        if (bizObj != null && bizObj.containsKey("authorAvatar")) {
            rst = String.valueOf(bizObj.get("authorAvatar"));
        }
        return rst;
    }
}
