/*
 * Runs HTTP requests from parameter objects through one shared instance. A request factory builds
 * a Request, the current HTTP client returns the raw body as a string, and a response factory
 * turns that body into a Response. doRequest repeats this chain for the set number of retries,
 * passes exceptions to interceptors, and turns them into error responses.
 */
package com.lorvelia.supreme.sdk.net.core;

import com.lorvelia.supreme.sdk.net.AbstractHttpClient;
import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.Request;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.callback.NetWorkStateListener;
import com.lorvelia.supreme.sdk.net.factory.RequestFactory;
import com.lorvelia.supreme.sdk.net.factory.ResponseFactory;
import com.lorvelia.supreme.sdk.net.interceptor.InterceptorManager;
import com.lorvelia.supreme.sdk.net.okhttp.TOkHttpClient;
import com.lorvelia.supreme.sdk.net.utils.LogUtil;

import java.util.UUID;

import okhttp3.OkHttpClient;

public class RequestManager {

    private static final String TAG = "RequestManager";

    private NetWorkStateListener mNetWorkStateListener;
    /**
     * Static, so a client set through setClient replaces it for every caller. The default is the
     * OkHttp-backed client.
     */
    private static AbstractHttpClient sHttpClient = new TOkHttpClient();

    private RequestFactory sRequestFactory;
    private ResponseFactory sResponseFactory;

    /**
     * Counts extra attempts after the first, so 0 means a single attempt. It stays on the shared
     * instance for later calls until it is changed again.
     */
    private int mRetryTime = 0;

    private RequestManager() {
        sRequestFactory = RequestFactory.newInstance();
        sResponseFactory = ResponseFactory.newInstance();
    }

    private static class Holder{

        /**
         * Built on first access to Holder, which class initialisation makes lazy and thread-safe.
         */
        private static RequestManager instance = new RequestManager();
    }

    /**
     * 获取单例，统一提供请求调用能力
     * 可通过 setClient 更换http请求客户端
     */
    public static RequestManager get() {
        return Holder.instance;
    }

    //更换http请求客户端
    public void setClient(AbstractHttpClient client) {
        sHttpClient = client;
    }

    public void setOkClient(OkHttpClient client) {
        // Only the OkHttp-backed client accepts an OkHttpClient. With any other client the call
        // does nothing.
        if (sHttpClient instanceof TOkHttpClient) {
            ((TOkHttpClient) sHttpClient).setClient(client);
        }
    }

    public void setNetWorkStateListener(NetWorkStateListener listener) {
        mNetWorkStateListener = listener;
    }

    public void notifyNetWorkStateChange(Request request, Response response, String responseBody) {
        if (mNetWorkStateListener != null) {
            mNetWorkStateListener.onNetWorkState(request, response, responseBody);
        }
    }

    public RequestManager retryTime(int time) {
        Holder.instance.mRetryTime = time;
        return Holder.instance;
    }

    public RequestManager cacheOnly(boolean cacheOnly) {
        // Does nothing unless the client is TOkHttpClient. It returns the singleton so calls can
        // be chained.
        if (sHttpClient instanceof TOkHttpClient) {
            ((TOkHttpClient) sHttpClient).setCacheOnly(cacheOnly);
        }
        return Holder.instance;
    }

    /**
     * 同步请求
     * @param reqParams 请求参数实体
     * @return 请求结果对象封装
     */
    public Response doRequest(AbstractReqParams reqParams) {
        Response response = Response.buildEmptyResponse();
        // The bound is inclusive: with mRetryTime 2, i runs 0, 1, 2, giving up to three attempts.
        // If no attempt succeeds, the last attempt's response is returned.
        for (int i = 0; i <= mRetryTime; i++) {
            try {
                response = get().doActualRequest(reqParams);
                if (response.isSuccess()) {
                    break;
                }
            } catch (Exception e) {
                LogUtil.e("doRequest ----> ", "Exception !!!!!!!!!! " + e.toString());
                // Global interceptors are asked first, and the request's own interceptException
                // only if they return null. A non-null Throwable stops all retries at once with
                // code -1.
                Throwable throwable = InterceptorManager.get().interceptException(reqParams, e);
                if (null == throwable) {
                    throwable = reqParams.interceptException(e);
                }
                if (null != throwable) {
                    return Response.buildErrorResponse(reqParams.getRequestId(), -1, throwable.getMessage());
                } else {
                    // An unintercepted failure becomes an error response and the loop continues,
                    // unless the exception text contains "Canceled".
                    response = get().doBadRequest(reqParams, e);
                    //如果是主动取消的请求，没必要重试
                    if (e.toString().contains("Canceled")) {
                        break;
                    }
                }
            }
        }
        return response;
    }

    private Response doActualRequest(AbstractReqParams reqParams) throws Exception {
        LogUtil.e(TAG, "doRequest ----> " + reqParams.getRequestId().toString() + "  in  " + reqParams.getPath());
        Request request = sRequestFactory.buildRequest(reqParams);
        String res = sHttpClient.doRequest(request);
        LogUtil.e(TAG, "doResponse ----> " + reqParams.getRequestId().toString() + "  in  " + reqParams.getPath());
        LogUtil.e(TAG, "doResponse body ----> " + res);
        Response response = sResponseFactory.buildResponse(reqParams, res);
        // The listener is reached only when no exception was thrown.
        notifyNetWorkStateChange(request, response, res);
        return response;
    }

    private Response doBadRequest(AbstractReqParams reqParams, Exception e) {
        // Cancelled requests get code -2 so callers can tell them apart from other failures, which
        // get -1.
        if (e.toString().contains("Canceled")) {
            return sResponseFactory.buildErrorResponse(reqParams.getRequestId(), -2, e.getMessage());
        }
        return sResponseFactory.buildErrorResponse(reqParams.getRequestId(), -1, e.getMessage());
    }

    /**
     * 取消请求
     * 可用来 销毁activity 的 时候顺带取消请求
     */
    public void cancelRequest(UUID requestId) {
        // Delegated to whichever client is current at the time of the call.
        sHttpClient.cancelRequest(requestId);
    }

}
