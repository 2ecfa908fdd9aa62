/*
 * Community trip message tagged "T:CommunityTripMsg". It exposes text content and a question id
 * from the parent's bizObj map, and all construction paths delegate to TCommonMsgOne.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:CommunityTripMsg")
public class TCommunityTripMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TCommunityTripMsg> CREATOR = new Parcelable.Creator<TCommunityTripMsg>() {
        @Override
        public TCommunityTripMsg createFromParcel(Parcel in) {
            return new TCommunityTripMsg(in);
        }

        @Override
        public TCommunityTripMsg[] newArray(int size) {
            return new TCommunityTripMsg[size];
        }
    };

    /**
     * 社区出行
     * @param bizObj
     */
    public TCommunityTripMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TCommunityTripMsg() {
        super();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TCommunityTripMsg(Parcel in) {
        super(in);
    }


    /**
     *内容
     * @return
     */
    public String getContent(){
        // Casts directly instead of using String.valueOf. The value must therefore be a String,
        // and a stored null comes back as null rather than "null".
        return bizObj != null && bizObj.containsKey("content") ? (String) bizObj.get("content") : "";
    }


    /**
     * 问题 ID
     * @return
     */
    public int getQuestionId(){
        // The numeric id is expected as a Double. An absent key gives 0.
        return (int)(bizObj != null && bizObj.containsKey("questionId") ? ((Double) bizObj.get("questionId")) : 0);
    }

}
