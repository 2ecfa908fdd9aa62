/*
 * Base for one payment. A subclass's pay() starts the payment. notifyResult posts the code and
 * message to the main looper, so every listener added so far is called on the UI thread, even when
 * the result arrives on another thread.
 */
package com.lorvelia.social.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment through a payment SDK. The outcome reaches the listeners on the main thread.
 */
public abstract class TPayTask {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_CONFIRMING = 3;

    protected final Activity activity;
    protected final String payParams;
    private final List<OnPayListener> listeners = new ArrayList<>();

    protected TPayTask(Activity activity, String payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    public void addOnPayListener(OnPayListener listener) {
        listeners.add(listener);
    }

    public abstract void pay();

    /**
     * The loop reads the listener list when the posted runnable runs, not when notifyResult is
     * called.
     */
    protected void notifyResult(int code, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnPayListener listener : listeners) {
                listener.onPayResult(code, msg);
            }
        });
    }
}
