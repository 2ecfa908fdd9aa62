/*
 * Carries the "T:AddWechatTextCard" message, whose whole payload is the bizObj map stored under
 * the "bizObj" JSON key. The byte constructor and the parcel constructor both fill bizObj and then
 * call parseInfo, which copies known keys into the public fields. encode and writeToParcel write
 * only bizObj, so the other fields are derived from it: changing a field alone is not sent or
 * parcelled. A few getters read extra keys from bizObj directly, and two static helpers record in
 * shared preferences whether a given key has been shown.
 */
package com.lorvelia.im.custom.message;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.lorvelia.im.TSDKIMKit;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.Map;

import org.json.JSONObject;

@MessageTag(value = "T:AddWechatTextCard", flag = MessageTag.ISCOUNTED)
public class TCardInfoAddWxMsg extends MessageContent {
    public static final Creator<TCardInfoAddWxMsg> CREATOR = new Creator<TCardInfoAddWxMsg>() {
        public TCardInfoAddWxMsg createFromParcel(Parcel source) {
            return new TCardInfoAddWxMsg(source);
        }

        public TCardInfoAddWxMsg[] newArray(int size) {
            return new TCardInfoAddWxMsg[size];
        }
    };
    /**
     * Untyped map from Gson holding every payload key. It is the only state that is encoded or
     * parcelled.
     */
    public Map bizObj;
    public String title;
    public String cardId;
    public String trip;
    public String buttonTip;
    public String routerUrl;
    public String targetUrl;
    public String cardStatus;
    public String cardStatusV2;
    public String imgUrl;
    public String question;
    public boolean hasShow;
    public int width, height;
    public int type;
    public Map<String, Object> extraJson;

    public TCardInfoAddWxMsg(byte[] bytes) {
        super(bytes);
        try {
            String jsonStr = new String(bytes, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // With no "bizObj" key, optString gives "" and Gson returns null for empty input.
            // parseInfo then throws on the null map, and the catch leaves every field at its
            // default.
            bizObj = (new Gson()).fromJson(jsonObject.optString("bizObj"), Map.class);
            parseInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TCardInfoAddWxMsg() {
    }

    /**
     * Reads back only the single map that writeToParcel writes and rebuilds the fields from it, so
     * the two methods must stay in step.
     */
    public TCardInfoAddWxMsg(Parcel in) {
        bizObj = ParcelUtils.readMapFromParcel(in);
        parseInfo();
    }

    /**
     * With a null bizObj the result is the bytes of "{}"; the method returns null only if building
     * or encoding the JSON throws.
     */
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (bizObj != null) {
                jsonObject.put("bizObj", new JSONObject(bizObj));
            }
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, bizObj);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Needs a non-null bizObj. Each string field gets the value's toString, or "" when the key is
     * missing, so a string field is never left null after a successful parse.
     */
    public void parseInfo() {
        title = bizObj.containsKey("title") ? bizObj.get("title").toString() : "";
        cardId = bizObj.containsKey("cardId") ? bizObj.get("cardId").toString() : "";
        buttonTip = bizObj.containsKey("buttonTip") ? bizObj.get("buttonTip").toString() : "";
        trip = bizObj.containsKey("trip") ? bizObj.get("trip").toString() : "";
        routerUrl = bizObj.containsKey("routerUrl") ? bizObj.get("routerUrl").toString() : "";
        targetUrl = bizObj.containsKey("targetUrl") ? bizObj.get("targetUrl").toString() : "";
        cardStatus = bizObj.containsKey("cardStatus") ? bizObj.get("cardStatus").toString() : "";
        imgUrl = bizObj.containsKey("imgUrl") ? bizObj.get("imgUrl").toString() : "";
        cardStatusV2 = bizObj.containsKey("cardStatusV2") ? bizObj.get("cardStatusV2").toString() : "";
        // Gson reads JSON numbers as doubles, so a value such as 300.0 is read as a double and
        // truncated; type below strips the fraction too.
        width = bizObj.containsKey("width") ? (int) Double.parseDouble(bizObj.get("width").toString()) : 0;
        height = bizObj.containsKey("height") ? (int) Double.parseDouble(bizObj.get("height").toString()) : 0;
        // Shares the nested map object rather than copying it; it is null when the key is absent.
        extraJson = (bizObj.containsKey("extraJson") ? ((Map) bizObj.get("extraJson")) : null);
        // Gson turns 3 into 3.0, so a value of "3.0" is cut at the dot to "3" and parsed to 3.
        // Without the key, type keeps its previous value, which is 0 for a new object.
        if (bizObj.containsKey("type")) {
            String t = bizObj.get("type").toString();
            if (t.contains(".")) {
                t = t.split("\\.")[0];
                type = Integer.parseInt(t);
            } else {
                type = Integer.parseInt(t);
            }
        }
    }

    public String getTrip() {
        return trip;
    }

    /**
     * 行为是否结束。
     *
     * @return false：未结束；true：已结束
     */
    public boolean isRobotFinish() {
        // The value is cast straight to boolean, so the key must hold a JSON boolean. A missing
        // key or a null map gives false.
        return bizObj != null && bizObj.containsKey("robotFinish")
                ? (boolean) bizObj.get("robotFinish") : false;
    }

    /**
     * Like the next two getters, it returns "" when bizObj is null or the key is missing.
     */
    public String getNewRouterUrl() {
        return bizObj != null && bizObj.containsKey("routerUrlWechatInfo")
                ? bizObj.get("routerUrlWechatInfo").toString() : "";
    }

    public String getRouterUrlPop() {
        return bizObj != null && bizObj.containsKey("routerUrlPop")
                ? bizObj.get("routerUrlPop").toString() : "";
    }

    public String getTitlePop() {
        return bizObj != null && bizObj.containsKey("titlePop")
                ? bizObj.get("titlePop").toString() : "";
    }

    /**
     * Stores the key under "go_wechat_is_show_" plus the key, in a preference file of the same
     * base name. gutWechatShow is true only when that entry equals the key, so putWechatShow("42")
     * makes gutWechatShow("42") true. Both need TSDKIMKit.context to be set.
     */
    public static void putWechatShow(String key) {
        TSDKIMKit.context.getSharedPreferences("go_wechat_is_show", Context.MODE_PRIVATE).edit().putString("go_wechat_is_show" + "_" + key, key).apply();
    }

    public static boolean gutWechatShow(String key) {
        return key.equals(TSDKIMKit.context.getSharedPreferences("go_wechat_is_show", Context.MODE_PRIVATE).getString("go_wechat_is_show" + "_" + key, ""));
    }
}
