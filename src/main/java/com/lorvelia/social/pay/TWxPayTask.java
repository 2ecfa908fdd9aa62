/*
 * Parses payParams as a JSON object and copies its fields into a WeChat PayReq; keys that are
 * absent become empty strings, except "appid", which falls back to the constant. It then registers
 * the app id and sends the request. This class reports only parse failures and send failures
 * through notifyResult; it never sends a success code.
 */
package com.lorvelia.social.pay;

import android.app.Activity;

import com.lorvelia.social.TSConstans;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a WeChat pay request built from the server's pay parameters (JSON).
 */
class TWxPayTask extends TPayTask {

    TWxPayTask(Activity activity, String payParams) {
        super(activity, payParams);
    }

    @Override
    public void pay() {
        try {
            JSONObject json = new JSONObject(payParams);
            PayReq req = new PayReq();
            req.appId = json.optString("appid", TSConstans.WX_APPID);
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            // sendReq returning false means the request was not sent; a true result reports
            // nothing here.
            if (!api.sendReq(req)) {
                notifyResult(PAY_FAILED, "微信支付请求发送失败");
            }
        } catch (JSONException e) {
            notifyResult(PAY_FAILED, e.getMessage());
        }
    }
}
