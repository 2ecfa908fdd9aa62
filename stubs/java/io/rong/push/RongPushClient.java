// Stand-in for the RongCloud push SDK. No vendor push service exists here: the in-process server
// pushes a message that arrives while the user is offline as a notification broadcast
// (ACTION_MESSAGE_ARRIVED) to the app's PushMessageReceiver; tapping it is ACTION_MESSAGE_CLICKED.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.push.notification.PushNotificationMessage;

public class RongPushClient {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int code) {
            for (ConversationType t : values()) {
                if (t.value == code) return t;
            }
            return NONE;
        }
    }

    private static Context context;
    private static String appKey;

    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
    }

    /** Broadcasts a push notification to this app's receivers (no-op before init). */
    public static void push(String action, PushType type, PushNotificationMessage message) {
        if (context == null) return;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("pushType", type.getName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
