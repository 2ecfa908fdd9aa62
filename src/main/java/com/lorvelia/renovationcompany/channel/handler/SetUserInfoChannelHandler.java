package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.renovationcompany.im.IMApi;
import com.lorvelia.renovationcompany.im.IMUser;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart hands over the signed-in user {uid, ticket}: it is kept for the gateway requests and, once
 * the IM kit runs, signed into IM.
 */
public class SetUserInfoChannelHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        Object uid = methodCall.argument("uid");
        String ticket = methodCall.argument("ticket");
        // A Dart int arrives as Integer or Long depending on its size, so any Number is accepted
        // and widened with longValue.
        if (!(uid instanceof Number) || ticket == null) {
            result.error("invalidUser", "uid and ticket are required", null);
            return;
        }
        IMUser user = new IMUser();
        user.uid = ((Number) uid).longValue();
        user.ticket = ticket;
        // The user is cached before the IM check, so the gateway requests have it even when IM has
        // not started.
        TSDKOrmSpCache.getInstance().putCache(user);
        // A non-null TSDKIMKit.context is taken as the IM kit running. Before that, the IM login
        // is skipped.
        if (TSDKIMKit.context != null) {
            IMApi.login(user);
        }
        result.success(null);
    }
}
