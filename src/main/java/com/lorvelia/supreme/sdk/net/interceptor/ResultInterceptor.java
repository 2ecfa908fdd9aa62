package com.lorvelia.supreme.sdk.net.interceptor;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.Response;

/** Sees every parsed response and returns the one to hand on. */
public interface ResultInterceptor {
    <T> Response<T> intercept(AbstractReqParams reqParams, Response<T> response);
}
