package com.lorvelia.supreme.sdk.net.callback;

import com.lorvelia.supreme.sdk.net.Error;

/**
 * Result of a queued request, on the main thread. When the request names no back type, the reply
 * is parsed into this callback's type argument (String gets the raw result).
 */
public interface ReqCallback<T> {
    void onSuccess(T t);

    /**
     * Gets server errors and local failures alike. It is not called for dismissed requests or once
     * the owner is gone.
     */
    void onError(Error error);
}
