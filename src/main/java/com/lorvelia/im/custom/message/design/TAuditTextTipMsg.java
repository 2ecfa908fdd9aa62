/*
 * Text tip message registered under the tag "T:AuditTextMsg". It keeps one "content" field in the
 * parent's bizObj map, and construction and parceling are left entirely to TCommonMsgOne.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.HashMap;

@MessageTag(flag = 1, value = "T:AuditTextMsg")
public class TAuditTextTipMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TAuditTextTipMsg> CREATOR = new Parcelable.Creator<TAuditTextTipMsg>() {
        @Override
        public TAuditTextTipMsg createFromParcel(Parcel in) {
            return new TAuditTextTipMsg(in);
        }

        @Override
        public TAuditTextTipMsg[] newArray(int size) {
            return new TAuditTextTipMsg[size];
        }
    };

    /**
     * 文字消息 实体
     * @param bizObj
     */
    public TAuditTextTipMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TAuditTextTipMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TAuditTextTipMsg(Parcel in) {
        super(in);
    }

    /**
     * 内容
     * @return
     */
    public String getContent(){
        // Returns "" when the map or key is absent. String.valueOf turns a stored null into
        // "null".
        return bizObj != null && bizObj.containsKey("content") ? String.valueOf(bizObj.get("content")) : "";
    }

    public void putContent(String content){
        // Creates the map on first use, so content can be set on an instance built with the
        // no-argument constructor.
        if (bizObj == null) bizObj = new HashMap<>();
        bizObj.put("content",content);
    }
}
