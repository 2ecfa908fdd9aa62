package com.lorvelia.social.pay;

import android.app.Activity;

/**
 * Makes the pay task for a pay type: 1 Alipay, 2 WeChat.
 */
public class TPayTaskHelper {
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;

    public static TPayTask buildPayTask(Activity activity, String payParams, int payType) {
        // Any other pay type, including unknown values, gets the Alipay task.
        if (payType == PAY_TYPE_WECHAT) {
            return new TWxPayTask(activity, payParams);
        }
        return new TAliPayTask(activity, payParams);
    }
}
