/*
 * Logs the outcome of sending a media message under the tag SendImageMessage: success logs "send",
 * failure logs the error code's message and enum name, and attach, cancel and progress callbacks
 * do nothing.
 */
package com.lorvelia.im.base;

import android.util.Log;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class TSendCallback implements IRongCallback.ISendMediaMessageCallback {

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        Log.d("SendImageMessage", "send");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        Log.d("SendImageMessage", "send failed:" + errorCode.getMessage() + " name:" + errorCode.name());

    }

    @Override
    public void onCanceled(Message message) {

    }

    @Override
    public void onProgress(Message message, int i) {

    }
}
