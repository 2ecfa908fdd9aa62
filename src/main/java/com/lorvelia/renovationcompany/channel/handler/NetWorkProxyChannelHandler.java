/*
 * Answers Dart's proxy query with the system HTTP proxy as a "PROXY host:port" string, or null
 * when no proxy host is set.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NetWorkProxyChannelHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        // Below ICE_CREAM_SANDWICH the deprecated android.net.Proxy methods are still used.
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);

        } else {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // An absent port falls back to 80, the documented default for http.proxyPort.
            // A non-numeric property throws NumberFormatException.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "80"));
        }
        String proxy = "";
        if (!TextUtils.isEmpty(proxyAddress)) {
            // For example, host h and port 8080 give "PROXY h:8080". A port with no host is
            // ignored.
            proxy = String.format("PROXY %s:%d", proxyAddress, proxyPort);
        }
        // An empty string goes to Dart as null, so Dart sees only a full proxy string or null.
        result.success( TextUtils.isEmpty(proxy)?null:proxy);
    }


}
