package com.lorvelia.supreme.sdk.net.interceptor;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;

/** Sees every failed request first; a non-null Throwable becomes its error, without retry. */
public interface ExceptionInterceptor {
    /**
     * Return null to pass the failure on to the next interceptor and to the usual error handling.
     */
    Throwable intercept(AbstractReqParams reqParams, Exception e);
}
