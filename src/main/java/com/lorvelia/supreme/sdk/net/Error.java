package com.lorvelia.supreme.sdk.net;

/**
 * Failure handed to ReqCallback.onError: the server's code and message, or a local one
 * (-1 network or client failure, -2 cancelled, TSDKSupport.JSON_PARSE_EXCEPTION unreadable reply).
 */
public class Error {
    private final int errorCode;
    private final String errorMsg;

    public Error(String errorMsg) {
        // -1 is the local failure code.
        this(-1, errorMsg);
    }

    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
