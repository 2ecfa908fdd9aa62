/*
 * Builds two confirm dialogs that send the user elsewhere. The fragment form reads the WeChat id,
 * message and button label that setData stored, so setData has to run before the fragment is
 * shown. Its positive button copies the id to the clipboard, shows a toast, then launches WeChat
 * if it can be found. The static V2 form needs no fragment: it builds and shows an AlertDialog at
 * once, and its button passes routerUrl with the current IChat to TRouterHelper.
 */
package com.lorvelia.im.ui.all;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

/**
 * Asks the user to go on in WeChat. The dialog copies the WeChat id and opens WeChat; the V2
 * dialog opens its route instead.
 */
public class TGoWechatDialog extends DialogFragment {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private String wechatId;
    private String content;
    private String buttonName;

    /**
     * The values live only in fields, not in the fragment's arguments or saved state, so a
     * fragment recreated by the system starts with all three null.
     */
    public void setData(String wechatId, String content, String buttonName) {
        this.wechatId = wechatId;
        this.content = content;
        this.buttonName = buttonName;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // An empty or null buttonName falls back to the default label. A null content simply gives
        // a dialog with no message.
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(buttonName) ? "去微信" : buttonName, (d, w) -> goWechat(context, wechatId))
                .setNegativeButton("取消", null)
                .create();
    }

    private static void goWechat(Context context, String wechatId) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy needs both a clipboard service and an id. WeChat is still launched when either
        // is missing, just without the id on the clipboard.
        if (cm != null && wechatId != null) {
            cm.setPrimaryClip(ClipData.newPlainText("wechat", wechatId));
            TSDKToastUtils.show("微信号已复制");
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        // getLaunchIntentForPackage returns null when no launchable WeChat package is found; then
        // the button only closes the dialog.
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The second form: the button opens {@code routerUrl} through the chat's host.
     */
    public static void showDialogV2(Context context, String routerUrl, String content, String buttonName) {
        // A null context returns without building or showing anything.
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(buttonName) ? "确定" : buttonName, (d, w) -> TRouterHelper.go(IChatProvider.getIChat(), routerUrl))
                .setNegativeButton("取消", null)
                .show();
    }
}
