/*
 * Shows one shared custom toast that carries a message and, when the amount is positive, a coin
 * icon with the rabbit coin amount. Every public entry point funnels into didShow, which moves
 * itself onto the main thread and rebuilds the toast through checkToastExist around one inflated
 * view held in static state. It then fills the views and calls hook, which wraps the toast's
 * internal handler through reflection so its exceptions are logged. Finally it shows the toast at
 * once or on the next idle moment of the main queue. showSnackbar is a separate helper that does
 * not touch the toast.
 */
package com.obtenor.tmui.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.obtenor.tmui.common.R;
import com.obtenor.tmui.common.utils.InteractionRandomWordsUtil;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.supreme.sdk.utils.Utils;

import java.lang.reflect.Field;

/**
 * 本类封装了 :Toast
 */
public class InteractionToast {

    /**
     * Bottom offset of 75 dp, converted to pixels once when the class loads and applied to every
     * toast built in checkToastExist.
     */
    private static final int DP_BOTTOM = (int) TSDKDensityUtils.dip2px(75);
    private static final Field sField_TN;
    private static final Field sField_TN_Handler;

    static {
        Field field_TN = null;
        Field field_TN_Handler = null;

        // Looks up the private Toast field mTN and the mHandler field of its type. If a lookup
        // throws, the exception is ignored and any field not found stays null; hook then fails
        // inside its own try block and toasts show without the wrapper.
        try {
            field_TN = Toast.class.getDeclaredField("mTN");
            field_TN.setAccessible(true);
            field_TN_Handler = field_TN.getType().getDeclaredField("mHandler");
            field_TN_Handler.setAccessible(true);
        }
        catch (Exception e) {
        }

        sField_TN = field_TN;
        sField_TN_Handler = field_TN_Handler;
    }

    /**
     * The current toast and the view inflated for it; they are only touched on the main thread,
     * because didShow hops there before calling checkToastExist.
     */
    private static Toast mToast;

    private static View view;

    public static void showCollectSuccessToast(int rabbitCoinAmount) {
        didShow(rabbitCoinAmount, null, ToastType.collect, false);
    }

    public static void showCommentSuccessToast(int rabbitCoinAmount) {
        didShow(rabbitCoinAmount, null, ToastType.comment, false);
    }

    public static void show(int rabbitCoinAmount, String content) {
        didShow(rabbitCoinAmount, content, ToastType.other, false);
    }

    public static void show(String content) {
        didShow(0, content, ToastType.other, false);
    }

    public static void showWhenMessageIdle(String content) {
        didShow(0, content, ToastType.other, true);
    }

    /**
     * A missing or invalid resource id makes getString throw; the exception is swallowed and
     * nothing is shown.
     */
    public static void show(int resId) {
        try {
            didShow(0, getContext().getResources().getString(resId), ToastType.other, false);
        }
        catch (Exception e) {
        }
    }

    /**
     * @param rabbitCoinAmount 小于或等于0 表示不显示任何图和价值
     */
    private static void didShow(final int rabbitCoinAmount, final String content, final ToastType toastType, final boolean isShowWhenIdle) {

        /**
         * 如果content为空 则不显示任何Toast
         */
        if (checkEmptyMsg(content) && toastType == ToastType.other) {
            // Only the other type is dropped on null or empty content; the comment and collect
            // types ignore content and show a fresh random phrase from InteractionRandomWordsUtil
            // on each call.
            return;
        }

        // Calls from any other thread re-enter didShow on the main looper, since the toast and its
        // views are created and changed there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> didShow(rabbitCoinAmount, content, toastType, false));
            return;
        }

        checkToastExist();

        TextView tvToastContent = mToast.getView().findViewById(R.id.tvToastContent);
        ImageView ivRabbitCoin = mToast.getView().findViewById(R.id.ivRabbitCoin);
        TextView tvCoinAmount = mToast.getView().findViewById(R.id.tvCoinAmount);

        // A positive amount, for example 3, shows the coin icon and the amount text formatted from
        // rabbit_coin_amount_str with "3". Zero or a negative amount hides both, and visibility is
        // only written when it differs from the current state.
        if (rabbitCoinAmount > 0) {
            if (tvCoinAmount.getVisibility() == View.GONE) {
                tvCoinAmount.setVisibility(View.VISIBLE);
            }
            if (ivRabbitCoin.getVisibility() == View.GONE) {
                ivRabbitCoin.setVisibility(View.VISIBLE);
            }
            tvCoinAmount.setText(getContext().getResources().getString(R.string.rabbit_coin_amount_str, String.valueOf(rabbitCoinAmount)));
        }
        else {
            if (tvCoinAmount.getVisibility() == View.VISIBLE) {
                tvCoinAmount.setVisibility(View.GONE);
            }
            if (ivRabbitCoin.getVisibility() == View.VISIBLE) {
                ivRabbitCoin.setVisibility(View.GONE);
            }
        }

        switch (toastType) {
            case other:
                if (content != null) {
                    tvToastContent.setText(content);
                }
                break;

            case comment:
                tvToastContent.setText(InteractionRandomWordsUtil.mInstance.getRandomCommentSucessToastContent());
                break;

            case collect:
                tvToastContent.setText(InteractionRandomWordsUtil.mInstance.getRandomCollectionSucessToastContent());
                break;
        }

        // Must run after checkToastExist, because each call works on a freshly built Toast whose
        // internal handler has not been wrapped yet.
        hook(mToast);

        if (Looper.myLooper() == Looper.getMainLooper()) {

            if (isShowWhenIdle) {
                // Defers the show until the main message queue next runs out of pending messages.
                Looper.myQueue().addIdleHandler(() -> {
                    mToast.show();
                    return false;// 不长期监听 一次性
                });
            }
            else {
                mToast.show();
            }
        }
        else {
            new Handler(Looper.getMainLooper()).post(() -> mToast.show());
        }
    }

    /**
     * Each call cancels the toast still on screen and builds a new one, so a new message replaces
     * the current one instead of queueing behind it. The layout is inflated only on the first call
     * and the same view is reused afterwards. That first toast keeps LENGTH_LONG, while every
     * later one is switched to LENGTH_SHORT.
     */
    private static void checkToastExist() {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), null, Toast.LENGTH_LONG);
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_rabbit_coin_toast, null);
            mToast.setView(view);
            mToast.setGravity(Gravity.BOTTOM, 0, DP_BOTTOM);
        }
        else {
            mToast.cancel();
            mToast = Toast.makeText(getContext(), null, Toast.LENGTH_LONG);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(view);
            mToast.setGravity(Gravity.BOTTOM, 0, DP_BOTTOM);
        }
    }

    /**
     * Treats null and the empty string as empty; whitespace-only text counts as content.
     */
    public static boolean checkEmptyMsg(String str) {
        return "".equals(str) || str == null;
    }

    /**
     * Resolves the resource first, so an unknown id throws rather than returning true.
     */
    public static boolean checkEmptyMsg(int resId) {
        String str = getContext().getResources().getString(resId);
        return str == null || str.equals("");
    }

    /**
     * The snackbar has no timeout and stays until it is dismissed; tapping its action dismisses
     * it, since the listener itself does nothing.
     */
    public static void showSnackbar(View view, String text) {
        Snackbar snackbar = Snackbar.make(view,text, Snackbar.LENGTH_INDEFINITE)
                .setAction("\u77e5\u9053\u4e86", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        snackbar.show();
    }

    private enum ToastType {
        comment, collect, other
    }

    /**
     * Replaces the toast's internal handler with a SafelyHandlerWarpper around the original one.
     * Any failure, including a field that was not found in the static block, is swallowed and the
     * toast keeps its own handler.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        }
        catch (Exception e) {
        }
    }

    /**
     * Messages dispatched to this wrapper go through super.dispatchMessage, which runs a posted
     * Runnable or calls handleMessage, and handleMessage forwards to the original handler. An
     * Exception from either path is logged and dropped so it does not propagate out of the looper;
     * Errors are not caught.
     */
    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            }
            catch (Exception e) {
                Log.e("com.lorvelia.housekeeper", "InteractionToast 兜住了 e =" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * Uses the application context so the toast and its inflated view are not tied to any
     * activity.
     */
    private static Context getContext() {
        return Utils.getApp().getApplicationContext();
    }
}
