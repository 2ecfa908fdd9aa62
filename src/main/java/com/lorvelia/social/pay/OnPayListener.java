package com.lorvelia.social.pay;

/**
 * Outcome of a payment: 0 paid, 2 cancelled, 3 still being confirmed, any other code failed with
 * the message given.
 */
public interface OnPayListener {
    /**
     * code is one of the PAY_ constants. msg is the SDK's memo and may be null.
     */
    void onPayResult(int code, String msg);
}
