// Stand-in for the RongCloud push SDK: the app's receiver of push notifications; a broadcast of
// RongPushClient.ACTION_MESSAGE_ARRIVED / ACTION_MESSAGE_CLICKED reaches the matching callback.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) return;
        PushType type = PushType.getType(intent.getStringExtra("pushType"));
        if (RongPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            // The result is ignored here; in the RongCloud SDK, returning false lets the SDK show
            // its default notification.
            onNotificationMessageArrived(context, type, message);
        } else if (RongPushClient.ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, type, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
