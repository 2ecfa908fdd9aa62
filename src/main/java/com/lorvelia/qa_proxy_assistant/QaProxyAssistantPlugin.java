/*
 * Answers the "getProxyInfo" call on the "qa_proxy_assistant" channel with the device's HTTP proxy
 * as a "PROXY host:port" string, or null when no host is set. The handler is attached either
 * through the static registrar hook or the engine attach callback. Only the attach path stores the
 * application context, which the pre-API-14 branch reads the proxy from.
 */
package com.lorvelia.qa_proxy_assistant;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

public class QaProxyAssistantPlugin
        implements FlutterPlugin, MethodCallHandler {
    /**
     * Set only in onAttachedToEngine; instances built by registerWith leave it null.
     */
    private Context sApp;

    /** Plugin registration. */
    public static void registerWith(Registrar registrar) {
        final MethodChannel channel =
                new MethodChannel(registrar.messenger(), "qa_proxy_assistant");
        channel.setMethodCallHandler(new QaProxyAssistantPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (call.method.equals("getProxyInfo")) {
            String hostname = null;
            int port = -1;
            // From API 14 the proxy comes from JVM system properties instead of the
            // android.net.Proxy getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                hostname = System.getProperty("http.proxyHost");
                String portString = System.getProperty("http.proxyPort");
                // A missing port property becomes -1, so a host without a port formats as
                // "host:-1".
                if (portString==null)
                    portString="-1";
                port = Integer.parseInt(portString);
            } else {
                hostname = Proxy.getHost(sApp.getApplicationContext());
                port = Proxy.getPort(sApp.getApplicationContext());
            }

            String proxyStr = "";
            if (!TextUtils.isEmpty(hostname)) {
                proxyStr = String.format("PROXY %s:%d", hostname, port);
            }

            // An empty string means no host was found, and it reaches Dart as null.
            result.success(TextUtils.isEmpty(proxyStr) ? null : proxyStr);
        } else {
            result.notImplemented();
        }
    }
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final MethodChannel channel=new MethodChannel(binding.getBinaryMessenger(), "qa_proxy_assistant");
        sApp=binding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
