package com.lorvelia.renovationcompany.channel.handler;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.channel.ChannelMethodName;
import com.lorvelia.renovationcompany.flutter.MainFlutterFragment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @Describe:IM tab show or hidden 控制
 */
public class IMFragmentController implements TMethodChannelHandler{
    /**
     * Shows or hides the IM tab by setting the shared flag and broadcasting action_change_tab with
     * a boolean extra; Flutter gets a null reply.
     */
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case ChannelMethodName.showImFragment:
                MainFlutterFragment.isHidden = false;
                MyApplication.getContext().sendBroadcast(new Intent("action_change_tab")
                        .putExtra("extras_show_im", true));
                break;
            case ChannelMethodName.hideImFragment:
                MainFlutterFragment.isHidden =true;
                MyApplication.getContext().sendBroadcast(new Intent("action_change_tab")
                        .putExtra("extras_show_im", false));
                break;
        }
        result.success(null);
    }
}
