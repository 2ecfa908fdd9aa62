/*
 * Callback handed a request together with its built response and raw response body.
 */
package com.lorvelia.supreme.sdk.net.callback;

import com.lorvelia.supreme.sdk.net.Request;
import com.lorvelia.supreme.sdk.net.Response;

public interface NetWorkStateListener {

    void onNetWorkState(Request request, Response response, String responseBody);
}
