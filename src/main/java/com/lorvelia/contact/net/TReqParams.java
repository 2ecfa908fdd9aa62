/*
 * Base request parameters for the contact module. Static state set by setToken (user id, ticket
 * and app info) is shared by every request. From it, each request builds the uid, ticket and
 * appName public parameters and is posted as a form to a single gateway host. Outgoing parameters
 * are wrapped under "args", and responses are read from an envelope with status, error and result
 * fields.
 */
package com.lorvelia.contact.net;

import androidx.collection.ArrayMap;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.ReqType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TReqParams extends AbstractReqParams {
    private final String GATEWAY_NEW = "https://apigw.gateway.example/cgi";
    /**
     * Static and shared by every instance. Subclasses read these in their constructors and field
     * initializers, so setToken must come first.
     */
    private static long uid;
    private static String token;
    private static TConstact.TAppInfo appInfo;

    /**
     * A uid that Long.parseLong rejects, for example "abc", becomes -1 instead of throwing.
     */
    public static void setToken(String uid,String token,String appName){
        long longUid = -1;
        try {
            longUid = Long.parseLong(uid);
        }catch (Exception e){
            // keep -1 when the uid is not a number
        }
        setToken(longUid, token,appName);
    }
    public static void setToken(long uid,String token,String appName){
        // A null token keeps the previous one, while uid and app info are always overwritten.
        if (token != null){
            TReqParams.token = token;
        }
        TReqParams.uid = uid;
        appInfo = TConstact.TAppInfo.getAppName(appName);

    }

    public static long getUid(){
        return uid;
    }
    public static String getToken(){
        return token;
    }
    public static TConstact.TAppInfo getTAppInfo(){
        return appInfo;
    }
    public static String getFindHint(){
        switch (appInfo){
            case OA:
                return "搜索名字/公司名/公司ID";
            default:
                return "搜索";
        }
    }

    @Override
    public String getHost() {
        return GATEWAY_NEW;
    }
    @Override
    public ReqType getReqType() {
        return ReqType.POST;
    }
    @Override
    public PostMediaType getPostMediaType() {
        return PostMediaType.FORM;
    }
    @Override
    public Map<String, String> getPublicParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("uid",String.valueOf(getUid()));
        params.put("ticket",getToken());
        TConstact.TAppInfo appInfo = getTAppInfo();
        // Sends an empty appName rather than failing when setToken has not set any app info.
        params.put("appName" , appInfo == null?"":appInfo.appName());
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>(2);
        header.put("accept-language","utf-8");
        return header;
    }

    @Override
    public Map<String, Object> packParams(Map<String, Object> params) {
        // All request parameters go under one "args" key, for example {"args": {...}}.
        Map<String, Object> map = new ArrayMap<>(1);
        map.put(ReqNote.ARGS,params);
        return map;
    }

    @Override
    public Integer depackCode(String response) throws JSONException {
        JSONObject integer = new JSONObject(response);
        if (!integer.isNull(ReqNote.STATUS)) {
            return integer.optInt(ReqNote.STATUS);
        }
        return null;
    }

    @Override
    public String depackErrorMsg(String response) throws JSONException {
        JSONObject string = new JSONObject(response);
        // Missing or JSON null gives null.
        if (!string.isNull(ReqNote.ERROR)) {
            return string.optString(ReqNote.ERROR);
        }
        return null;
    }

    @Override
    public String depackParams(String response) throws JSONException {
        JSONObject string = new JSONObject(response);
        // The result is returned as text, so a JSON object or array comes back as its JSON string.
        // Missing or JSON null gives "" rather than null.
        if (!string.isNull(ReqNote.RESULT)) {
            return string.optString(ReqNote.RESULT);
        }
        return "";
    }

    @Override
    public String depackArrayParams(String response) throws JSONException {
        JSONObject string = new JSONObject(response);
        if (!string.isNull(ReqNote.RESULT)) {
            return string.optString(ReqNote.RESULT);
        }
        return "";
    }

    @Override
    public int depackArrayTotalParams(String response) throws JSONException {

        return 0;
    }

    /**
     * Key names for the request wrapper and the response envelope used by the pack and depack
     * methods.
     */
    interface ReqNote {
        String ARGS = "args";
        String RESULT = "result";
        String ROWS = "rows";
        String TOTAL = "total";
        String STATUS = "status";
        String ERROR = "error";
    }
}
