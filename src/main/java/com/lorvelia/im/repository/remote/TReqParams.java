/*
 * Supplies per-request settings to the AbstractReqParams network layer: where a request goes, how
 * outgoing parameters are wrapped and how responses are unwrapped. A Builder collects the host
 * choice, path, parameters, files, media and request types, and the authentication flag. Each
 * getter reads from that builder, so instances are meant to come from Builder.build(). Outgoing
 * bodies are nested under "args", and public parameters carry version, app name and, for
 * authenticated calls, uid and ticket. Incoming JSON is unpacked from "result" and its status code
 * is read from one of several fields. A static list of unauthorized codes, shared by all
 * instances, triggers a login-expired broadcast when a decoded code matches.
 */
package com.lorvelia.im.repository.remote;

import android.text.TextUtils;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.utils.TBroadcastHelper;
import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.ReqType;
import com.lorvelia.supreme.sdk.net.annotation.Ignore;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TReqParams extends AbstractReqParams {

    /**
     * The list is static, so every request shares it. It stays empty until replaceUnauthCodes is
     * called, so by default no code triggers the login-expired broadcast.
     */
    @Ignore
    private static final List<Integer> UNAUTH_CODES = new ArrayList<>();
    @Ignore
    private Builder builder;

    public TReqParams() {
    }

    /**
     * This replaces the list rather than appending to it: calling with 401 and then with 403
     * leaves only 403. Calling with no arguments empties the list.
     */
    public static void replaceUnauthCodes(int... codes) {
        UNAUTH_CODES.clear();
        for (int i : codes) {
            UNAUTH_CODES.add(i);
        }
    }

    private TReqParams(Builder builder) {
        this.builder = builder;
    }

    /**
     * 服务器域名
     */
    @Override
    public String getHost() {
        // Only whether the builder's host is empty matters; its text is never used. A null or
        // empty host selects the first fixed gateway, and any other value selects the second.
        return TextUtils.isEmpty(builder.host) ? "https://apigw.example/cgi/" : "https://scmgw.example";
    }

    /**
     * 公共头部信息,继承后根据自己的项目进行实现
     */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * 公共参数包装,比如服务器需要一个args下面包含请求的实体数据结构，那么就可以重写这个方法
     * 进行数据包装
     *
     * @param params 当前的请求参数
     */
    @Override
    public Map<String, Object> packParams(Map<String, Object> params) {
        // Image uploads keep their parameters flat. Every other media type, including an unset
        // one, is nested, so {a=1} becomes {args={a=1}}.
        if (builder.mediaType == PostMediaType.IMAGE) {
            return params;
        }
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("args", params);
        return paramMap;
    }

    /**
     * 反向包装,根据项目自行实现
     */
    @Override
    public String depackParams(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A string result such as {"result":"ok"} yields ok, and an object result is returned as
        // its JSON text. A missing or null result leaves the whole response unchanged.
        if (!jsonObject.isNull("result")) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            if (resultObject == null) {
                json = jsonObject.optString("result");
            } else {
                json = resultObject.toString();
            }
        }
        return json;
    }


    @Override
    public String depackArrayParams(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject resultObject = jsonObject.optJSONObject("result");
        // For {"result":{"rows":[1,2],"total":2}} this returns the rows text [1,2]. An object
        // without rows is returned whole, and an array result is returned as its text. Anything
        // else passes through unchanged.
        if (!jsonObject.isNull("result") && resultObject != null) {
            if (!resultObject.isNull("rows")) {
                json = resultObject.getString("rows");
            } else {
                json = resultObject.toString();
            }
        } else {
            JSONArray resultArray = jsonObject.optJSONArray("result");
            if (resultArray != null) {
                json = resultArray.toString();
            }
        }
        return json;
    }

    /**
     * 反向获取状态码
     */
    @Override
    public Integer depackCode(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int code;
        // Fields are tried in the order errorCode, success, status, code, and the first non-null
        // one wins. If none of them exists, getInt on code throws JSONException.
        if (!jsonObject.isNull("errorCode")) {
            code = jsonObject.getInt("errorCode");
        } else if (!jsonObject.isNull("success")) {
            code = jsonObject.getInt("success");
        } else if (!jsonObject.isNull("status")) {
            code = jsonObject.getInt("status");
        } else {
            code = jsonObject.getInt("code");
        }
        // This runs for every decoded code, so an unauthorized code broadcasts login expiry before
        // the code is returned.
        if (UNAUTH_CODES.contains(code)) {
            TBroadcastHelper.sendLoginExpired();
        }
        return code;
    }


    /**
     * 反向获取错误信息
     */
    @Override
    public String depackErrorMsg(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // When data is present, errorMsg is read with optString, giving an empty string if it is
        // missing. In that case message and error are never consulted.
        if (!jsonObject.isNull("data")) {
            return jsonObject.optString("errorMsg");
        } else if (!jsonObject.isNull("errorMsg")) {
            return jsonObject.getString("errorMsg");
        } else if (!jsonObject.isNull("message")) {
            return jsonObject.getString("message");
        } else if (!jsonObject.isNull("error")) {
            return jsonObject.getString("error");
        } else {
            return "";
        }

    }

    @Override
    public int depackArrayTotalParams(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject resultObject = jsonObject.optJSONObject("result");
        // Without an object result, total is looked up at the top level, so both
        // {"result":{"total":5}} and {"total":5} give 5. If total is absent, the result is 0.
        if (jsonObject.isNull("result") || resultObject == null) {
            resultObject = jsonObject;
        }
        if (!resultObject.isNull("total")) {
            return resultObject.optInt("total");
        }
        return 0;
    }

    /**
     * 公共参数自己组装
     */
    @Override
    public Map<String, String> getPublicParams() {

        Map<String, String> publicParams = new HashMap<>();
        // GET requests get no public parameters at all: no version, no app name, and no uid or
        // ticket.
        if (getReqType() == ReqType.GET) {
            return publicParams;
        }
        publicParams.put("version", "2.5");
        publicParams.put("appostype", "1");
        publicParams.put("appName", TSDKIMKit.appInfo.appName());
        //传入的公共参数
        if (builder.publicParams != null) {
            // These are added after the defaults, so a caller value with the same key overrides
            // version, appostype or appName.
            publicParams.putAll(builder.publicParams);
        }

        // The stored uid and ticket are filled in only when absent, so a caller-supplied uid or
        // ticket is kept.
        if (builder.authentication) {
            if (!publicParams.containsKey("uid")) {
                publicParams.put("uid", TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID));
            }
            if (!publicParams.containsKey("ticket")) {
                publicParams.put("ticket", TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET));
            }
        }
        return publicParams;
    }

    /**
     * @return 请求的类型
     */
    @Override
    public PostMediaType getPostMediaType() {
        // An unset media type is reported as FORM, but packParams still checks the raw builder
        // value.
        if (builder.mediaType == null) {
            return PostMediaType.FORM;
        }
        return builder.mediaType;
    }

    /**
     * @return 请求的类型(get或者post)
     */

    @Override
    public ReqType getReqType() {
        // With no request type set, requests default to POST.
        if (builder.reqType == null) {
            return ReqType.POST;
        }
        return builder.reqType;
    }

    /**
     * @return 请求参数
     */

    @Override
    public Map<String, Object> getReqParams() {
        // This returns the builder's own map, which is null when no params were set.
        return builder.params;
    }

    /**
     * @return 请求的文件参数
     */
    @Override
    public Map<String, File> getFileParams() {
        return builder.fileParams;
    }

    /**
     * @return 请求的url的path(类似于 api/243)
     */
    @Override
    public String getPath() {
        return builder.path;
    }


    /**
     * @return 请求返回的实体类的Type
     */

    @Override
    public Type getBackType() {
        return builder.type;
    }

    /**
     * The maps are created lazily by the keyed setters. Authentication defaults to true, so
     * requests carry uid and ticket unless it is turned off.
     */
    public static class Builder {
        private String host;
        private String path;
        private PostMediaType mediaType;
        private Map<String, Object> params;
        private Map<String, String> publicParams;
        private ReqType reqType;
        private Type type;
        private Map<String, File> fileParams;
        private boolean authentication = true;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the caller's map by reference and replaces any earlier params. Later
         * setParams(key, value) calls write into that same map.
         */
        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setParams(String key, Object value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public Builder setPublicParams(String key, String value) {
            if (publicParams == null) {
                publicParams = new HashMap<>();
            }
            publicParams.put(key, value);
            return this;
        }

        /**
         * Unlike setParams(Map), this copies the entries into its own map and merges them with
         * earlier public params. A later key overwrites an earlier one.
         */
        public Builder setPublicParams(Map<String, String> publicParams) {
            if (this.publicParams == null) {
                this.publicParams = new HashMap<>();
            }
            this.publicParams.putAll(publicParams);
            return this;
        }

        public Builder setFileParams(String key, File file) {
            if (fileParams == null) {
                fileParams = new HashMap<>();
            }
            fileParams.put(key, file);
            return this;
        }

        public Builder setReqType(ReqType reqType) {
            // A null argument is ignored and the previous value is kept. If nothing is ever set,
            // getReqType falls back to POST.
            if (reqType != null) {
                this.reqType = reqType;
            }
            return this;
        }

        public Builder setMediaType(PostMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setAuthentication(boolean authentication) {
            this.authentication = authentication;
            return this;
        }

        /**
         * Each built instance keeps a reference to this builder and its getters read it live, so
         * changing the builder afterwards also changes requests already built.
         */
        public TReqParams build() {
            return new TReqParams(this);
        }
    }

}
