/*
 * The same Java gateway POST, except that the host is read from the support's C1 entry on every
 * call. The JSON body, the public params and the reply parsing are inherited unchanged, and the
 * two-argument constructor leaves the reply type null.
 */
package com.lorvelia.supreme.sdk.net.to8tosupport.java;

import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.to8tosupport.TCommonJavaPostRequest;

import java.lang.reflect.Type;
import java.util.Map;

/** TCommonJavaPostRequest to TSDKSupport.JAVA_HOST_C1. */
public class TCommonJavaC1PostRequest extends TCommonJavaPostRequest {

    public TCommonJavaC1PostRequest(Map<String, Object> params, String path) {
        super(params, path);
    }

    public TCommonJavaC1PostRequest(Map<String, Object> params, String path, Type type) {
        super(params, path, type);
    }

    @Override
    public String getHost() {
        return TSDKHttpEngine.getTSDKSupport().JAVA_HOST_C1();
    }
}
