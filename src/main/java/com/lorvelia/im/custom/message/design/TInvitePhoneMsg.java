/*
 * Phone invite message tagged "T:InvitePhoneMsg". It exposes title, imKey, content and ids from
 * the parent's bizObj map. Static methods record and read an agree/decline state per key in the
 * "invite_phone_msg_state" preferences file, and both log the key. The preference methods need
 * TSDKIMKit.context to be set first.
 */
package com.lorvelia.im.custom.message.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:InvitePhoneMsg")
public class TInvitePhoneMsg extends TCommonMsgOne {
    /**
     * Log tag used by the agree-state methods.
     */
    private static final String TAG = "TInvitePhoneMsg>>>>>";

    public static final Parcelable.Creator<TInvitePhoneMsg> CREATOR = new Parcelable.Creator<TInvitePhoneMsg>() {
        @Override
        public TInvitePhoneMsg createFromParcel(Parcel in) {
            return new TInvitePhoneMsg(in);
        }

        @Override
        public TInvitePhoneMsg[] newArray(int size) {
            return new TInvitePhoneMsg[size];
        }
    };

    public TInvitePhoneMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TInvitePhoneMsg(){
    }

    /**
     * Overwrites any earlier state for the same key. apply() persists asynchronously, but a read
     * in the same process sees the new value.
     */
    public static void setAgreeState(String key,boolean isAgree){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("invite_phone_msg_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key,isAgree);
        edit.apply();
        Log.d(TAG, "setAgreeState imKey: " + key + " isAgree: " + isAgree);
    }

    /**
     * A key that was never set reads as false, so "never answered" and "declined" look the same to
     * callers.
     */
    public static boolean getAgreeState(String key){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("invite_phone_msg_state", Context.MODE_PRIVATE);
        boolean isAgree = sharedPreferences.getBoolean(key,false);
        Log.d(TAG, "getAgreeState imKey: " + key + " isAgree: " + isAgree);
        return isAgree;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TInvitePhoneMsg(Parcel in) {
        super(in);
    }

    /**
     * Private display flag that starts false and changes only through setHasShow.
     */
    private boolean hasShow;

    /**
     * 标题
     * @return
     */
    public String getTitle(){
        return bizObj != null && bizObj.containsKey("title") ? String.valueOf(bizObj.get("title")) : "";
    }

    /**
     * imKey
     * @return
     */
    public String getImKey(){
        return bizObj != null && bizObj.containsKey("imKey") ? String.valueOf(bizObj.get("imKey")) : "";
    }

    /**
     * 内容
     * @return
     */
    public String getContent(){
        return bizObj != null && bizObj.containsKey("content") ? String.valueOf(bizObj.get("content")) : "";
    }

    /**
     * 公司ID
     * @return
     */
    public int getCompanyId(){
        return (int)(bizObj != null && bizObj.containsKey("companyId") ? ((Double) bizObj.get("companyId")) : 0);
    }

    /**
     * 设计师ID
     * @return
     */
    public int getDesignerId(){
        // Reads the payload key "accountId", not "designerId". An absent key gives 0, and a
        // non-Double value makes the cast throw.
        return (int)(bizObj != null && bizObj.containsKey("accountId") ? ((Double) bizObj.get("accountId")) : 0);
    }

    public void setHasShow(boolean hasShow){
        this.hasShow = hasShow;
    }


    public boolean isHasShow(){
        return hasShow;
    }

}
