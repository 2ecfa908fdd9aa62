/*
 * Page show/hide cycle event assembled through chained setters. On serialisation it copies the
 * page fields into the event bundle, then adds page_name, bizlevel and is_show taken from the
 * TTianEyePageInfo annotation on the class named by pageUid. That annotation data is cached as
 * JSON in the "tianeye_annotation" preferences keyed by pageUid, so reflection runs only until the
 * first annotated result is stored; any failure there only omits these extra fields.
 */
package com.lorvelia.tianeye.internal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.annotation_kotlin.TTianEyePageInfo;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.tianeye.event.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

class AppPageCycleEvent extends AppEvent {
    private String pageReferUid;
    private long pageShowTime;
    private long pageHideTime;
    private String pageShowMethod;
    private String pageReferWidgetUid;
    private String pageReferUrl;

    public static AppPageCycleEvent build() {
        return new AppPageCycleEvent();
    }

    public AppPageCycleEvent () {
        super("appPageCycle");
    }

    /**
     * Writes the pageUid field inherited from AppEvent, which is also used as the class name and
     * cache key during serialisation.
     */
    public AppPageCycleEvent setPageUid(String pageUid) {
        this.pageUid = pageUid;
        return this;
    }

    public AppPageCycleEvent setPageReferUid(String pageReferUid) {
        this.pageReferUid = pageReferUid;
        return this;
    }

    public AppPageCycleEvent setPageShowTime(long pageShowTime) {
        this.pageShowTime = pageShowTime;
        return this;
    }

    public AppPageCycleEvent setPageHideTime(long pageHideTime) {
        this.pageHideTime = pageHideTime;
        return this;
    }

    public AppPageCycleEvent setPageShowMethod(String pageShowMethod) {
        this.pageShowMethod = pageShowMethod;
        return this;
    }

    public AppPageCycleEvent setPageReferWidgetUid(String pageReferWidgetUid) {
        this.pageReferWidgetUid = pageReferWidgetUid;
        return this;
    }

    public AppPageCycleEvent setPageReferUrl(String pageReferUrl) {
        this.pageReferUrl = pageReferUrl;
        return this;
    }

    /**
     * Overridden only to narrow the return type so chained calls keep returning this class.
     */
    @Override
    public AppPageCycleEvent putAll(Bundle bundle) {
        super.putAll(bundle);
        return this;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // 加入pageCycle事件的附带属性
            putString(("page_uid"),pageUid);
            putString(("page_refer_uid"),pageReferUid);
            putLong(("page_show_time"),pageShowTime);
            putLong(("page_hide_time"),pageHideTime);
            putString(("page_show_method"),pageShowMethod);
            putString(("page_refer_widget_uid"),pageReferWidgetUid);
            putString(("page_refer_url"),pageReferUrl);

            //读取页面注解信息,首次读取后缓存到SP中
            TSDKSPUtils spUtils = TSDKSPUtils.getInstance("tianeye_annotation");
            try {
                // A cached entry from an earlier serialisation of the same pageUid skips
                // reflection entirely.
                String json = spUtils.getString(this.pageUid);
                if (!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    // A cached entry without "page_name" or "bizlevel" simply omits that key.
                    // getInt throws on a missing "is_show", and the inner catch then drops the
                    // whole block.
                    String page_name = jsonObject.optString("page_name");
                    String bizlevel = jsonObject.optString("bizlevel");
                    int is_show = jsonObject.getInt("is_show");


                    if (!TextUtils.isEmpty(page_name)){
                        putString(("page_name"),page_name);
                    }
                    if (!TextUtils.isEmpty(bizlevel)){
                        putString(("bizlevel"),bizlevel);
                    }
                    putInt(("is_show"),is_show);
                }else {
                    // pageUid must be a fully qualified class name; any other value throws here
                    // and is caught below, so the event goes out without annotation fields.
                    Class<?> aClass = Class.forName(pageUid);
                    TTianEyePageInfo annotation = aClass.getAnnotation(TTianEyePageInfo.class);
                    // Classes without the annotation cache nothing, so the reflective lookup is
                    // repeated each time such a page is serialised.
                    if (annotation != null) {
                        JSONObject jsonObject = new JSONObject();
                        if (!TextUtils.isEmpty(annotation.page_name())) {
                            putString(("page_name"), annotation.page_name());
                            jsonObject.put("page_name",annotation.page_name());
                        }
                        if (!TextUtils.isEmpty(annotation.bizlevel())) {
                            putString(("bizlevel"), annotation.bizlevel());
                            jsonObject.put("bizlevel",annotation.bizlevel());
                        }
                        // is_show is always written and cached, while an empty page_name or
                        // bizlevel is left out of both the event and the cache, matching what the
                        // cache-read branch above expects.
                        putInt("is_show", annotation.is_show());
                        jsonObject.put("is_show",annotation.is_show());
                        spUtils.put(pageUid,jsonObject.toString());
                    }
                }

            }catch (Exception e){
                // Fields put before the failure stay in the bundle; for example, if caching fails
                // after the reflection branch, page_name and bizlevel are still sent.
                Log.e("AppPageCycleEvent","getAnnotation Exception ===>"+e.getLocalizedMessage());
            }

            // The bundle now holds the setter fields plus any annotation fields, and is serialised
            // as an app event.
            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            // Only a JSONException from the outer steps reaches here, and the event then
            // serialises to null.
            Log.e("AppPageCycleEvent","Exception ===>"+e.getLocalizedMessage());
            return null;
        }
    }
}
