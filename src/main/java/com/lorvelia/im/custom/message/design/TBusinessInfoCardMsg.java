/*
 * Read-only view over a business info card held in the parent's bizObj map. Each getter returns a
 * text field, or "" when the map or key is missing, and serialization is left to TCommonMsgOne.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:BusinesInfoCard")
public class TBusinessInfoCardMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TBusinessInfoCardMsg> CREATOR = new Parcelable.Creator<TBusinessInfoCardMsg>() {
        @Override
        public TBusinessInfoCardMsg createFromParcel(Parcel in) {
            return new TBusinessInfoCardMsg(in);
        }

        @Override
        public TBusinessInfoCardMsg[] newArray(int size) {
            return new TBusinessInfoCardMsg[size];
        }
    };


    /**
     * 来自公司的 咨讯 信息
     * @param bizObj
     */
    public TBusinessInfoCardMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TBusinessInfoCardMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TBusinessInfoCardMsg(Parcel in) {
        super(in);
    }

    /**
     * 标题
     * @return
     */
    public String getTitle(){
        return bizObj != null && bizObj.containsKey("title") ? String.valueOf(bizObj.get("title")) : "";
    }

    /**
     * 客户信息
     * @return
     */
    public String getCustomInfo(){
        // Returns the raw string. The image card variant of this field parses it as a JSON array
        // instead.
        return bizObj != null && bizObj.containsKey("customInfo") ? String.valueOf(bizObj.get("customInfo")) : "";
    }

    /**
     * 提示文字
     * @return
     */
    public String getTextTip(){
        return bizObj != null && bizObj.containsKey("textTip") ? String.valueOf(bizObj.get("textTip")) : "";
    }

    /**
     * 按钮文字
     * @return
     */
    public String getButtonTip(){
        return bizObj != null && bizObj.containsKey("buttonTip") ? String.valueOf(bizObj.get("buttonTip")) : "";
    }

    /**
     * 按钮跳转 router 地址
     * @return
     */
    public String getButtonRouter(){
        return bizObj != null && bizObj.containsKey("buttonRouter") ? String.valueOf(bizObj.get("buttonRouter")) : "";
    }


    /**
     * True only when both the tip text and the button text are non-empty. For example, textTip "x"
     * with buttonTip "" gives false.
     */
    public boolean isCompanyPkMsg(){
        return !TextUtils.isEmpty(getTextTip()) && !TextUtils.isEmpty(getButtonTip());
    }



}
