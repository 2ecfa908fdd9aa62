/*
 * Flutter channel handler that puts text into the system clipboard as a plain-text clip, replacing
 * whatever the clipboard held.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 复制到剪切板
 */
public class ClipDataHandler implements TMethodChannelHandler {
    /**
     * Copies a string argument to the clipboard. Dart gets a null reply either way.
     */
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        Object phone = methodCall.arguments;
        if (!(phone instanceof String)) {
            result.success(null);
            return;
        }
        String str = (String)phone;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description label; the copied content is str.
        ClipData clip = ClipData.newPlainText("Label", str);
        clipboard.setPrimaryClip(clip);
        result.success(null);
    }
}
