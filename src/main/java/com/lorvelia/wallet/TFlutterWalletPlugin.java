/*
 * Flutter plugin that answers the pay call on the t_flutter_wallet_plugin channel. It starts a
 * payment and reports back through an onPay call on the same channel, with a map holding result (1
 * for success, 2 otherwise) and strMsg. payWay 5 launches a WeChat mini program and 11 opens an
 * Alipay URL directly. 8 and every other value build a TPayTask for WeChat (type 2) or Alipay
 * (type 1) once the client app is found to be installed. Context, activity and channel are static
 * fields, shared between the channel handler and the plugin instance that receives activity
 * callbacks.
 */
package com.lorvelia.wallet;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvelia.social.TSConstans;
import com.lorvelia.social.pay.OnPayListener;
import com.lorvelia.social.pay.TPayTask;
import com.lorvelia.social.pay.TPayTaskHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class TFlutterWalletPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private static Context context;
    private static Activity activity;
    private static MethodChannel channel;


    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The handler is a new instance rather than this, so the static fields are the only link
        // to the activity state that onAttachedToActivity sets.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "t_flutter_wallet_plugin");
        channel.setMethodCallHandler(new TFlutterWalletPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        System.out.println("----------------" + call.method);
        switch (call.method) {
            case "pay":
                pay(call, result);
                break;
            // Neither branch calls result. Outcomes reach Dart only through the onPay method call.
            default:
                break;
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWeixinAvilible() {
        // Builds a WeChat API object with the app id from TSConstans and asks the SDK whether the
        // WeChat client is installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, TSConstans.WX_APPID, true);
        return wxapi.isWXAppInstalled();
    }

    /**
     * 判断支付宝是否安装
     */
    private boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // True when any installed activity can handle the alipays scheme.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @SuppressWarnings({"unchecked"})
    private void pay(MethodCall call, MethodChannel.Result result) {
        // payWay must be present, because unboxing a missing argument throws NullPointerException.
        int payWay = (int) call.argument("payWay");
        //支付参数
        Object payParams = call.argument("payParams");

        //支付结果
        Map<String, Object> resultMap = new HashMap<>();
        int payType = -1;
        // Mini program payment skips TPayTask. After the install check, it builds the page path
        // and hands it to callMiniProgram; no onPay is sent when the launch goes ahead.
        if (payWay == 5) {//小程序支付
            if(!isWeixinAvilible()){
                resultMap.put("result", 2);
                resultMap.put("strMsg", "请安装微信客户端");
                channel.invokeMethod("onPay", resultMap);
                return;
            }
            if (payParams instanceof Map) {
                try {
                    Map map = (Map) payParams;
                    // Each value is cast to String, and a non-string value throws
                    // ClassCastException, which is only printed. For example, orderList "A1",
                    // operUser "7" and operName "n" give
                    // subPackage/payment?orderids=A1&uid=7&nickname=n.
                    String operUser = (String) map.get("operUser");
                    String operName = (String) map.get("operName");
                    String orderList = (String) map.get("orderList");
                    String path = "subPackage/payment?orderids=" + orderList + "&uid=" + operUser + "&nickname=" + operName;
                    callMiniProgram(context, path, "gh_YOUR_MINI_PROGRAM_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }
        String payParamsStr;
        // A string is used as is; maps and lists are serialized to JSON with Gson.
        if (payParams instanceof String) {
            payParamsStr = (String) payParams;
        } else {
            payParamsStr = new Gson().toJson(payParams);
        }

        switch (payWay) {
            case 11: {//支付宝
                boolean aliPayInstalled = checkAliPayInstalled();
                if (aliPayInstalled) {
                    // Here the pay parameters are a URI that is opened directly. NEW_TASK is
                    // needed because context is the application context, not an activity.
                    Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(payParamsStr));
                    payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(payIntent);
                } else {
                    resultMap.put("result", 2);
                    resultMap.put("strMsg", "请安装支付宝客户端");
                    channel.invokeMethod("onPay", resultMap);
                }
                return;
            }
            case 8: {//微信支付
                if (!isWeixinAvilible()) {
                    resultMap.put("result", 2);
                    resultMap.put("strMsg", "请安装微信客户端");
                    channel.invokeMethod("onPay", resultMap);
                    // payType stays -1, so the pay task below is skipped after the failure report.
                    payType = -1;
                } else {
                    payType = 2;
                }
                break;
            }
            default: {//支付宝支付
                boolean aliPayInstalled = checkAliPayInstalled();
                if (aliPayInstalled) {
                    payType = 1;
                } else {
                    resultMap.put("result", 2);
                    resultMap.put("strMsg", "请安装支付宝客户端");
                    channel.invokeMethod("onPay", resultMap);
                    payType = -1;
                }
                break;
            }
        }
        // Only a positive payType, 1 for Alipay or 2 for WeChat, reaches the task; every failure
        // case has already sent onPay.
        if (payType > 0) {
            // Uses the activity rather than the application context; the activity is null if
            // onAttachedToActivity has not run.
            TPayTask tPayTask = TPayTaskHelper.buildPayTask(activity, payParamsStr, payType);
            tPayTask.addOnPayListener(new OnPayListener() {
                @Override
                public void onPayResult(int i, String s) {
                    // The same map serves every callback. On status 3 it adds nothing, so onPay
                    // carries whatever earlier callbacks put there, or an empty map. Status 0 is
                    // success, 2 is cancel, and any other code reports the listener's message.
                    switch (i) {
                        case 3:
                            break;
                        case 0:
                            resultMap.put("result", 1);
                            resultMap.put("strMsg", "支付成功");
                            break;
                        case 2:
                            resultMap.put("result", 2);
                            resultMap.put("strMsg", "您已取消支付");
                            break;
                        default:
                            resultMap.put("result", 2);
                            resultMap.put("strMsg", s);
                            break;
                    }
                    channel.invokeMethod("onPay", resultMap);
                }
            });
            tPayTask.pay();
        }
    }

    /**
     * Brings the WeChat app forward through its launch intent. After 500 ms on the main looper, it
     * sends a request to open the release build of mini program gid at path. The catch covers only
     * the launch and the scheduling; an exception inside the delayed Runnable is not caught here.
     */
    public static void callMiniProgram(Context context, String path, String gid) {
        try {
            PackageManager packManager = context.getPackageManager();
            Intent intent = packManager.getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);


            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    IWXAPI WXapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // An empty gid falls back to the default mini program user name.
                    req.userName = TextUtils.isEmpty(gid) ? "gh_YOUR_MINI_PROGRAM_ID" : gid;
                    req.path = path;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                    WXapi.sendReq(req);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "小程序启动异常，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Keeps the host activity for TPayTask, and its application context for install checks and
        // activity starts. The detach callbacks leave both fields set.
        activity = binding.getActivity();
        context = binding.getActivity().getApplicationContext();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}
