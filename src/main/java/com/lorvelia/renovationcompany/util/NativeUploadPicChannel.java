/*
 * Sends a local file path to Dart over the native_upload_pic message channel and turns the reply
 * into a TPicResult. The static channel is set only by the constructor, so an instance must exist
 * before sendPicToDart is called, and each new instance replaces the channel.
 */
package com.lorvelia.renovationcompany.util;

import android.util.Log;

import com.lorvelia.im.repository.entity.TPicResult;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public class NativeUploadPicChannel {

    private static BasicMessageChannel<Object> channel;

    public NativeUploadPicChannel(BinaryMessenger binaryMessenger) {
        channel = new BasicMessageChannel<>(binaryMessenger, "native_upload_pic", StandardMessageCodec.INSTANCE);
    }

    public static void sendPicToDart(String filePath, final DartListener listener) {

        channel.send(filePath, reply -> {
            Log.e("NativeUploadPicChannel", "receive message from dart " + reply);
            TPicResult result = new TPicResult();
            if (reply != null) {
                // A reply such as "a.jpg&17" gives filePath a.jpg and id 17. A null reply or one
                // without "&" leaves the result unset, and any parts after the second are dropped.
                String[] split = reply.toString().split("&");
                if (split.length > 1) {
                    result.setFilePath(split[0]);
                    result.setId(split[1]);
                }
            }
            if (listener != null) listener.onListener(result);
        });
    }

    public interface DartListener {
        void onListener(TPicResult result);
    }

}
