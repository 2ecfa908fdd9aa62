package com.lorvelia.supreme.sdk.net.factory;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.ReqType;
import com.lorvelia.supreme.sdk.net.Request;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupport;
import com.lorvelia.supreme.sdk.net.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Builds the Request that the http client sends: host (TSDKSupport.getNewHost may replace it) +
 * path; headers = the support's public params and user agent, then the request's own; GET sends
 * public and packed params in the query, a JSON POST sends the public params in the query and the
 * packed params as its body, other POSTs send both as fields.
 */
public class RequestFactory {

    public static RequestFactory newInstance() {
        return new RequestFactory();
    }

    public Request buildRequest(AbstractReqParams reqParams) {
        TSDKSupport support = TSDKHttpEngine.getTSDKSupport();
        String host = reqParams.getHost();
        String newHost = support.getNewHost(host);
        if (newHost != null) {
            host = newHost;
        }
        String path = reqParams.getPath();
        String url = path == null ? host : host.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");

        Map<String, String> headers = new HashMap<>();
        // Order sets priority: support headers first, then User-Agent, then the request's headers,
        // each replacing the ones before.
        support.attachHeader(headers);
        headers.put("User-Agent", support.getUserAgent());
        if (reqParams.getHeaders() != null) {
            headers.putAll(reqParams.getHeaders());
        }

        Map<String, Object> params = reqParams.getReqParams();
        // packParams always gets a non-null map.
        params = reqParams.packParams(params == null ? new HashMap<String, Object>() : params);
        Map<String, Object> query = new HashMap<>();
        if (reqParams.getPublicParams() != null) {
            query.putAll(reqParams.getPublicParams());
        }
        Map<String, Object> body = null;
        // A download sends its params in the query, as a GET does.
        if (reqParams.getReqType() == ReqType.GET || reqParams.getReqType() == ReqType.DOWNLOAD) {
            query.putAll(params);
        } else if (reqParams.getPostMediaType() == PostMediaType.JSON) {
            // For JSON, the packed params are the body and public params stay in the query.
            body = params;
        } else {
            // For a form, public and packed params become one body, with packed values replacing
            // public ones on the same key. The query is emptied, so the url gets no parameters.
            query.putAll(params);
            body = query;
            query = new HashMap<>();
        }
        // If the url can't be parsed, the query params are dropped and the url is sent as built.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && !query.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                // Each value goes through JsonUtil.toJson before it becomes query text.
                builder.addQueryParameter(entry.getKey(), JsonUtil.toJson(entry.getValue()));
            }
            url = builder.build().toString();
        }
        return new Request(reqParams.getRequestId(), reqParams.getReqType(), url, headers, body,
                reqParams.getFileParams(), reqParams.getPostMediaType(), reqParams.getDownLoadListener());
    }
}
