/*
 * Carries a user ban or unban notice as two strings, content and status. encode and the byte[]
 * constructor convert to and from UTF-8 JSON. writeToParcel and the Parcel constructor copy both
 * fields in a fixed order, and the getters expose them read-only.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户禁止、解禁消息
 */
@MessageTag(value = "T:UserDisableMsg", flag = 3)
public class TUserDisableMsg extends MessageContent {

    public static String USER_DISABLE = "UserDisableMsg";
    private String content;
    private String status;

    protected TUserDisableMsg() {
    }

    public TUserDisableMsg(byte[] data) {
        super(data);

        // A missing key yields an empty string. A decoding or parse failure is swallowed and
        // leaves both fields null.
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
            status = jsonObj.optString("status");
        } catch (UnsupportedEncodingException | JSONException e) {

        }

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Putting a null value removes the key, so a null field decodes back as an empty
            // string.
            jsonObj.put("content", content);
            jsonObj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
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
        // The order must match the Parcel constructor: content first, then status.
        dest.writeString(content);
        dest.writeString(status);
    }

    //给消息附上这个回调的 CREATOR
    public static final Creator<TUserDisableMsg> CREATOR = new Creator<TUserDisableMsg>() {

        @Override
        public TUserDisableMsg createFromParcel(Parcel source) {
            return new TUserDisableMsg(source);
        }

        @Override
        public TUserDisableMsg[] newArray(int size) {
            return new TUserDisableMsg[size];
        }
    };

    public TUserDisableMsg(Parcel in) {
        content = in.readString();
        status = in.readString();
    }

    public String getContent() {
        return content;
    }
    public String getStatus() {
        return status;
    }
}
