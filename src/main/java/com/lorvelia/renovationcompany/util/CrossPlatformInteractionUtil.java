/*
 * Routes navigation between the Flutter and native sides. flutterPushPlatform maps a path sent
 * from Flutter to a native screen or IM action, and platformPushFlutter asks Flutter over
 * MainMethodChannel to open a path with optional parameters. currentActivityPushFlutter chooses
 * between that channel call and starting a new EventFlutterActivity, based on
 * MyApplication.currentActivity, the activity that native screens are started from.
 */
package com.lorvelia.renovationcompany.util;

import android.content.Intent;

import com.lorvelia.renovationcompany.MainActivity;
import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.activity.DialogActivity;
import com.lorvelia.renovationcompany.channel.MainMethodChannel;
import com.lorvelia.renovationcompany.flutter.EventFlutterActivity;
import com.lorvelia.renovationcompany.flutter.MainFlutterFragment;
import com.lorvelia.renovationcompany.im.IMApi;
import com.lorvelia.supreme.sdk.designonline.DesignOnlineDetailActivity;

import java.util.HashMap;

public class CrossPlatformInteractionUtil {


    /**
     * These are the keys under which platformPushFlutter stores the path and the parameter map in
     * the channel arguments.
     */
    public static String key_path = "path";
    public static String key_parameter = "parameter";


    public static void flutterPushPlatform(String path, HashMap parameter) {
        // A null path, or any path not listed below, is ignored.
        if (path == null) {
            return;
        }
        switch (path) {
            case "ReportList":
                IMApi.jumpToReportList();
                break;
            case "projectGroupChat":
                // The group chat opens only when parameter holds a non-null projectId, which is
                // passed on in its toString form, so 305 becomes "305".
                if (parameter != null) {
                    Object projectId = parameter.get("projectId");
                    if (projectId != null) {
                        IMApi.startIMGroupChat(MyApplication.currentActivity, projectId.toString());
                    }
                }
                break;
            case "onlineDesignDetailOf2D":
                // roomId stays null unless the key is present; companyId and yid are taken as
                // Integer and unboxed, and the call origin is passed as 0.
                String roomId = null;
                if (parameter.containsKey("roomId")) {
                    roomId = parameter.get("roomId").toString();
                }
                pushOnlineDesignDetailOf2D((Integer) parameter.get("companyId"), (Integer) parameter.get("yid")
                        , roomId, 0);
                break;
            case "noBindPhoneDialog":
                Intent intent = new Intent(MyApplication.getContext(), DialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.currentActivity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * merchantId and customId go out under the keys companyId and yid, roleType is always 1, and
     * from travels as callAction.
     */
    public static void pushOnlineDesignDetailOf2D(int merchantId, int customId, String roomId, int from) {
        Intent intent = new Intent(MyApplication.getContext(), DesignOnlineDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("companyId", merchantId);
        intent.putExtra("yid", customId);
        intent.putExtra("roleType", 1);
        intent.putExtra("roomId", roomId);
        intent.putExtra("callAction", from);
        MyApplication.currentActivity.startActivity(intent);
    }

    public static void platformPushFlutter(String path, HashMap parameter) {
        HashMap arguments = new HashMap();
        arguments.put(key_path, path);
        // When parameter is null, the parameter key is left out entirely rather than sent as null.
        if (parameter != null) {
            arguments.put(key_parameter, parameter);
        }
        MainMethodChannel.callFlutterMethod("channelMethodName_platformPushFlutter", arguments, null);
    }

    public static void platformPushFlutter(String path, HashMap parameter, ChannelCallBack channelCallBack) {
        HashMap arguments = new HashMap();
        arguments.put(key_path, path);
        if (parameter != null) {
            arguments.put(key_parameter, parameter);
        }
        MainMethodChannel.callFlutterMethod("channelMethodName_platformPushFlutter", arguments, channelCallBack);
    }

    public static void currentActivityPushFlutter(String path, HashMap parameter, ChannelCallBack channelCallBack) {
        // The push goes over the channel when an EventFlutterActivity is on top, or MainActivity
        // while MainFlutterFragment.isHidden is true. MainActivity with the fragment not hidden,
        // any other activity, or no current activity starts a new EventFlutterActivity instead.
        if (MyApplication.currentActivity instanceof EventFlutterActivity) {
            platformPushFlutter(path, parameter, channelCallBack);
        } else if (MyApplication.currentActivity instanceof MainActivity) {
            if (MainFlutterFragment.isHidden) {
                platformPushFlutter(path, parameter, channelCallBack);
            } else {
                EventFlutterActivity.defaultStart(path, parameter);
            }
        } else {
            EventFlutterActivity.defaultStart(path, parameter);
        }
    }

    /**
     * There is one callback for each outcome of a channel call: success, failure, and no
     * implementation on the Flutter side.
     */
    public interface ChannelCallBack {
        void onSuccess();

        void onFailure();

        void onNoImplement();
    }
}
