package com.lorvelia.supreme.sdk.net.to8tosupport.java;

import com.lorvelia.supreme.sdk.net.ReqType;

import java.lang.reflect.Type;
import java.util.Map;

/** TCommonJavaC1PostRequest sent as GET: the params go into the query. */
public class TCommonJavaC1GetRequest extends TCommonJavaC1PostRequest {

    public TCommonJavaC1GetRequest(Map<String, Object> params, String path, Type type) {
        super(params, path, type);
    }

    @Override
    public ReqType getReqType() {
        // Only the method changes. Host, path, type and reply parsing all come from
        // TCommonJavaC1PostRequest.
        return ReqType.GET;
    }
}
