/*
 * Base class for the app's gateway requests: subclasses give only a path, a result type and their
 * fields, while this class fixes the host, POST form encoding, public params from the cached
 * IMUser, and the JSON envelope. Outgoing params are wrapped under args, and replies are read from
 * status, error and result, with list data taken from result.rows. Requests run through queue,
 * which lazily attaches a GroupManager that dismiss cancels, or through execute, which returns the
 * body directly.
 */
package com.lorvelia.renovationcompany.net;

import android.content.Context;

import com.lorvelia.renovationcompany.im.IMUser;
import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.ReqType;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.annotation.Ignore;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;
import com.lorvelia.supreme.sdk.net.core.GroupManager;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;
import com.lorvelia.supreme.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TNewGateReqParams extends AbstractReqParams {
    @Override
    public String getHost() {
        return "https://apigw.lorvelia.com/cgi";
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    @Override
    public Map<String, String> getPublicParams() {
        // A new map is built on each call, so a login or logout between requests is picked up.
        // With no cached IMUser only appName is sent; otherwise uid goes out as text, so 42
        // becomes "42", together with the ticket.
        Map<String, String> map=new HashMap<>();
        IMUser imUser= TSDKOrmSpCache.getInstance().getCache(IMUser.class);
        if(imUser!=null){
            map.put("uid",String.valueOf(imUser.uid));
            map.put("ticket",imUser.ticket);
        }
        map.put("appName","dsp-app");
        return map;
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
    public Map<String, Object> packParams(Map<String, Object> params) {
        // The caller's params become the value of a single args key, so {a=1} goes out as
        // {args={a=1}}.
        Map<String,Object> wrapper=new HashMap<>(2);
        wrapper.put("args",params);
        return wrapper;
    }

    @Override
    public Integer depackCode(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        if (!json.isNull("status")) {
            return json.optInt("status");
        }
        return null;
    }
    @Override
    public String depackErrorMsg(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        if (!json.isNull("error")) {
            return json.optString("error");
        }
        return null;
    }
    @Override
    public String depackParams(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        // optString turns an object or array result into its JSON text, and a missing result gives
        // an empty string rather than null.
        if (!json.isNull("result")) {
            return json.optString("result");
        }
        return "";
    }
    @Override
    public String depackArrayParams(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        if (!json.isNull("result")) {
            // result must be a JSON object, since getJSONObject throws otherwise; a missing result
            // or missing rows gives an empty string.
            JSONObject result=json.getJSONObject("result");
            if(!result.isNull("rows")){
                return  result.getString("rows");
            }

        }
        return "";
    }
    @Override
    public int depackArrayTotalParams(String s) throws JSONException {
        return 0;
    }

    /**
     * The manager is created by the first queue call with a non-null Context and reused by later
     * queue calls on this instance, even if they pass another Context.
     */
    @Ignore
    private transient GroupManager mGroupManager=null;


    public <T> void queue(Context context, ReqCallback<T> reqCallback) {
        // A null Context queues nothing and reports an Error through the callback instead; if the
        // callback is also null, the call does nothing.
        if (context == null) {
            if (reqCallback != null) {
                reqCallback.onError(new com.lorvelia.supreme.sdk.net.Error("You cannot start a load on a null Context"));
            }
        } else {
            if(mGroupManager==null){
                mGroupManager = TSDKHttpEngine.attach(context);
            }
            mGroupManager.add(this, reqCallback)
                    .queue();
        }
    }

    public <T> void queue(Context context, ReqListCallback<T> reqCallback) {
        if (context == null) {
            if (reqCallback != null) {
                reqCallback.onError(new com.lorvelia.supreme.sdk.net.Error("You cannot start a load on a null Context"));
            }
        } else {
            if(mGroupManager==null){
                mGroupManager =  TSDKHttpEngine.attach(context);
            }
            mGroupManager.add(this, reqCallback)
                    .queue();
        }
    }

    public <T> T execute() {
        // The response body is cast to the caller's type. A failed response yields null, the same
        // as a successful one with a null body.
        Response response = TSDKHttpEngine.attach(Utils.getApp()).execute(this);
        if (response.isSuccess()) {
            return (T) response.getBody();
        }
        return null;
    }

    /**
     * This cancels the requests queued through this instance's manager; before any queue call it
     * does nothing.
     */
    public void dismiss(){
        if(mGroupManager!=null){
            mGroupManager.dismissAllRequest();
        }
    }
}
