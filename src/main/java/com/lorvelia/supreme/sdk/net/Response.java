package com.lorvelia.supreme.sdk.net;

import java.util.UUID;

/**
 * Outcome of one request: the parsed body on success, else the error code and message.
 */
public class Response<T> {
    /** Code a reply carries when the server handled the request. */
    public static final int SUCCESS_CODE = 200;

    private final UUID requestId;
    private final boolean success;
    private final int code;
    private final String msg;
    private final T body;
    /**
     * Not final. It stays 0 unless setTotal is called.
     */
    private int total;

    private Response(UUID requestId, boolean success, int code, String msg, T body) {
        this.requestId = requestId;
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    public static <T> Response<T> buildEmptyResponse() {
        // Has no request id and code -1. A useless group returns this instead of running the
        // request.
        return new Response<>(null, false, -1, null, null);
    }

    public static <T> Response<T> buildSuccessResponse(UUID requestId, T body) {
        // A success always carries SUCCESS_CODE and no message.
        return new Response<>(requestId, true, SUCCESS_CODE, null, body);
    }

    public static <T> Response<T> buildErrorResponse(UUID requestId, int code, String msg) {
        return new Response<>(requestId, false, code, msg, null);
    }

    public UUID getRequestId() {
        return requestId;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getBody() {
        return body;
    }

    /** Total row count of a list reply (ReqListCallback). */
    public int getTotal() {
        return total;
    }

    /**
     * Returns this so a total can be chained onto a build call.
     */
    public Response<T> setTotal(int total) {
        this.total = total;
        return this;
    }
}
