/*
 * Starts the third-party SDKs: init stops if TSDKIMKit.context is already set or if it runs in any
 * process other than the main one. It then starts IM, TianEye and the Baidu map SDK only when the
 * stored privacy agreement value is positive. IM start-up waits on Flutter for its debug flag, so
 * it completes after init has returned.
 */
package com.lorvelia.renovationcompany.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.renovationcompany.MyApplication;
import com.lorvelia.renovationcompany.channel.MainMethodChannel;
import com.lorvelia.renovationcompany.im.IMApi;
import com.lorvelia.tianeye.TianEye;

import io.flutter.plugin.common.MethodChannel;

public class AppInitUtil {

    public void init(Context context){
        String processName = Util.getCurrentProcessName(context);
        if (TSDKIMKit.context != null) {
            return;
        }
        // The main process is the one named after the package, and any other process returns here.
        if (!TextUtils.equals(context.getPackageName(), processName)) {
            return;
        }

        System.err.println("*******"+processName);
        // Flutter's shared_preferences plugin writes to this file with keys prefixed "flutter.",
        // so this reads a value set on the Dart side. A value of 0 or a missing key skips every
        // SDK start.
        SharedPreferences sf = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        if (sf != null && sf.getLong("flutter._key_privacyPolicyAgreeState", 0l) > 0) {
            initIM();
            registerTianeye();

            SDKInitializer.initialize(MyApplication.getContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }
    }

    public void registerTianeye() {
        // The isInitialized check makes repeat calls do nothing.
        if (!TianEye.isInitialized()) {
            TianEye.setDebugID("tb_test");
            TianEye.getInstance().setApplicationId("tuxin_andr");
            TianEye.getInstance().sdkInitialize(MyApplication.mApplication);
        }
    }

    private void initIM() {
        MainMethodChannel.invokeMethod("main_getImIsDebug", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A reply that is not a Boolean, an error, or a missing handler all fall back to
                // false.
                if (result instanceof Boolean) {
                    IMApi.init(MyApplication.mApplication, (Boolean) result);
                } else {
                    IMApi.init(MyApplication.mApplication, false);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                IMApi.init(MyApplication.mApplication, false);
            }

            @Override
            public void notImplemented() {
                IMApi.init(MyApplication.mApplication, false);
            }
        });
    }
}
