/*
 * Announces that a quick-send template group changed, carrying only a groupId. encode and the
 * byte[] constructor convert it to and from UTF-8 JSON. writeToParcel and the Parcel constructor
 * copy it across processes and must read and write in the same order. Rebuilding an instance from
 * a Parcel is also what fires the quick-send update broadcast.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import com.lorvelia.im.utils.TBroadcastHelper;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷发送模板改变消息
 */
@MessageTag(value = "T:QuickSendChangeMsg", flag = 0)
public class TQuickSendChangeMsg extends MessageContent {

    /**
     * Holds an empty string when the JSON lacks the key, because optString defaults to empty. It
     * stays null for instances made by the protected constructor.
     */
    public String groupId;

    protected TQuickSendChangeMsg() {
    }

    public TQuickSendChangeMsg(byte[] data) {
        super(data);
        try {
            // Either failure leaves groupId null. Only JSON errors are logged.
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            groupId = jsonObj.optString("groupId");
        } catch (UnsupportedEncodingException e) {

        } catch (JSONException e) {
            Log.e("TQuickSendChangeMsg", e.getMessage());
        }

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupId", groupId);
        } catch (JSONException e) {
            Log.e("TQuickSendChangeMsg", e.getMessage());
        }

        try {
            // Null is returned only if UTF-8 encoding is unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
    }

    //给消息附上这个回调的 CREATOR
    public static final Creator<TQuickSendChangeMsg> CREATOR = new Creator<TQuickSendChangeMsg>() {

        @Override
        public TQuickSendChangeMsg createFromParcel(Parcel source) {
            return new TQuickSendChangeMsg(source);
        }

        @Override
        public TQuickSendChangeMsg[] newArray(int size) {
            return new TQuickSendChangeMsg[size];
        }
    };

    public TQuickSendChangeMsg(Parcel in) {
        groupId = ParcelUtils.readFromParcel(in);
        // Runs on every Parcel unmarshal, so each rebuilt instance sends one broadcast. The byte[]
        // path sends none.
        TBroadcastHelper.sendQuickSendUpdate();
        Log.e("测试测试", "收到了快捷发送通知消息");

    }

}
