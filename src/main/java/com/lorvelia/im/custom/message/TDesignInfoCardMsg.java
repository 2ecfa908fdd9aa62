/*
 * Defines a persisted, counted IM message content that carries one free-form map, bizObj, between
 * peers. The byte constructor decodes the UTF-8 JSON payload and turns its "bizObj" field into a
 * Map with Gson, and encode writes bizObj back under the same key. For transfer inside the
 * process, only the map goes through the Parcel: writeToParcel writes it and the Parcel
 * constructor reads it back.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.Map;

import org.json.JSONObject;

@MessageTag(value = "T:DesignInfoCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TDesignInfoCardMsg extends MessageContent {
    public Map bizObj;


    public TDesignInfoCardMsg(byte[] data) {
        super(data);

        try {
            String jsonStr = new String(data, "UTF-8");

            JSONObject jsonObj = new JSONObject(jsonStr);
            String bizObjStr = jsonObj.optString("bizObj");
            // optString gives "" when "bizObj" is absent, and Gson returns null for empty input,
            // so bizObj stays null in that case.
            bizObj = new Gson().fromJson(bizObjStr, Map.class);

        } catch (Exception e) {
            // A parse failure is only printed; the object is still built, with bizObj left null.
            e.printStackTrace();
        }

    }

    /*
        *  发送消息之前会被执行
        */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();

            if (bizObj != null)
                jsonObj.put("bizObj", new JSONObject(bizObj));

            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TDesignInfoCardMsg", e.getMessage());
        }
        // null is returned when building or encoding the JSON throws.
        return null;
    }

    public static final Creator<TDesignInfoCardMsg> CREATOR = new Creator<TDesignInfoCardMsg>() {
        public TDesignInfoCardMsg createFromParcel(Parcel source) {
            return new TDesignInfoCardMsg(source);
        }

        public TDesignInfoCardMsg[] newArray(int size) {
            return new TDesignInfoCardMsg[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int ix) {
        ParcelUtils.writeToParcel(dest, bizObj);
    }

    protected TDesignInfoCardMsg(Parcel in) {
        bizObj = ParcelUtils.readMapFromParcel(in);
    }


    public String 	toJson(){
        // Serializes this object's own fields with Gson, which is a different shape from the
        // payload that encode produces.
        return new Gson().toJson(this);
    }
}
