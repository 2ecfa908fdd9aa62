/*
 * Handles the logout call by calling IMApi.logout, then replying null to Dart once that call
 * returns.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.renovationcompany.im.IMApi;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LogoutChannelHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        IMApi.logout();
        result.success(null);
    }

}
