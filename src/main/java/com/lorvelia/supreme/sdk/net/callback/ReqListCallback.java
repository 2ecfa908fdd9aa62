package com.lorvelia.supreme.sdk.net.callback;

/**
 * Result of a list request: the rows (depackArrayParams) and the total (depackArrayTotalParams).
 */
public interface ReqListCallback<T> extends ReqCallback<T> {
    void onSuccess(T data, int total);

    @Override
    default void onSuccess(T t) {
        // The single-argument form reports a total of 0. GroupManager calls the two-argument form
        // itself.
        onSuccess(t, 0);
    }
}
