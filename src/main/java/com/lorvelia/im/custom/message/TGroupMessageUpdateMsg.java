/*
 * Carries a group-info update (nick name, supplier user id, group id) and converts it between JSON
 * bytes, through the byte[] constructor and encode, and an Android Parcel, through the Parcel
 * constructor, CREATOR and writeToParcel. Each reader must use the same JSON keys or the same
 * field order as its writer, or fields come back empty or swapped.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string names this content type when it is sent and received; the flags mark it as both
 * counted and persisted.
 */
@MessageTag(value = "T:GroupInfoUpdateMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TGroupMessageUpdateMsg extends MessageContent {
    public String nickName;
    public String supplierUserId;
    public String groupId;

    /**
     * Leaves all three fields null.
     */
    protected TGroupMessageUpdateMsg() {
    }

    public TGroupMessageUpdateMsg(byte[] data) {
        super(data);
        try {
            // If the bytes are not valid JSON, the JSONObject constructor throws before any field
            // is set, so all three stay null and only a log line is written. optString gives ""
            // for a missing key, so a decoded message has empty strings rather than nulls.
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.nickName = jsonObject.optString("nickName");
            this.supplierUserId = jsonObject.optString("supplierUserId");
            this.groupId = jsonObject.optString("groupId");
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
    }

    public static final Creator<TGroupMessageUpdateMsg> CREATOR = new Creator<TGroupMessageUpdateMsg>() {

        @Override
        public TGroupMessageUpdateMsg createFromParcel(Parcel source) {
            return new TGroupMessageUpdateMsg(source);
        }

        @Override
        public TGroupMessageUpdateMsg[] newArray(int size) {
            return new TGroupMessageUpdateMsg[size];
        }
    };

    public TGroupMessageUpdateMsg(Parcel in) {
        // Reads in exactly the order writeToParcel writes: nickName, then supplierUserId, then
        // groupId.
        this.nickName = ParcelUtils.readFromParcel(in);
        this.supplierUserId = ParcelUtils.readFromParcel(in);
        this.groupId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.nickName);
        ParcelUtils.writeToParcel(dest, this.supplierUserId);
        ParcelUtils.writeToParcel(dest, this.groupId);
    }
    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key, so a null field is left out of the
        // JSON and decodes back as "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", this.nickName);
            jsonObject.put("supplierUserId", this.supplierUserId);
            jsonObject.put("groupId", this.groupId);
        } catch (JSONException e) {
            Log.e("TGroupNoticeMsg", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
