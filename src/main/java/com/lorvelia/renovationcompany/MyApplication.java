/*
 * Sets up process-wide state when the app starts. It stores the application as a static context,
 * creates a Flutter engine group and runs one main engine on the default Dart entrypoint, then
 * binds the main method channel to that engine before routing, cache, Flutter loader and other
 * init run. A "relogin" broadcast receiver forwards a ticket-error call to Flutter through that
 * channel. A lifecycle callback keeps the latest resumed activity in a static field. mContext,
 * mApplication, engineGroup and mainEngine stay null until onCreate runs.
 */
package com.lorvelia.renovationcompany;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvelia.renovationcompany.channel.MainMethodChannel;
import com.lorvelia.renovationcompany.util.AppInitUtil;
import com.lorvelia.supreme.sdk.utils.TSDKOrmSpCache;

import io.flutter.app.FlutterApplication;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.FlutterMain;

public class MyApplication extends FlutterApplication {

    public static final String IM_TARGET_ID = "-1999";
    public static Application mApplication;
    public static Context mContext;
    private final LogoutBroadcastReceiver logout = new LogoutBroadcastReceiver();

    /**
     * 获取全局Context
     *
     * @return 全局Context
     */
    public static Context getContext() {
        return mContext;
    }

    public static Activity currentActivity;
    public static FlutterEngineGroup engineGroup;
    public static FlutterEngine mainEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局Context
        MyApplication.mContext = this;
        // mApplication must be set before initAroute, which passes it to ARouter.init.
        MyApplication.mApplication = this;
        engineGroup = new FlutterEngineGroup(this);
        DartExecutor.DartEntrypoint entrypoint = DartExecutor.DartEntrypoint.createDefault();
        mainEngine = engineGroup.createAndRunEngine(this, entrypoint);
        // The channel is bound here, before the receiver is registered, so a relogin broadcast
        // finds it already attached to the running engine.
        MainMethodChannel.connect(mainEngine.getDartExecutor(), this);
        initAroute();
        TSDKOrmSpCache.getInstance().init(this);
        initFlutter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 (TIRAMISU) a receiver registered at runtime must state whether it is
            // exported. RECEIVER_NOT_EXPORTED keeps other apps from delivering "relogin" to it.
            registerReceiver(logout, new IntentFilter("relogin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logout, new IntentFilter("relogin"));
        }
        m_registerActivityLifecycleCallbacks();
        new AppInitUtil().init(this);
    }

    /**
     * Reads nothing from the intent: any "relogin" broadcast only triggers the Flutter method,
     * with null arguments.
     */
    class LogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainMethodChannel.callFlutterMethod("channelMethodName_ticketErrorFromPlatform", null);
        }
    }

    public static String pushMessageId = "";

    void initAroute() {
        ARouter.init(mApplication);
    }

    void initFlutter() {
        // startInitialization followed by ensureInitializationComplete blocks until the Flutter
        // loader is ready. The null means no extra arguments.
        FlutterMain.startInitialization(this);
        FlutterMain.ensureInitializationComplete(this, null);
    }


    private void m_registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume writes this field, so it holds the activity resumed most recently.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }
}
