package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.renovationcompany.im.IMApi;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart found the user's ticket invalid: the IM session, which rests on that ticket, is closed.
 */
public class TicketErrorFromFlutterHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        // Only IM is closed here. The cached IMUser stays until _setUserInfo replaces it.
        IMApi.logout();
        result.success(null);
    }
}
