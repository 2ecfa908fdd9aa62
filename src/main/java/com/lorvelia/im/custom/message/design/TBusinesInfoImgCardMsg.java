/*
 * Reads an image card message from the parent's bizObj map and backs some fields with per-message
 * SharedPreferences files keyed by msgKey. For the plan source id, plan source and home id, the
 * getter stores the payload value under msgKey. When the payload gives 0, the getter reads the
 * stored value instead, so another copy of the same message that lacks those fields still resolves
 * them. The home URL prefers the stored value over the payload. Static put methods let callers
 * record values under a msgKey, and a separate file keeps a recognition status per key. Every
 * preference access goes through TSDKIMKit.context, which must be set before any of these calls.
 */
package com.lorvelia.im.custom.message.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "T:BusinesInfoImgCard")
public class TBusinesInfoImgCardMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TBusinesInfoImgCardMsg> CREATOR = new Parcelable.Creator<TBusinesInfoImgCardMsg>() {
        @Override
        public TBusinesInfoImgCardMsg createFromParcel(Parcel in) {
            return new TBusinesInfoImgCardMsg(in);
        }

        @Override
        public TBusinesInfoImgCardMsg[] newArray(int size) {
            return new TBusinesInfoImgCardMsg[size];
        }
    };

    /**
     * 可以识别的户型图片负载信息
     * @param bizObj
     */
    public TBusinesInfoImgCardMsg(byte[] bizObj) {
        super(bizObj);
    }


    public TBusinesInfoImgCardMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TBusinesInfoImgCardMsg(Parcel in) {
        super(in);
    }

    /**
     * Public display flag held on this instance only. It starts false and nothing in this class
     * reads it.
     */
    public boolean hasShow;

    /**
     * 按钮文字
     * @return
     */
    public String getButtonTip(){
        return bizObj != null && bizObj.containsKey("buttonTip") ? String.valueOf(bizObj.get("buttonTip")) : "";
    }
    /**
     * Ignores the call when either argument is empty. getMyHomeUrl looks the value up with
     * getMsgKey(), so callers must pass that msgKey for the value to be found. apply() writes to
     * disk asynchronously.
     */
    public static void putMyHomeUrl(String key,String myHomeUrl){
        if(TextUtils.isEmpty(myHomeUrl) || TextUtils.isEmpty(key)) return;
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_myhome_url", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key,myHomeUrl);
        edit.apply();
    }

    /**
     * 户型地址，优先取本地保存的值
     * @return
     */
    public String getMyHomeUrl(){
        // A stored URL overrides the payload. For example, a stored "u2" and a payload "u1" give
        // "u2"; with nothing stored the result is "u1", or "" when the payload also lacks it.
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_myhome_url", Context.MODE_PRIVATE);
        String myHomeUrl = sharedPreferences.getString(getMsgKey(), "");
        if (TextUtils.isEmpty(myHomeUrl)){
            myHomeUrl = bizObj != null && bizObj.containsKey("myHomeUrl") ? String.valueOf(bizObj.get("myHomeUrl")) : "";
        }
        return myHomeUrl;
    }

    /**
     * 标题
     * @return
     */
    public String getTitle(){
        return bizObj != null && bizObj.containsKey("title") ? String.valueOf(bizObj.get("title")) : "";
    }

    /**
     * 封面标题
     * @return
     */
    public String getCoverTitle(){
        return bizObj != null && bizObj.containsKey("coverTitle") ? String.valueOf(bizObj.get("coverTitle")) : "";
    }

    /**
     * 封面信息
     * @return
     */
    public String getCoverInfo(){
        return bizObj != null && bizObj.containsKey("coverInfo") ? String.valueOf(bizObj.get("coverInfo")) : "";
    }

    /**
     * 封面 图片
     * @return
     */
    public String getCoverUrl(){
        return bizObj != null && bizObj.containsKey("coverUrl") ? String.valueOf(bizObj.get("coverUrl")) : "";
    }

    /**
     * 设计师ID
     * @return
     */
    public int getDesignerId(){
        // Numeric payload values are expected as Double. A value of another type makes the cast
        // throw, and an absent key gives 0.
        return (int)(bizObj != null && bizObj.containsKey("designerId") ? ((Double) bizObj.get("designerId")) : 0);
    }

    /**
     * 方案Id
     * @return
     */
    public int getPlanSourceId(){
        int sourceId;
        try {
            // The catch turns a failed cast into 0, so a malformed value falls through to the
            // stored lookup.
            sourceId = (int)(bizObj != null && bizObj.containsKey("sourceId") ? ((Double) bizObj.get("sourceId")) : 0);
        }catch (Exception e){
            e.printStackTrace();
            sourceId = 0;
        }
        // Example: a payload sourceId of 12.0 with msgKey "k" stores 12 under "k" and returns 12.
        // A later copy of the message without sourceId then reads 12 back from the file. When
        // msgKey is empty, the else branch runs and stores the value under "".
        if (sourceId == 0 && !TextUtils.isEmpty(getMsgKey())){
            SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_source_id", Context.MODE_PRIVATE);
            sourceId = sharedPreferences.getInt(getMsgKey(),0);
        }else {
            putSourceId(getMsgKey(),sourceId);
        }
        return sourceId;
    }
    /**
     * Unlike putMyHomeUrl, this does not check for an empty key, and it writes even when sourceId
     * is 0.
     */
    public static void putSourceId(String key,int sourceId){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_source_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,sourceId);
        edit.apply();
    }

    /**
     * 方案来源
     * @return
     */
    public int getPlanSource(){
        // Follows the same payload-then-cache rule as getPlanSourceId, but uses its own
        // preferences file.
        int planSource;
        try {
            planSource = (int)(bizObj != null && bizObj.containsKey("planSource") ? ((Double) bizObj.get("planSource")) : 0);
        }catch (Exception e){
            e.printStackTrace();
            planSource = 0;
        }
        if (planSource == 0 && !TextUtils.isEmpty(getMsgKey())){
            SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_plan_source", Context.MODE_PRIVATE);
            planSource = sharedPreferences.getInt(getMsgKey(),0);
        }else {
            putPlanSource(getMsgKey(),planSource);
        }
        return  planSource;
    }
    public static void putPlanSource(String key,int planSource){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_plan_source",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,planSource);
        edit.apply();
    }

    /**
     * 客户信息
     * @return
     */
    public List<String> getCustomInfo(){
        // Expects "customInfo" to be a JSON array string of objects with "key" and "value". Each
        // object becomes one "key: value" line; for example [{"key":"area","value":"90"}] gives
        // ["area: 90"]. A missing field becomes "" through optString. An absent or unparsable
        // string makes the JSONArray constructor throw, and the method then returns an empty list.
        List<String> customList = new ArrayList<>();
        String customInfo = bizObj != null && bizObj.containsKey("customInfo") ? String.valueOf(bizObj.get("customInfo")) : "";
        try {
            JSONArray jsonArray = new JSONArray(customInfo);
            for (int i = 0;i < jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");
                customList.add(key + ": " + value);
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
        return customList;
    }

    /**
     * 详细信息
     * @return
     */
    public String getDetailInfo(){
        return bizObj != null && bizObj.containsKey("detailInfo") ? String.valueOf(bizObj.get("detailInfo")) : "";
    }

    /**
     * 是否显示按钮提示，由showButtonTip字段控制，true显示，false隐藏
     * @return
     */
    public boolean getShowButtonTip(){
        // The stored value must be a Boolean for the cast to succeed. An absent key gives false.
        return bizObj != null && bizObj.containsKey("showButtonTip") ? (boolean) bizObj.get("showButtonTip") : false;
    }

    /**
     * 该户型已使用次数 loadMyHomeRate/loadMyHomeTotal
     * @return
     */
    public int getLoadMyHomeRate(){
        return (int)(bizObj != null && bizObj.containsKey("loadMyHomeRate") ? ((Double) bizObj.get("loadMyHomeRate")) : 0);
    }

    /**
     * 该户型已使用最大总数次数 loadMyHomeRate/loadMyHomeTotal
     * @return
     */
    public int getLoadMyHomeTotal(){
        return (int)(bizObj != null && bizObj.containsKey("loadMyHomeTotal") ? ((Double) bizObj.get("loadMyHomeTotal")) : 0);
    }

    /**
     * 户型Id
     * @return
     */
    public int getMyHomeId(){
        // Uses the same cache rule as getPlanSourceId, but without a try block, so a non-Double
        // value throws here instead of becoming 0.
        int myHomeId = (int)(bizObj != null && bizObj.containsKey("myHomeId") ? ((Double) bizObj.get("myHomeId")) : 0);
        if (myHomeId == 0 && !TextUtils.isEmpty(getMsgKey())){
            SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_myhome_id", Context.MODE_PRIVATE);
            myHomeId = sharedPreferences.getInt(getMsgKey(),0);
        }else {
            putMyHomeId(getMsgKey(),myHomeId);
        }
        return  myHomeId;
    }

    public static void putMyHomeId(String key,int myHomeId){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_myhome_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,myHomeId);
        edit.apply();
    }


    /**
     * 户型类型
     * @return
     */
    public int getMyHomeType(){
        return  (int)(bizObj != null && bizObj.containsKey("myHomeType") ? ((Double) bizObj.get("myHomeType")) : 0);
    }

    /**
     * 消息的 msgKey
     * @return
     */
    public String getMsgKey(){
        // This value is the key for every per-message preference entry above. When it is empty,
        // the id getters stop falling back to stored values.
        return bizObj != null && bizObj.containsKey("msgKey") ? String.valueOf(bizObj.get("msgKey")) : "";
    }

    /**
     * 识别状态
     * @return
     */
    public static int getRecognizedStatus(String key){
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_status", Context.MODE_PRIVATE);
        // Returns 0 for a key that was never stored.
        return  sharedPreferences.getInt(key,0);
    }

    public static void putRecognizedStatus(String key,int status){
        // Maps 0 to -1 before saving, so a stored status can be told apart from a missing entry,
        // which reads as 0. For example, put(k, 0) followed by get(k) returns -1.
        if (status == 0) status = -1;
        SharedPreferences sharedPreferences = TSDKIMKit.context.getSharedPreferences("business_info_img_card_recognize_status",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,status);
        edit.apply();
    }

}
