/*
 * Places a phone call for the "call" method: a String argument is dialed, any other argument is
 * ignored, and Dart gets a success reply either way.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CallTelHandler implements TMethodChannelHandler{

    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        Object phone = methodCall.arguments;
        if (phone instanceof String) {
            callPhone((String)phone, context);
        }
        result.success("");
    }

    private void callPhone(String phone, Context currentActivity) {
        if (phone == null || currentActivity == null) return;
        // ACTION_CALL dials at once rather than opening the dialer, so it needs the CALL_PHONE
        // permission. Starting from the application context requires FLAG_ACTIVITY_NEW_TASK. A
        // phone "123" becomes the URI "tel:123".
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("tel:" + phone));
        currentActivity.getApplicationContext().startActivity(intent);
    }


}
