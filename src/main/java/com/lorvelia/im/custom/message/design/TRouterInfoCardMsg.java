/*
 * Represents a counted card message tagged T:RouterInfoCard that carries content, left and right
 * texts, a numeric type and a designer id, all read from the inherited bizObj map. Text getters
 * default to an empty string and numeric getters to 0 when the map is null or the key is absent.
 * The public hasShow flag is view state that writeToParcel does not write, so it resets to false
 * after parceling.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:RouterInfoCard", flag = MessageTag.ISCOUNTED)
public class TRouterInfoCardMsg extends TCommonMsgOne {
    public static final Creator<TRouterInfoCardMsg> CREATOR = new Creator<TRouterInfoCardMsg>() {
        @Override
        public TRouterInfoCardMsg createFromParcel(Parcel source) {
            return new TRouterInfoCardMsg(source);
        }

        @Override
        public TRouterInfoCardMsg[] newArray(int size) {
            return new TRouterInfoCardMsg[size];
        }
    };

    public boolean hasShow;

    public TRouterInfoCardMsg(byte[] data) {
        super(data);
    }

    public TRouterInfoCardMsg() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TRouterInfoCardMsg(Parcel in) {
        super(in);
    }

    public String getContent() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("content")){
            rst = String.valueOf(bizObj.get("content"));
        }
        return rst;
    }

    public String getLeftTxt() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("leftTxt")){
            rst = String.valueOf(bizObj.get("leftTxt"));
        }
        return rst;
    }

    public String getRightTxt() {
        String rst = "";

        if(bizObj != null && bizObj.containsKey("rightTxt")){
            rst = String.valueOf(bizObj.get("rightTxt"));
        }
        return rst;
    }

    /**
     * Both type and designerId must be held as Double, for example 2.0 gives 2; a value of another
     * type throws ClassCastException, which is not caught.
     */
    public int getType() {
        int rst = 0;

        if(bizObj != null && bizObj.containsKey("type")){
            rst = ((Double)bizObj.get("type")).intValue();
        }
        return rst;
    }

    public int getDesignerId() {
        int rst = 0;

        if(bizObj != null && bizObj.containsKey("designerId")){
            rst = ((Double)bizObj.get("designerId")).intValue();
        }
        return rst;
    }

}
