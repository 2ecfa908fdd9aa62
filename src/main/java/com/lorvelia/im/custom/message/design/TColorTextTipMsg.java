/*
 * Text tip message tagged "T:ColorTextTip". It carries the same content, highlight, router and
 * designer fields as the rich text message, plus an integer type. Every value comes from the
 * parent's bizObj map, with "" or 0 when a field is missing.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:ColorTextTip")
public class TColorTextTipMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TColorTextTipMsg> CREATOR = new Parcelable.Creator<TColorTextTipMsg>() {
        @Override
        public TColorTextTipMsg createFromParcel(Parcel in) {
            return new TColorTextTipMsg(in);
        }

        @Override
        public TColorTextTipMsg[] newArray(int size) {
            return new TColorTextTipMsg[size];
        }
    };

    /**
     * 文字消息 实体
     * @param bizObj
     */
    public TColorTextTipMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TColorTextTipMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TColorTextTipMsg(Parcel in) {
        super(in);
    }

    /**
     * Public display flag held on this instance only. It defaults to false.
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
     *  类型
     * @return
     */
    public int getType(){
        // Returns 0 when "type" is absent, so callers cannot tell a missing type from an explicit
        // 0. A non-Double value makes the cast throw.
        return (int)(bizObj != null && bizObj.containsKey("type") ? ((Double) bizObj.get("type")) : 0);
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
        return (int)(bizObj != null && bizObj.containsKey("designerId") ? ((Double) bizObj.get("designerId")) : 0);
    }


}
