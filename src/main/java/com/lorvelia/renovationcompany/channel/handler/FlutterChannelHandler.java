/*
 * Bridges a MethodChannel to the per-method handlers. Each incoming call looks up its handler by
 * method name in FlutterHandlerFactory and hands it the stored context together with the call's
 * Result.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

public class FlutterChannelHandler  implements MethodChannel.MethodCallHandler {


    /**
     * Weak, so a channel kept by the engine does not keep the context alive.
     */
    WeakReference<Context> sContextRef;

    public FlutterChannelHandler(Context context) {
        sContextRef = new WeakReference<>(context);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        TMethodChannelHandler handler = FlutterHandlerFactory.getChannelHandler(call.method);
        Context context = sContextRef.get();
        // Unknown methods answer notImplemented, as Flutter's channels do; a collected context gets
        // no reply.
        if (handler == null) {
            result.notImplemented();
            return;
        }
        if (context == null) return;
        handler.onMethodCall(context,call,result);
    }

    /**
     * After dispose the reference is null, so this instance must not receive any further calls.
     */
    public void dispose(){
        sContextRef.clear();
        sContextRef= null;
    }
}
