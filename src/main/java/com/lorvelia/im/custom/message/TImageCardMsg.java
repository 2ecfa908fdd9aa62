/*
 * Carries an image card whose whole content is the map bizObj. Only bizObj goes into the JSON and
 * the Parcel. After each decode, parseInfo rebuilds the cover url, router url, trip, question,
 * status, width and height from it. Code that sets bizObj directly must call parseInfo itself to
 * keep those fields in step.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Only ISCOUNTED is set, so unlike the group messages this type is counted but not flagged as
 * persisted.
 */
@MessageTag(value = "T:ImageCard", flag = MessageTag.ISCOUNTED)
public class TImageCardMsg extends MessageContent {
    public Map bizObj;
    public String cardStatus;
    public String coverUrl;
    public String question;
    public String routerUrl;
    public boolean hasShow;
    public String trip;
    public int width,height;

    public TImageCardMsg(byte[] data) {
        super(data);
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString returns the nested bizObj as JSON text, which Gson parses back into a Map
            // with numbers as Double. When the key is missing, the text is "", Gson yields null,
            // parseInfo throws on it, and the catch leaves every derived field at its default.
            String bizObjStr = jsonObject.optString("bizObj");
            Gson gson = new Gson();
            bizObj = gson.fromJson(bizObjStr, Map.class);
            parseInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TImageCardMsg() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            // A null bizObj encodes as "{}".
            if (bizObj != null) {
                jsonObj.put("bizObj", new JSONObject(bizObj));
            }
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public TImageCardMsg(Parcel in) {
        // Only the map crosses the Parcel, matching writeToParcel; the derived fields are
        // recomputed instead of being stored.
        bizObj = ParcelUtils.readMapFromParcel(in);
        parseInfo();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, bizObj);
    }

    public void parseInfo(){
        // A missing key gives "". toString turns non-string values into text, so a number parsed
        // as 2 in JSON becomes "2.0".
        coverUrl = bizObj.containsKey("coverUrl") ? bizObj.get("coverUrl").toString() : "";
        routerUrl = bizObj.containsKey("routerUrl") ? bizObj.get("routerUrl").toString() : "";
        trip = bizObj.containsKey("trip") ? bizObj.get("trip").toString() : "";
        question = bizObj.containsKey("question") ? bizObj.get("question").toString() : "";
        cardStatus = bizObj.containsKey("cardStatus") ? bizObj.get("cardStatus").toString() : "";
        width = getWidth();
        height = getHeight();
    }

    public String getTrip() {
        return trip;
    }

    public int getWidth() {
        // The cast expects Gson's Double. For example, width 640 in JSON arrives as 640.0 and
        // truncates to 640. A null map or a missing key gives 0.
        return (int) (bizObj != null && bizObj.containsKey("width") ? ((Double) bizObj.get("width")).doubleValue() : 0.0);
    }

    public int getHeight() {
        return (int) (bizObj != null && bizObj.containsKey("height") ? ((Double) bizObj.get("height")).doubleValue() : 0.0);
    }

    public static final Creator<TImageCardMsg> CREATOR = new Creator<TImageCardMsg>() {

        @Override
        public TImageCardMsg createFromParcel(Parcel source) {
            return new TImageCardMsg(source);
        }

        @Override
        public TImageCardMsg[] newArray(int size) {
            return new TImageCardMsg[size];
        }
    };
}
