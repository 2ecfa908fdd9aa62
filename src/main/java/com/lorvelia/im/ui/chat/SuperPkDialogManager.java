/*
 * Shows a non-cancelable promotional dialog built from a RetentionWindow config over the chat
 * activity, and reports a show event plus click events for the close icon and both buttons. It
 * also saves the time it was shown in shared preferences, so callers can ask isToDayShow before
 * showing it again. getInstance lazily creates one shared instance, though the public constructor
 * still allows others. show stores the config and returns this, so setListener can be chained
 * after it. The cancel listener is read only when the cancel button is clicked, so setting it
 * after show still takes effect.
 */
package com.lorvelia.im.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.mirovo.tmui.widget.dialog.TMUICommonDialog;
import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.design.RetentionWindow;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

public class SuperPkDialogManager implements LifecycleObserver {
    public static final String TAG = "SuperPkDialogManager";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static SuperPkDialogManager instance = null;
    RetentionWindow config;
    private static final String SPName = "show_dialog";

    public static SuperPkDialogManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SuperPkDialogManager.class) {
                if (instance == null) {
                    instance = new SuperPkDialogManager();
                }
            }
        }

        return instance;
    }

    private ClickListener listener;


    public SuperPkDialogManager() {
    }

    public SuperPkDialogManager show(RetentionWindow config, IChat iChat) {

        // Returns without building the dialog or recording a show time when either argument is
        // null.
        if (config==null||iChat==null) return this;
        // The click lambdas read this.config when clicked, so a later show on the same instance
        // changes the router URL an earlier open dialog would use.
        this.config = config;
        TMUICommonDialog.TMUICommonDialogBuilder tmuiCommonDialogBuilder = new TMUICommonDialog.TMUICommonDialogBuilder(iChat.getActivity());
        tmuiCommonDialogBuilder.setLayout(R.layout.im_super_pk_dialog);
        tmuiCommonDialogBuilder.setCanceledOnTouchOutside(false);
        tmuiCommonDialogBuilder.setCancelable(false);
        TMUICommonDialog dialog = tmuiCommonDialogBuilder.create();
        TextView tvDesc1 = dialog.findViewById(R.id.tv_desc1);
        TextView tvDesc2 = dialog.findViewById(R.id.tv_desc2);
        ImageView ivContent = dialog.findViewById(R.id.iv_content);
        TMUIRoundButton cancelButton = dialog.findViewById(R.id.btn_cancel);
        TMUIRoundButton confirmButton = dialog.findViewById(R.id.btn_confirm);
        View layout = dialog.findViewById(R.id.rl_root);
        tvDesc1.setText(this.config.getMianTitle());
        tvDesc2.setText(this.config.getSubTitle());
        cancelButton.setText(this.config.getCloseButtonMsg());
        confirmButton.setText(this.config.getConfirmButtonMsg());

        // The image width is fixed at 285 dp, and its height follows the config's aspect ratio:
        // for w=750, h=500, whP is 1.5, and at 3x density mW is 855 px and the height is 570 px.
        int widthP = 285;
        int w = config.getWidth();
        int h = config.getHeight();
        int mW = TSDKDensityUtils.dip2px(widthP);
        // If either dimension is zero or negative, the layout's own size is kept, which also
        // avoids dividing by a zero height.
        if (w > 0 && h > 0) {
            float whP = w * 1.0f / h;
            ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
            layoutParams.width = mW;
            layoutParams.height = (int) (mW / whP);
            ivContent.setLayoutParams(layoutParams);
        }
        TSDKImageLoader.with(ivContent).load(config.getImgUrl()).withCorner(6, 6, 0, 0).into(ivContent);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> {
            // The close icon reports a fixed title instead of button text and does not notify the
            // listener.
            AppWidgetClickEvent.build().setWidgetUid("persuade_wechat_pop").setWidgetTitle("关闭（x）").putString("page_tag", pageTag()).report();
            dialog.dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            // The reported title is the confirm button's current text, which is the config's
            // confirm message.
            AppWidgetClickEvent.build().setWidgetUid("persuade_wechat_pop").setWidgetTitle(confirmButton.getText().toString()).putString("page_tag", pageTag()).report();
            // With a null or empty router URL, confirm only dismisses.
            if (!TextUtils.isEmpty(this.config.getRouterUrl())) {
                TRouterHelper.go(iChat, this.config.getRouterUrl());
            }
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            AppWidgetClickEvent.build().setWidgetUid("persuade_wechat_pop").setWidgetTitle(cancelButton.getText().toString()).putString("page_tag", pageTag()).report();
            // Only the cancel button calls the listener; close and confirm never do.
            if (listener != null) listener.onClickCancel();
            dialog.dismiss();
        });
        AppWidgetShowEvent.build()
                .setWidgetUid("persuade_wechat_pop")
                .setWidgetTitle(config.getMianTitle())
                .putString("page_tag", pageTag())
                .report();
        // The time is saved when the dialog is shown, whichever button later closes it.
        setToData();
        dialog.show();

        return this;
    }

    public SuperPkDialogManager setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Never shown means the stored default of 0, the epoch, so this returns false until show has
     * run today.
     */
    public boolean isToDayShow() {
        TSDKSPUtils spu = TSDKSPUtils.getInstance(SPName);
        long currentTime = spu.getLong("current_time_super", 0);
        return TSDKTimeUtils.isToday(currentTime);
    }

    private void setToData() {
        TSDKSPUtils spu = TSDKSPUtils.getInstance(SPName);
        spu.putLong("current_time_super", System.currentTimeMillis());
    }

    /**
     * Attached as page_tag to every event this dialog reports.
     */
    private String pageTag() {
        return "超级PK装";
    }

    public interface ClickListener {
        void onClickCancel();
    }
}
