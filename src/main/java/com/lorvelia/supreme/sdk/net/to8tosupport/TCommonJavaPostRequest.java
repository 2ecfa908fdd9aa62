/*
 * Describes one POST to the Java gateway for the shared request engine. The host and the public
 * url params are read from TSDKHttpEngine's support each time they are asked for. The params map
 * is sent as a JSON body unchanged. The depack methods pick the code, error text, payload and list
 * parts out of the reply text, and each one parses the whole reply again, so they can be called in
 * any order.
 */
package com.lorvelia.supreme.sdk.net.to8tosupport;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.ReqType;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the Java gateway (TSDKSupport.JAVA_HOST_HTTP): the params as a JSON body, the
 * support's Java public params in the url; the reply is {status, error|message, result}, a list
 * reply has result.rows and result.total. Without a type the callback's type is used.
 */
public class TCommonJavaPostRequest extends AbstractReqParams {
    private final Map<String, Object> mParams;
    private final String mPath;
    private final Type mType;

    /**
     * The type stays null here, so getBackType returns null.
     */
    public TCommonJavaPostRequest(Map<String, Object> params, String path) {
        this(params, path, null);
    }

    public TCommonJavaPostRequest(Map<String, Object> params, String path, Type type) {
        mParams = params;
        mPath = path;
        mType = type;
    }

    @Override
    public String getHost() {
        return TSDKHttpEngine.getTSDKSupport().JAVA_HOST_HTTP();
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public Type getBackType() {
        return mType;
    }

    @Override
    public Map<String, Object> getReqParams() {
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getPublicParams() {
        return TSDKHttpEngine.getTSDKSupport().getJavaUrlPublicParams();
    }

    @Override
    public ReqType getReqType() {
        return ReqType.POST;
    }

    @Override
    public PostMediaType getPostMediaType() {
        return PostMediaType.JSON;
    }

    @Override
    public Map<String, Object> packParams(Map<String, Object> params) {
        // Params go out exactly as given, with no envelope added around them.
        return params;
    }

    @Override
    public Integer depackCode(String response) throws JSONException {
        // status wins over code, and with neither key present the code is null. For example
        // {"code":200} gives 200 and {} gives null; a non-numeric value makes getInt throw
        // JSONException.
        JSONObject json = new JSONObject(response);
        if (!json.isNull("status")) {
            return json.getInt("status");
        }
        return json.isNull("code") ? null : json.getInt("code");
    }

    @Override
    public String depackErrorMsg(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // A missing or null error falls back to message, and to empty text when message is absent
        // too.
        return json.isNull("error") ? json.optString("message") : json.getString("error");
    }

    @Override
    public String depackParams(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // The result comes back as JSON text, e.g. {"result":{"id":1}} yields {"id":1}, while a
        // string result yields the bare string.
        return json.isNull("result") ? "" : json.get("result").toString();
    }

    @Override
    public String depackArrayParams(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject result = json.optJSONObject("result");
        // rows are used only when result is an object with a non-null rows. Otherwise the whole
        // result is returned, so a result that is itself an array still works.
        if (result != null && !result.isNull("rows")) {
            return result.get("rows").toString();
        }
        return depackParams(response);
    }

    @Override
    public int depackArrayTotalParams(String response) throws JSONException {
        JSONObject result = new JSONObject(response).optJSONObject("result");
        // A missing or non-object result, or a missing total, gives 0.
        return result == null ? 0 : result.optInt("total");
    }
}
