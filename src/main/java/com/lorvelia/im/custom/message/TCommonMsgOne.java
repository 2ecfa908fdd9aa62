/*
 * Base card message that maps a fixed set of fields to a JSON payload and to an Android Parcel;
 * the other card types extend it. The byte constructor parses the payload and encode rebuilds it.
 * The parcel constructor and writeToParcel must read and write the same nine values in the same
 * order. extra and bizObj are untyped Gson maps: getUrl falls back to extra, while getTrip and
 * isAuto read bizObj.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用卡片消息类，可以继续继承该消息来进行扩展
 */
@MessageTag(value = "T:CommonMsgStyleOne", flag = MessageTag.ISCOUNTED)
public class TCommonMsgOne extends MessageContent {

    public int msgType;//信息类型
    public String title;//标题
    private String url;//链接地址
    public String customInfo;//任意文本内容
    public String converInfo;//摘要信息
    public String coverUrl;//封面图
    public String source;//来源渠道
    public Map<String, Object> extra;//请求参数临时存放位置
    public Map bizObj;

    protected TCommonMsgOne() {
    }

    /**
     * Must match the write order in writeToParcel exactly; a new field has to go in at the same
     * position in both methods.
     */
    public TCommonMsgOne(Parcel in) {//反序列化
        msgType = ParcelUtils.readIntFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        customInfo = ParcelUtils.readFromParcel(in);
        converInfo = ParcelUtils.readFromParcel(in);
        coverUrl = ParcelUtils.readFromParcel(in);
        source = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readMapFromParcel(in);
        bizObj = ParcelUtils.readMapFromParcel(in);

    }

    public TCommonMsgOne(byte[] data) {
        super(data);
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt and optString give 0 or "" for missing keys, so the string fields of a
            // decoded message are non-null even if the sender left them out.
            msgType = jsonObject.optInt("msgType");
            title = jsonObject.optString("title");
            url = jsonObject.optString("url");
            customInfo = jsonObject.optString("customInfo");
            converInfo = jsonObject.optString("converInfo");
            coverUrl = jsonObject.optString("coverUrl");
            source = jsonObject.optString("source");
            // With no "extra" or "bizObj" key, optString gives "" and Gson returns null, so either
            // map can be null after decoding. Numbers inside them come back as Double, for example
            // 5 becomes 5.0.
            extra = (new Gson()).fromJson(jsonObject.optString("extra"), Map.class);
            bizObj = (new Gson()).fromJson(jsonObject.optString("bizObj"), Map.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
            // org.json drops a key when it is put with a null value, so null string fields are
            // left out of the payload instead of being written as null.
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("customInfo", customInfo);
            jsonObject.put("converInfo", converInfo);
            jsonObject.put("coverUrl", coverUrl);
            jsonObject.put("source", source);
            // extra is wrapped in a JSONObject, as bizObj is below.
            if (extra != null) {
                jsonObject.put("extra", new JSONObject(extra));
            }
            // Wrapping bizObj has its own catch, so if that step throws, bizObj is written as ""
            // and the fields already added are kept.
            try {
                if (bizObj != null) {
                    jsonObject.put("bizObj", new JSONObject(bizObj));
                }
            } catch (Exception e) {
                jsonObject.put("bizObj", "");
            }
        } catch (JSONException e) {
            // A JSON error here skips the remaining puts, but the partly built object is still
            // encoded below.
            Log.e("TGroupNoticeMsg", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {//序列化
        ParcelUtils.writeToParcel(dest, msgType);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, customInfo);
        ParcelUtils.writeToParcel(dest, converInfo);
        ParcelUtils.writeToParcel(dest, coverUrl);
        ParcelUtils.writeToParcel(dest, source);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, bizObj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson serializes the runtime class by reflection, so unlike encode the output includes the
     * private url and any fields a subclass adds.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * When url is empty and extra has a "url" entry, that value is copied into url. Later calls,
     * and encode, then use it.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url) && extra != null && extra.get("url") != null) {
            url = extra.get("url").toString();
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTrip() {
        return bizObj != null && bizObj.containsKey("trip") ? String.valueOf(bizObj.get("trip")) : "";
    }

    /**
     * 是否是机器人消息
     *
     * @return boolean
     */
    public boolean isAuto() {
        // The value is cast straight to boolean, so it must hold a JSON boolean. A missing key or
        // a null map gives false.
        return bizObj != null && bizObj.containsKey("isAuto") ? (boolean) bizObj.get("isAuto") : false;
    }


    /**
     * Each subclass declares its own CREATOR so that unparcelling returns the subclass rather than
     * this class.
     */
    public static final Parcelable.Creator<TCommonMsgOne> CREATOR = new Parcelable.Creator<TCommonMsgOne>() {
        @Override
        public TCommonMsgOne createFromParcel(Parcel source) {
            return new TCommonMsgOne(source);
        }

        @Override
        public TCommonMsgOne[] newArray(int size) {
            return new TCommonMsgOne[size];
        }
    };
}
