/*
 * Takes over both the display and the click handling of push messages from the Rong push SDK by
 * returning true from both callbacks. When a message arrives, it works out the title and text,
 * rewriting group text by group type or member nickname. It then posts one high-importance
 * notification whose tap target comes from getIntent. On a click, it opens that same conversation
 * intent directly when the main activity is running; otherwise it relaunches the app through its
 * launcher activity and passes the push data along as extras.
 */
package com.lorvelia.im.reciever;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.utils.ActivityManagerUtils;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.UniIM;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

public class TMessageNotificationReceiver extends PushMessageReceiver {

    /**
     * 自行弹出推送通知。
     *
     * @param context
     * @param pushType               返回 push 消息的来源通道
     * @param pushNotificationMessage 回调 push 消息的实体
     * @return true-拦截处理推送消息（需要自己弹出处理推送通知）
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        RongPushClient.ConversationType conversationType = pushNotificationMessage.getConversationType();
        // Group and system conversations get fixed titles. Other types use the sender name, which
        // is swapped for a default when the notification is built if it is null.
        String title = RongPushClient.ConversationType.GROUP == conversationType ? "群消息" : RongPushClient.ConversationType.SYSTEM == conversationType ? "系统消息" : pushNotificationMessage.getSenderName();
        String content = pushNotificationMessage.getPushContent();
        if (RongPushClient.ConversationType.GROUP == conversationType) {
            try {
                TGroup group = TGroupRepository.getInstance().getGroupSync(pushNotificationMessage.getTargetId());
                // For group types 15 and 16, media messages are shown as fixed placeholders chosen
                // by object name, and text keeps only what follows the sender prefix. Other group
                // types are rewritten with the member's group nickname.
                if (group.getGroupType() == 15 || group.getGroupType() == 16) {
                    String objectName = pushNotificationMessage.getObjectName();
                    if (TextUtils.equals(objectName, "RC:ImgMsg")) {
                        content = "[图片]";
                    } else if (TextUtils.equals(objectName, "RC:FileMsg")) {
                        content = "[文件]";
                    } else if (TextUtils.equals(objectName, "RC:VcMsg")) {
                        //语音消息
                        content = "[语音]";
                    } else if (TextUtils.equals(objectName, "RC:TxtMsg")) {
                        // Splits on every colon and joins the parts after the first with no
                        // separator. So "Ann:hello" gives "hello", "Ann:a:b" gives "ab", and text
                        // with no colon becomes empty.
                        String[] strings = content.split(":");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 1; i < strings.length; i++) {
                            stringBuilder.append(strings[i]);
                        }
                        content = stringBuilder.toString();
                    }
                } else {
                    String groupNickName = IGroupHeadHelper.getGroupNickNameSync(pushNotificationMessage.getTargetId());
                    if (!TextUtils.isEmpty(groupNickName)) {
                        // The title is replaced before the content is split. If the content has no
                        // colon, index 1 throws, and the catch leaves the new title with the
                        // original content.
                        title = IGroupHeadHelper.getGroupTitleSync();
                        content = groupNickName + ":" + content.split(":")[1];
                    }
                }
            } catch (Exception e) {
                Log.d("to8to_im", "error = " + e.getMessage());
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "im");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("im", "IM消息", NotificationManager.IMPORTANCE_HIGH);
            // The channel is created only once, on API 26 and above. The builder passes channel id
            // "im" on every version.
            if (manager.getNotificationChannel("im") == null) {
                manager.createNotificationChannel(channel);
            }
        }
        Intent pi = getIntent(context, pushType, pushNotificationMessage);
        PendingIntent pendingIntent;
        // SDK_INT above 29 means API 30 and later, where the PendingIntent is made immutable.
        if (Build.VERSION.SDK_INT > 29) {
            // 高于 Android 10 时加 PendingIntent.FLAG_IMMUTABLE 属性
            pendingIntent = PendingIntent.getActivity(context, 0, pi, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, pi, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        builder.setContentInfo("你有一条消息");
        builder.setContentTitle(TSDKStringUtils.getNotNullString(title, "IM消息")).setContentText(content).setSmallIcon(TSDKIMKit.appLogo);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // A fixed notification id means each new push replaces the previous notification instead
        // of stacking beside it.
        manager.notify(1003, notification);
        Log.d("to8to_im", "onNotificationMessageArrived = " + pushNotificationMessage.getPushContent());
        return true;
    }


    /**
     * 自行处理推送通知的点击。
     *
     * @param context
     * @param pushType                返回 push 消息的来源通道
     * @param pushNotificationMessage 回调 push 消息的实体
     * @return true-拦截处理推送消息（需要自己处理 click 行为）
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Checks whether the main activity is in a running task. If it is, the conversation opens
        // directly; otherwise the app is relaunched first.
        boolean b = ActivityManagerUtils.isActivityRunningTasks("com.lorvelia.housekeeper.TMainActivity", context);
        Log.d("to8to_im", "onNotificationMessageClicked = " + pushNotificationMessage.getPushContent() + " -- " + b);
        if (b) {
            context.startActivity(getIntent(context, pushType, pushNotificationMessage));
        } else {
            startApp(context, pushType, pushNotificationMessage);
        }
        return true;
    }

    /**
     * Tries the Rong click handler, then UniIM's list item intent, and returns the first non-null
     * one. Only when both give null does it build its own conversation intent.
     */
    private Intent getIntent(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Intent intent = RongIM.getInstance().handleReceiveMessageClickHandle(pushNotificationMessage);
        if (null != intent) return intent;
        intent = UniIM.listItemClickIntent(pushNotificationMessage.getTargetId());
        if (null != intent) return intent;
        // Offline and admin sources mark the conversation as opened from push.
        String isFromPush = pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE) ||
                pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN) ? "true" : "false";

        intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
        builder.appendPath("conversation").appendPath(pushNotificationMessage.getConversationType().getName())
                .appendQueryParameter("targetId", pushNotificationMessage.getTargetId())
                .appendQueryParameter("title", TextUtils.isEmpty(pushNotificationMessage.getPushTitle()) ? pushNotificationMessage.getTargetUserName() : pushNotificationMessage.getPushTitle())
                .appendQueryParameter("isFromPush", isFromPush);
        intent.setData(builder.build());
        // Setting the package limits resolution of the URI to activities of this app.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Launches the first launcher activity found in this package, passing the channel name under
     * pushType and the message itself as extras. If no launcher activity is found nothing happens,
     * and errors are only logged.
     */
    private void startApp(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        try {
            Intent launcher = new Intent("android.intent.action.MAIN");
            launcher.addCategory("android.intent.category.LAUNCHER");
            PackageManager pm = context.getPackageManager();
            launcher.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(launcher, 0);
            if (resolveInfos.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("pushType", pushType.getName());
                intent.putExtra("pushNotificationMessage", pushNotificationMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(context.getPackageName(), resolveInfos.get(0).activityInfo.name);
                context.startActivity(intent);
                Log.d("to8to_im", "startApp:success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("to8to_im", "startApp:error " + e.getMessage());
        }
    }
}
