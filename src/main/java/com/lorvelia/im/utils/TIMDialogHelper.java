/*
 * Shows the chat module's short-lived feedback dialogs: success and failure tips that close
 * themselves after a delay, loading tips, a confirm/cancel alert, and a blocking notice for
 * restricted accounts. The tip methods all go through TMUITipDialog.Builder and differ only in
 * icon type, text and how long the dialog stays. The notice uses the nested TReportDialog, whose
 * views exist only once it has been shown.
 */
package com.lorvelia.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mirovo.tmui.widget.dialog.TMUITipDialog;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;

import java.util.concurrent.TimeUnit;

public class TIMDialogHelper {

    /**
     * Uses the default display time of 1500 ms.
     */
    public static void showOKToast(Activity activity, String message) {
        showOKToast(activity,message,1500,TimeUnit.MILLISECONDS);
    }
        public static void showOKToast(Activity activity, String message, long milliseconds) {
        showOKToast(activity,message,milliseconds,TimeUnit.MILLISECONDS);
    }
    /**
     * The duration is converted to milliseconds before showing, so 2 with TimeUnit.SECONDS stays
     * up for 2000 ms. A null or finishing activity is skipped because there is no live window to
     * attach the dialog to.
     */
    public static void showOKToast(Activity activity, String message, long howLong, TimeUnit timeUnit) {
        if (activity==null||activity.isFinishing()){
            return;
        }
        // icon type 2: success
        new TMUITipDialog.Builder(activity)
                .setIconType(2)
                .setTipWord(message).create().show(timeUnit.toMillis(howLong));
    }

    /**
     * Same guard as showOKToast, with a fixed display time of 1500 ms.
     */
    public static void showErrorToast(Activity activity, String message) {
        if (activity==null||activity.isFinishing()){
            return;
        }
        // icon type 3: failure
        new TMUITipDialog.Builder(activity)
                .setIconType(3)
                .setTipWord(message).create().show(1500);
    }

    public static void showLoading(Context activity) {
        showLoading(activity,"加载中");
    }

    /**
     * Returns the dialog without showing it, so the caller owns show() and dismiss(). It is built
     * exactly as createLoading builds it.
     */
    public static  TMUITipDialog createOperatingLoading(Context activity,String tip){
        return new TMUITipDialog.Builder(activity)
                .setIconType(1)
                .setTipWord(tip).create();
    }
    public static  TMUITipDialog createLoading(Context activity,String tip){
        return new TMUITipDialog.Builder(activity)
                .setIconType(1)
                .setTipWord(tip).create();
    }

    /**
     * Shows the dialog at once with no duration and returns nothing; createLoading is the variant
     * to use when the caller needs a handle to dismiss it.
     */
    public static void showLoading(Context activity,String tip) {
        // icon type 1: loading
        new TMUITipDialog.Builder(activity)
                .setIconType(1)
                .setTipWord(tip).create().show();
    }


    /**
     * Despite the name, the dialog is only created, so the caller must call show(). Cancel just
     * dismisses, while confirm runs the given listener.
     */
    public static AlertDialog showCommAlertDialog(Context context, String content, DialogInterface.OnClickListener onClickListener) {

        return new AlertDialog.Builder(context).setMessage(content).setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).setPositiveButton("确定", onClickListener).create();

    }
    public static void showForbidDialog(Context context, String isForbid, String message) {

        // The notice appears when isForbid is "2", or when it is "1" and the app is not TO8TO. Any
        // other value, including null, shows nothing.
        if ("2".equals(isForbid)||("1".equals(isForbid)&& TSDKIMKit.appInfo!= TConstact.TAppInfo.TO8TO)){
            TReportDialog dialog = new TReportDialog(context,message);
            dialog.show();
            // The button is looked up only after show(), because Dialog.show() runs onCreate,
            // which inflates the layout. Before that, findViewById would return null.
            dialog.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                dialog.dismiss();
                // Only the "2" case also closes the host activity, and only when the button's
                // context is an Activity.
                if ("2".equals(isForbid)&&view.getContext() instanceof Activity){
                    ((Activity) view.getContext()).finish();
                }
            });

        }
    }
    /**
     * Modal notice with a fixed title and confirm label. It can't be cancelled by back or by
     * outside touches, so the confirm button wired up in showForbidDialog is the only way to close
     * it.
     */
    static class TReportDialog extends Dialog {
        TextView tvMessage;
        TextView tvTitle;
        Button btnConfirm;

        private String message = "";

        public TReportDialog(Context context,String message) {
            super(context);
            this.message = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.im_dialog_report, null);
            setContentView(dialogView);
            tvMessage = dialogView.findViewById(R.id.tv_message);
            tvTitle = dialogView.findViewById(R.id.title);
            btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            btnConfirm.setText("知道了");
            tvTitle.setText("温馨提示");
            tvMessage.setText(message);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

}
