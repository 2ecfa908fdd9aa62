/*
 * Decides whether a chat screen should show a promotional pop-up, and builds that pop-up.
 * checkShowDialogConfig fetches a PopUpConfig from one of two endpoints, chosen by user mode, and
 * stores it through setConfig. show then asks shouldShow, which weighs that config against static
 * process-wide flags and a per-day timestamp kept in the "show_dialog" preferences. Showing an
 * add-V pop-up (showType 1) saves the current time, so another is offered only on a later day. Any
 * other type sets oneShowPushPic, which blocks everything except a not-yet-shown-today add-V
 * pop-up.
 */
package com.lorvelia.im.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleObserver;

import com.mirovo.tmui.widget.dialog.TMUICommonDialog;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.design.PopUpConfig;
import com.lorvelia.im.utils.TIMUtils;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKAppUtils;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.TSDKSPUtils;
import com.lorvelia.supreme.sdk.utils.TSDKTimeUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

/**
 * There is one process-wide instance, so the config and listener stored here stay in place until
 * replaced, whichever screen set them.
 */
public class TShowDialogManager implements LifecycleObserver {

    public static final String TAG = TShowDialogManager.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TShowDialogManager instance = null;

    /**
     * Set to true after any pop-up is shown. It is static and not persisted, so it lasts only for
     * the process lifetime.
     */
    public static boolean hasShowed;
    /**
     * Set after a non-add-V pop-up is shown. While true, shouldShow admits only an add-V config
     * not yet shown today.
     */
    public static boolean oneShowPushPic;
    /**
     * Set after an add-V pop-up is shown. It is cleared only when reqDialogConfig2 succeeds.
     */
    public static boolean oneShowAddV;

    /**
     * Name of the preferences file that holds the "current_time" timestamp of the last add-V
     * pop-up.
     */
    private static final String SPName = "show_dialog";

    private ClickListener listener;
    private PopUpConfig config;

    public interface ClickListener {
        void onClickGo();
    }

    public static TShowDialogManager getInstance() {
        if (instance == null) {
            synchronized (TShowDialogManager.class) {
                if (instance == null) {
                    instance = new TShowDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Designer-consultant users who have not seen an add-V pop-up today use reqDialogConfig.
     * Quotation users fetch nothing. Everyone else uses reqDialogConfig2. If a request fails, the
     * previous config is kept.
     */
    public void checkShowDialogConfig() {
        //这里加逻辑   什么时候 加V 什么时候不加V

        if (DecorationQuotation.isDesignerConsultant() && !isToDayShowAddV()) {
            TImDesignApi.reqDialogConfig(new ReqCallback<PopUpConfig>() {
                @Override
                public void onSuccess(PopUpConfig result) {
                    setConfig(result);
                }

                @Override
                public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                }
            });
        } else {  //B端不弹
            // Returning here leaves config as it was, so shouldShow keeps deciding from any
            // earlier config.
            if (DecorationQuotation.isQuotation()) {
                return;
            }
            //其他端弹出
            TImDesignApi.reqDialogConfig2(new ReqCallback<PopUpConfig>() {
                @Override
                public void onSuccess(PopUpConfig result) {
                    // Clearing the flag before storing the new config lets shouldShow's second
                    // branch admit that config, provided no non-add-V pop-up has been shown yet.
                    oneShowAddV = false; //赋值 false
                    setConfig(result);
                }

                @Override
                public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                }
            });
        }
    }

    /**
     * Callers in show run only after shouldShow has confirmed that config is non-null.
     */
    private boolean isAddVType() {
        return config.showType == 1;
    }

    /**
     * Does nothing when shouldShow is false or chat is null. It returns this either way so calls
     * can be chained.
     */
    public TShowDialogManager show(IChat chat) {
        if (shouldShow() && chat != null) {
            TMUICommonDialog.TMUICommonDialogBuilder builder = new TMUICommonDialog.TMUICommonDialogBuilder(chat.getActivity());
            builder.setLayout(R.layout.im_notify_stay_dialog);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            // The views are looked up only after create, because the layout is inflated by the
            // builder.
            TMUICommonDialog dialog = builder.create();
            //设置标题
            TextView title = dialog.findViewById(R.id.tv_desc1);
            //设置描述
            TextView desc2 = dialog.findViewById(R.id.tv_desc2);
            //设置图片
            ImageView pushPic = dialog.findViewById(R.id.banner);
            //底部按钮
            Button bottom1 = dialog.findViewById(R.id.btn_go);
            //root
            View root = dialog.findViewById(R.id.rl_root);

            title.setText(config.firstTip);
            desc2.setText(config.secondTip);

            //处理图片宽 高  image width height
            int width = config.imgWidth;
            int height = config.imgHeight;
            // The image is scaled to a fixed 300dp width, and its height keeps the config's aspect
            // ratio.
            float relWidth = TSDKDensityUtils.dip2px(300);
            float relHeight = 0;

            // A zero or negative size would divide by zero or give a negative height. In that case
            // the image keeps its layout size and relHeight stays 0 in the log.
            if (width > 0 && height > 0) {   //防止崩溃
                //求 高度
                relHeight = height / (width / relWidth);

                ViewGroup.LayoutParams layoutParams = pushPic.getLayoutParams();
                layoutParams.width = (int) relWidth;
                layoutParams.height = (int) relHeight;
                pushPic.setLayoutParams(layoutParams);
            }

            Log.d(TAG, "width: " + width + " " + "height: " + height + " " + "relWidth: " + relWidth + " " + "relHeight: " + relHeight);
            TSDKImageLoader.with(pushPic).load(config.imgUrl).withCorner(16, 16, 0, 0).into(pushPic);
            bottom1.setText(config.buttonTip);
            //小关闭点击关闭弹窗
            dialog.findViewById(R.id.iv_close).setOnClickListener(v -> {

                // config is read when the button is clicked, not when the dialog was built. A
                // setConfig call in between changes which event uid is reported.
                if (config.showType == 1) {
                    AppWidgetClickEvent.build()
                            .setWidgetUid("add_wechat_pop")
                            .setWidgetTitle("关闭(x)")
                            .putString("widget_type", DecorationQuotation.getWidgetType())
                            .report();
                } else {
                    AppWidgetClickEvent.build()
                            .setWidgetUid("to_search_pop")
                            .setWidgetTitle("关闭(x)")
                            .putString("widget_type", DecorationQuotation.getWidgetType())
                            .report();
                }
                dialog.dismiss();
            });
            //底部按钮点击
            bottom1.setOnClickListener(v -> {
                // Add-V routes through config.router. Other types hand control to the listener, if
                // one is set.
                if (isAddVType()) { //加V
                    AppWidgetClickEvent.build()
                            .setWidgetUid("add_wechat_pop")
                            .setWidgetTitle("微信聊一聊")
                            .putString("widget_type", DecorationQuotation.getWidgetType())
                            .report();
                    //跳转--日志
                    TRouterHelper.go(chat, config.router);
                } else {
                    AppWidgetClickEvent.build()
                            .setWidgetUid("to_search_pop")
                            .setWidgetTitle("搜我家户型图")
                            .putString("widget_type", DecorationQuotation.getWidgetType())
                            .report();
                    //搜索--日志
                    if (listener != null) {
                        listener.onClickGo();
                    }
                }

                dialog.dismiss();
            });
            dialog.show();
            // The background and show event depend on the type. Only add-V writes the daily
            // timestamp that isToDayShowAddV checks.
            if (isAddVType()) { //展示弹窗
                root.setBackgroundResource(R.drawable.im_dialog_addv_bg);
                AppWidgetShowEvent.build().setWidgetUid("add_wechat_pop").setWidgetTitle("想拿效果图 我来帮您").putString("widget_type", DecorationQuotation.getWidgetType())
                        .report();

                // Persisting the time makes shouldShow and checkShowDialogConfig treat add-V as
                // already shown for the rest of the day, even after a restart.
                setToDataAddV();

                oneShowAddV = true;
            } else {
                oneShowPushPic = true;  //只弹一次

                AppWidgetShowEvent.build().setWidgetUid("to_search_pop").setWidgetTitle("快来搜我家户型图").putString("widget_type", DecorationQuotation.getWidgetType())
                        .report();
            }
            hasShowed = true;
        }

        return this;
    }

    /**
     * Reads the last add-V time, defaulting to 0 when it was never stored, and checks whether it
     * falls on the current day.
     */
    private boolean isToDayShowAddV() {
        boolean result = TSDKTimeUtils.isToday(TSDKSPUtils.getInstance(SPName).getLong("current_time", 0));
        Log.d(TAG, "isToDayShowAddV() bbc>>" + (result ? "今天 加V 展示过了" : "今天 加V 没有展示过了"));
        return result;
    }

    private void setToDataAddV() {
        TSDKSPUtils.getInstance(SPName).putLong("current_time", System.currentTimeMillis());
    }

    /**
     * With a config that has isShow true, three cases apply. Add-V not yet shown today: true.
     * Otherwise, neither static flag set: true. Anything else: false. Example: a non-add-V config
     * after oneShowPushPic is set returns false.
     */
    public boolean shouldShow() {
        if (config == null) {
            return false;
        }
        if (!config.isShow) {
            return false;
        }
        // The empty branches act as "allow": execution falls through to the final return true.
        if (!isToDayShowAddV() && config.showType == 1) { //加V 今天 默认展示

        } else if (!oneShowAddV && !oneShowPushPic) { //非加v 并且 每次都需要展示
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true the first time it is called on a new formatted date, and stores that date.
     * Later calls on the same date return false.
     */
    public static boolean areDayShowed() {
        String curDate = TIMUtils.dateFormatTime(System.currentTimeMillis());
        String oldDate = TSDKSPUtils.getInstance().getString("IM_WECHAT_DATE_TIME", "");
        boolean result = !oldDate.equals(curDate);
        if (result) {
            //存入 最新 时间
            TSDKSPUtils.getInstance().putString("IM_WECHAT_DATE_TIME", curDate);
        }
        return result;
    }

    /**
     * 通知未开启时返回 true
     */
    private boolean areNotificationsEnabled() {
        // The result is negated, so this returns true when notifications are disabled for the app.
        return !NotificationManagerCompat.from(TSDKIMKit.context).areNotificationsEnabled();
    }

    /**
     * Picks a system settings screen for the app's notifications by API level. On O and above it
     * passes the package as the standard extra. On Lollipop to N it uses package and uid extras.
     * Older levels get the app details page.
     */
    private void toNotificationManagePage() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This manufacturer string is sent to the app details page instead of the notification
            // settings page.
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {  //小米特殊 要跳转到这个页面
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + TSDKAppUtils.getAppPackageName()));
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", TSDKAppUtils.getAppPackageName());
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", TSDKAppUtils.getAppPackageName());
                intent.putExtra("app_uid", TSDKIMKit.context.getApplicationInfo().uid);
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + TSDKAppUtils.getAppPackageName()));
            }
        }
        TSDKIMKit.context.startActivity(intent);
    }

    /**
     * Replacing the config affects later shouldShow calls, and also the click handlers of a dialog
     * that is already open.
     */
    public void setConfig(PopUpConfig config) {
        this.config = config;
    }

    public TShowDialogManager setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

}
