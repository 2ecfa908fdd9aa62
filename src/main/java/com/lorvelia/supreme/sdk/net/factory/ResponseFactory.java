package com.lorvelia.supreme.sdk.net.factory;

import com.google.gson.JsonParseException;
import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.ReqType;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.interceptor.InterceptorManager;
import com.lorvelia.supreme.sdk.net.utils.JsonUtil;

import java.util.UUID;

import org.json.JSONException;

/**
 * Reads a reply through the request's depack methods: success when the code is
 * Response.SUCCESS_CODE, then the result (rows and total for a list callback) parsed into the
 * result type; else the code and error message; an unreadable reply gives
 * TSDKSupport.JSON_PARSE_EXCEPTION. A download's response is a success without body.
 */
public class ResponseFactory {

    public static ResponseFactory newInstance() {
        return new ResponseFactory();
    }

    public <T> Response<T> buildResponse(AbstractReqParams reqParams, String res) {
        UUID id = reqParams.getRequestId();
        if (reqParams.getReqType() == ReqType.DOWNLOAD) {
            // A download's file was already handled by its listener. Nothing is parsed and the
            // interceptor is not called.
            return Response.buildSuccessResponse(id, null);
        }
        Response<T> response;
        try {
            Integer code = reqParams.depackCode(res);
            // A missing code never counts as success.
            if (code != null && code == Response.SUCCESS_CODE) {
                boolean list = reqParams.isListResult();
                // List callbacks read rows through depackArrayParams. Other callbacks read through
                // depackParams.
                String data = list ? reqParams.depackArrayParams(res) : reqParams.depackParams(res);
                response = Response.<T>buildSuccessResponse(id, JsonUtil.<T>fromJson(data, reqParams.getResultType()))
                        .setTotal(list ? reqParams.depackArrayTotalParams(res) : 0);
            } else {
                // A missing code is reported as the parse-failure code, but the message still
                // comes from depackErrorMsg.
                response = buildErrorResponse(id, code == null ? TSDKHttpEngine.getTSDKSupport().JSON_PARSE_EXCEPTION() : code,
                        reqParams.depackErrorMsg(res));
            }
        } catch (JSONException | JsonParseException e) {
            // Only JSON parsing errors are caught here. Other exceptions reach the caller.
            response = buildErrorResponse(id, TSDKHttpEngine.getTSDKSupport().JSON_PARSE_EXCEPTION(), e.getMessage());
        }
        // Every non-download response passes through the interceptor, which may return a different
        // one.
        return InterceptorManager.get().interceptResult(reqParams, response);
    }

    public <T> Response<T> buildErrorResponse(UUID requestId, int code, String msg) {
        return Response.buildErrorResponse(requestId, code, msg);
    }
}
