/*
 * Holds one process-wide pair of interceptor lists that request handling consults. A failed
 * request goes through the exception interceptors until one returns a Throwable. A parsed response
 * passes through every result interceptor in turn, each one getting the previous one's output.
 * Both lists are copy-on-write, so adding interceptors while a request is iterating does not
 * disturb that loop.
 */
package com.lorvelia.supreme.sdk.net.interceptor;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.Response;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The interceptors added through TSDKHttpEngine, applied in the order added. */
public class InterceptorManager {
    private static final InterceptorManager sInstance = new InterceptorManager();

    private final List<ResultInterceptor> mResultInterceptors = new CopyOnWriteArrayList<>();
    private final List<ExceptionInterceptor> mExceptionInterceptors = new CopyOnWriteArrayList<>();

    public static InterceptorManager get() {
        return sInstance;
    }

    /**
     * New interceptors go after the existing ones in argument order, and an interceptor added
     * twice runs twice.
     */
    public void addResultInterceptor(ResultInterceptor... interceptors) {
        mResultInterceptors.addAll(Arrays.asList(interceptors));
    }

    public void addExceptionInterceptor(ExceptionInterceptor... interceptors) {
        mExceptionInterceptors.addAll(Arrays.asList(interceptors));
    }

    /** The first non-null answer, or null. */
    public Throwable interceptException(AbstractReqParams reqParams, Exception e) {
        for (ExceptionInterceptor interceptor : mExceptionInterceptors) {
            Throwable throwable = interceptor.intercept(reqParams, e);
            if (throwable != null) {
                return throwable;
            }
        }
        return null;
    }

    public <T> Response<T> interceptResult(AbstractReqParams reqParams, Response<T> response) {
        for (ResultInterceptor interceptor : mResultInterceptors) {
            // Whatever an interceptor returns, null included, is what the next one receives and
            // what the caller finally gets.
            response = interceptor.intercept(reqParams, response);
        }
        return response;
    }
}
