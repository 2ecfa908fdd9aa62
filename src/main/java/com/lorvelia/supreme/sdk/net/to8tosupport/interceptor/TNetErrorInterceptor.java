package com.lorvelia.supreme.sdk.net.to8tosupport.interceptor;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.interceptor.ExceptionInterceptor;

/**
 * Debug aid added by TSDKHttpEngine.to8toSupportEnabled: logs each failed request through the
 * support and leaves the failure to the usual handling.
 */
public class TNetErrorInterceptor implements ExceptionInterceptor {
    @Override
    public Throwable intercept(AbstractReqParams reqParams, Exception e) {
        TSDKHttpEngine.getTSDKSupport().logE("request failed: " + reqParams.getHost() + " " + reqParams.getPath() + " " + e);
        // Null keeps later exception interceptors in play and leaves the failure unchanged.
        return null;
    }
}
