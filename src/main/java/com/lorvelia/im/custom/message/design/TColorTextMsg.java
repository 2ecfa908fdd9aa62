/*
 * Rich text message tagged "T:ColorTextMsg". It exposes content, the text to highlight, a router
 * target and a designer id from the parent's bizObj map, and it adds no serialization of its own.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:ColorTextMsg")
public class TColorTextMsg extends TCommonMsgOne {
    public static final Parcelable.Creator<TColorTextMsg> CREATOR = new Parcelable.Creator<TColorTextMsg>() {
        @Override
        public TColorTextMsg createFromParcel(Parcel in) {
            return new TColorTextMsg(in);
        }

        @Override
        public TColorTextMsg[] newArray(int size) {
            return new TColorTextMsg[size];
        }
    };

    /**
     * 丰富文字消息 实体
     * @param bizObj
     */
    public TColorTextMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TColorTextMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TColorTextMsg(Parcel in) {
        super(in);
    }

    /**
     * Public display flag held on this instance only. It starts false and is never read here.
     */
    public boolean hasShow;

    /**
     * 内容
     * @return
     */
    public String getContent(){
        return bizObj != null && bizObj.containsKey("content") ? String.valueOf(bizObj.get("content")) : "";
    }

    /**
     *  高亮文字
     * @return
     */
    public String getHighTxt(){
        return bizObj != null && bizObj.containsKey("highTxt") ? String.valueOf(bizObj.get("highTxt")) : "";
    }

    /**
     *  跳转 router 地址
     * @return
     */
    public String getRouterUrl(){
        return bizObj != null && bizObj.containsKey("routerUrl") ? String.valueOf(bizObj.get("routerUrl")) : "";
    }

    /**
     *  设计师ID
     * @return
     */
    public int getDesignerId(){
        // Expects a Double in the payload, and the cast drops any fraction. An absent key or map
        // gives 0.
        return (int)(bizObj != null && bizObj.containsKey("designerId") ? ((Double) bizObj.get("designerId")) : 0);
    }

}
