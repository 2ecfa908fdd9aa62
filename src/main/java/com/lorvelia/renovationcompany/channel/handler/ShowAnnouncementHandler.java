/*
 * Shows a notice that Dart sends as a native dialog and tells Dart whether it could be shown.
 */
package com.lorvelia.renovationcompany.channel.handler;

import android.app.AlertDialog;
import android.content.Context;

import com.lorvelia.renovationcompany.MyApplication;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Shows a notice {title, content} from Dart as a dialog over the current screen.
 */
public class ShowAnnouncementHandler implements TMethodChannelHandler {
    @Override
    public void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        // A dialog needs a live activity window to attach to, so with no current activity, or one
        // that is closing, nothing is shown and Dart gets false.
        if (MyApplication.currentActivity == null || MyApplication.currentActivity.isFinishing()) {
            result.success(false);
            return;
        }
        // The dialog is built on the current activity and not on the context passed in. Its OK
        // button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(MyApplication.currentActivity)
                .setTitle(methodCall.<String>argument("title"))
                .setMessage(methodCall.<String>argument("content"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // true means the dialog was shown, not that the user read it.
        result.success(true);
    }
}
