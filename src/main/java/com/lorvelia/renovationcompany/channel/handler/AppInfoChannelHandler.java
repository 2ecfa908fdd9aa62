/*
 * Answers Dart's app-info request with one map: fixed app name, id and OS type, version, channel
 * and device id from ChannelUtil, and model and brand details from android.os.Build.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;
import android.os.Build;

import com.lorvelia.renovationcompany.channel.ChannelUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class AppInfoChannelHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {

        Map<String, Object> extras = new HashMap<>();
        extras.put("appName", "dsp-app");
        extras.put("appId", 77);
        extras.put("appOSType", 1);
        extras.put("appVersion", ChannelUtil.getVersion(context));
        extras.put("channel", ChannelUtil.getUMENGChannel(context));
        extras.put("imei", ChannelUtil.getDeviceId(context));
        //需要系统版本号
        extras.put("systemVersion", android.os.Build.MODEL + "," + Build.VERSION.SDK +","+ Build.VERSION.RELEASE);
        extras.put("deviceModel", Build.MODEL);
        extras.put("manufacturer", Build.BRAND);
        result.success(extras);
    }


}
