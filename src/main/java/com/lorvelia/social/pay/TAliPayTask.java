/*
 * Runs an Alipay payment on a new thread and turns the SDK's resultStatus into the pay codes of
 * TPayTask.
 */
package com.lorvelia.social.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an Alipay order string with the Alipay SDK, off the main thread.
 */
class TAliPayTask extends TPayTask {

    TAliPayTask(Activity activity, String orderInfo) {
        super(activity, orderInfo);
    }

    @Override
    public void pay() {
        // payV2 blocks until the payment ends, so it runs on its own thread. notifyResult is
        // therefore called from that thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(payParams, true);
            // A missing resultStatus is null, matches none of the codes below and ends as
            // PAY_FAILED.
            String status = result.get("resultStatus");
            if ("9000".equals(status)) {
                notifyResult(PAY_SUCCESS, result.get("memo"));
            } else if ("6001".equals(status)) {
                notifyResult(PAY_CANCEL, result.get("memo"));
            } else if ("8000".equals(status) || "6004".equals(status)) {
                notifyResult(PAY_CONFIRMING, result.get("memo"));
            } else {
                // Every other status counts as failed, with the SDK's memo as the message.
                notifyResult(PAY_FAILED, result.get("memo"));
            }
        }).start();
    }
}
