/*
 * Hooks app-wide activity and fragment lifecycle callbacks to drive page tracking and app-level
 * events. Two shared counters track activities: created-minus-destroyed triggers the launch event
 * when it first reaches one, and started-minus-stopped marks foreground entry at 0→1 and
 * background at 1→0. Activity and fragment callbacks forward create, resume, pause and end to
 * SimplePageHandler; the resumed activity's hash is remembered so a fragment pause can tell
 * whether its host is still resumed. Foregrounding renews the session, logs "appReactive" and
 * queues an open report two seconds later, and backgrounding logs "appSuspend" and records the
 * session end time.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvelia.tianeye.SessionLogger;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.event.AppOpenEvent;
import com.lorvelia.tianeye.fragment.FragmentApplication;
import com.lorvelia.tianeye.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleTracker {
    private static final String TAG = "ActivityLifecycleTrack";
    //开关
    public static final boolean IS_DEBUG = false;

    /**
     * The body is empty, so every logD call in this class produces no output.
     */
    public static void logD(String msg) {
    }

    /**
     * Activities started but not yet stopped; 0 means the app is in the background.
     */
    private static AtomicInteger foregroundActivityCount = new AtomicInteger(0);
    /**
     * Activities created but not yet destroyed.
     */
    private static AtomicInteger createActivityCount = new AtomicInteger(0);
    /**
     * Hash of the activity currently between resume and pause, or null when none is; written and
     * read only by the callbacks below.
     */
    private static String mCurrentActivityPageHash;

    /**
     * Call once per process: each call registers another pair of listeners, and all of them update
     * the same static counters, so a second call would double every count and event.
     */
    public static void startTracking(final Application application , String appKey) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                //页面追踪
                SimplePageHandler.onPageStart(activity);
                //为了自动监控启动事件,在activity初始化时,记录初始化activity的数量
                // 留作判断app启动期间,一共创建了多少个activity
                int count = createActivityCount.incrementAndGet();

                logD("onActivityCreated: " + activity.getClass().getSimpleName());
                // The counter can return to 1 after all activities are destroyed, but
                // AppLaunchEvent.logEvent ignores every call after its first, so the launch event
                // is reported only once.
                if (count == 1) {
                    logLaunchEvent(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //启动事件统计,在activity start时,记录当前正在活跃的activity数量
                int count = foregroundActivityCount.incrementAndGet();
                // Switching from activity A to B runs A pause, B start, A stop, so the count goes
                // 1→2→1 and this branch does not fire; it fires only when the first activity
                // starts after the count was 0.
                if (count == 1) {
                    //当app处于watch/pause状态后,再次返回到app时,需要更新session
                    SessionLogger.updateSessionId();
                    Log.i("osmd"," firstId in null?"+ DeviceInfo.getFirstId());
                    // If the app returns to the foreground several times within two seconds, each
                    // return queues its own delayed message, and each one reports an open event.
                    TianEye.getInstance().logEvent("appReactive");
                    //延迟2秒上报打开事件
                    sSendDelayHandler.sendEmptyMessageDelayed(0,2000);
                }
                logD("onActivityStarted: " + activity.getClass().getSimpleName());

            }



            @Override
            public void onActivityResumed(Activity activity) {
                // Remembered so onFragmentPaused can compare it with the hash of a fragment's host
                // activity.
                mCurrentActivityPageHash = SimplePageHandler.hash(activity);
                SimplePageHandler.onResume(activity);
                logD("onActivityResumed: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared before the page handler runs, so fragments paused after this see their
                // host as no longer resumed.
                mCurrentActivityPageHash = null;
                SimplePageHandler.onPause(activity);
                DebugPrinter.printPageNode(activity);
                logD("onActivityPaused: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                //在activity start时,正在活跃的activity计数,会+1;activity stop时,正在活跃的activity计数,会-1.
                // 通过这个计数,可以知道app当前正在前台,还是后台的状态
                int count = foregroundActivityCount.decrementAndGet();
                //计数值为0时,即为app进入后台,记录session的最后时间
                if (count == 0) {
                    foregroundActivityCount.set(0);
                    // "appSuspend" is logged before the session last time is updated, and the
                    // open-event fields are reset afterwards so the next foreground builds a fresh
                    // open event.
                    TianEye.getInstance().logEvent("appSuspend");
                    SessionLogger.updateSessionLastTime();
                    //清空上报数据
                    AppOpenEvent.Companion.resetUploadFields();
                }
                logD("onActivityStopped: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the last activity is destroyed the foreground counter is forced to 0, so
                // the next start counts as a fresh foreground entry.
                int count = createActivityCount.decrementAndGet();
                if (count == 0) {
                    foregroundActivityCount.set(0);
                }
                SimplePageHandler.onPageEnd(activity);
                logD("onActivitydestroyed: " + activity.getClass().getSimpleName());
            }
        });

        // Hook up the fragment lifecycle callbacks
        FragmentApplication.getInstance().registerFragmentLifecycleCallbacks(new FragmentApplication.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
                logD("onFragmentCreated: " + fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentStarted(Fragment fragment) {
                logD("onFragmentStarted: " + fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentResumed(Fragment fragment) {
                logD("onFragmentResumed: " + fragment.getClass().getSimpleName());
                SimplePageHandler.onResume(fragment);
            }

            @Override
            public void onFragmentPaused(Fragment fragment) {
                logD("onFragmentPaused: " + fragment.getClass().getSimpleName());
                FragmentActivity fragmentActivity = fragment.getActivity();
                // The flag is true only when the host activity is still the resumed one, i.e. the
                // fragment is paused while its activity stays on screen; it is false when the host
                // has paused or the fragment has no activity.
                if (fragmentActivity != null) {
                    SimplePageHandler.onPause(fragment,
                                TextUtils.equals(mCurrentActivityPageHash, SimplePageHandler.hash(fragmentActivity)));
                } else {
                    SimplePageHandler.onPause(fragment,false);
                }
                DebugPrinter.printPageNode(fragment);
            }

            @Override
            public void onFragmentStopped(Fragment fragment) {
                logD("onFragmentStopped: " + fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
            }

            @Override
            public void onFragmentDestroyed(Fragment fragment) {
                logD("onFragmentDestroyed: " + fragment.getClass().getSimpleName());
                SimplePageHandler.onPageEnd(fragment);
            }

            @Override
            public void onUserVisibleHint(Fragment fragment) {
                logD("onUserVisibleHint: " + fragment.getClass().getSimpleName());

                // Hint changes on a fragment that is not resumed are ignored here; its own resume
                // and pause callbacks cover it.
                if (fragment.isResumed()) {
                    if (fragment.getUserVisibleHint()) {
                        // 已resume的Fragment变为可见时,在这里调用onResume
                        SimplePageHandler.onResume(fragment);
                    } else {
                        SimplePageHandler.onPause(fragment, true);
                    }
                }

                SimplePageHandler.printPageNode();
            }
        });
    }

    /**
     * Forwards to AppLaunchEvent, which reports at most once per process.
     */
    private static void logLaunchEvent(Activity activity) {
        AppLaunchEvent.logEvent(activity);
    }

    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that first loads this class; message 0 is the delayed open report queued in
     * onActivityStarted.
     */
    private static Handler sSendDelayHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==0) {
                AppOpenEvent.Companion.build().report();
                Log.d("App open event","App open event:send message");
            }
        }
    };
}
