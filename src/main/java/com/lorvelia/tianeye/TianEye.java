package com.lorvelia.tianeye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.AppEventWrap;
import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.exeception.TianeyeException;
import com.lorvelia.tianeye.internal.ActivityLifecycleTracker;
import com.lorvelia.tianeye.internal.DeviceEmptyPropertiesCallback;
import com.lorvelia.tianeye.internal.DevicePropertiesCallback;
import com.lorvelia.tianeye.internal.EventEmptyPropertiesCallback;
import com.lorvelia.tianeye.internal.EventPropertiesCallback;
import com.lorvelia.tianeye.internal.SimplePageHandler;
import com.lorvelia.tianeye.internal.UserEmptyPropertiesCallback;
import com.lorvelia.tianeye.internal.UserPropertiesCallback;
import com.lorvelia.tianeye.util.DeviceInfo;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.Utils;
import com.lorvelia.tianeye.util.Validate;
import com.lorvelia.tianeye.watchdog.DataMonitor;
import com.lorvelia.tianeye.watchdog.Watchdog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * Core class of the SDK; allows initialization and various settings, as well as
 * logging a variety of predefined events. To use the TianEye SDK, clients must
 * implement an <code>Application</code> subclass and override its
 * {@link android.app.Application#onCreate() onCreate} method as follows:
 *
 * <pre>
 * public class MyApplication extends Application {
 *     {@literal @}Override
 *     public void onCreate() {
 *         super.onCreate();
 *         TianEye.getInstance().sdkInitialize(this);
 *     }
 * }
 * </pre>
 *
 * You must also add the application ID to the AndroidManifest.xml, or set it by calling
 * {@link #setApplicationId(String)} before initializing the sdk.
 *
 * These settings and logging methods can be called anywhere in your application
 * code.
 */
public class TianEye {


    /**
     * Boolean to set that will enable or disable the automatic logging of
     * application lifecycle events.
     *
     */
    private static final String AUTO_LOG_APP_EVENTS_ENABLED = "com.lorvelia.tianeye.AutoLogAppEventsEnabled";


    private static final String APPLICATION_ID_PROPERTY = "com.lorvelia.tianeye.ApplicationId";


    /**
     *
     * A callback used for initializing default parameters for the sdk.
     * This will be invoked after completion.
     * Add configuration code when service need configure service environment variable.
     *
     */
    public interface InitializeCallback {
        /**
         * The method that will be called upon completion .
         */
        void onInitialized();
    }

    /**
     * applicationId of the application providing Tianeye services.
     */
    private static volatile String applicationId;

    /**
     * defaultReportPolicy of the application providing Tianeye services.
     */
    private ReportPolicy defaultReportPolicy;


    /**
     * Log Focus of the application providing Tianeye services.
     */
    private static volatile String debugID;


    /**
     * Debug Mode of the application providing Tianeye services.
     */
    private static volatile boolean isDebugEnabled;



    /**
     * Disable TianEye services of the application providing Tianeye services.
     */
    private static volatile boolean disableSDK;

    /**
     * DisableReport TianEye reporter activities
     * of the application providing Tianeye services.
     */
    private static volatile boolean disableReport;


    /**
     * Whether application lifecycle events are tracked automatically.
     */
    private static volatile boolean autoLogAppEventsEnabled = true;

    private static Application context;


    private static boolean sdkInitialized ;


    /**
     * Behaviors that are logged while debug mode is enabled.
     */
    private static final HashSet<LogBehavior> loggingBehaviors = new HashSet<LogBehavior>(
            Arrays.asList(LogBehavior.DEVELOPER_ERRORS));



    /**
     * Stays null until sdkInitialize finishes. Methods that use it before then throw
     * NullPointerException.
     */
    private TianEyeReportEngine reportEngine;


    /**
     * Read only during sdkInitialize. Stacks added afterwards are never used.
     */
    private final List<NetStack> extraNetStack = new ArrayList<>();


    private EventPropertiesCallback eventPropertiesCallback;

    private UserPropertiesCallback userPropertiesCallback;

    private DevicePropertiesCallback devicePropertiesCallback;


    private TianEye() {

    }


    /**
     * Holder idiom: the class loader creates INSTANCE once, lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class TueyeHodler {
        static final TianEye INSTANCE = new TianEye();
    }

    public static TianEye getInstance() {
        return TueyeHodler.INSTANCE;
    }



    /**
     * You must invoke this method in your Application(before
     * {@link android.app.Application#onCreate()} method) You must
     * invoke {@link #sdkInitialize(Application)} before invoking other method of the SDK.
     * @param applicationContext The current Application context passed by
     *                           user's Application class. You must pass your applicationContext
     *                           Application object.
     */
    public synchronized void sdkInitialize(final Application applicationContext) {
        sdkInitialize(applicationContext, null);
    }

    /**
     * Initializes the sdk. This method should only be called once in your
     * Application.onCreate method. The callback runs on the calling thread once
     * initialization is complete. When {@link #sdkInitialize(Application)} is called
     * again after initialization, the callback is invoked right away.
     *
     * @param applicationContext The Application Context passed by user's Application
     *                           class. You must getApplicationContext from your Application
     *                           object.
     * @param callback The callback to make when initialization is complete; may be null if a
     *                 callback is not needed.
     */
    public synchronized void sdkInitialize(final Application applicationContext, final  InitializeCallback callback) {
        // Already initialized: the callback fires right away and nothing below runs again.
        // Settings changed since the first call (app id, net stacks, report policy, disable flag)
        // are not applied.
        if (sdkInitialized) {
            if (callback != null)
                callback.onInitialized();
            return;
        }

        Validate.notNull(applicationContext, "applicationContext");
        // The context is stored before the manifest is read. A failed init below leaves
        // sdkInitialized false, so a later call runs the whole sequence again.
        context = applicationContext;
        loadDefaultsFromMetadata(applicationContext);

        // applicationId comes from setApplicationId or from the manifest meta-data. Without
        // either, init throws and the SDK stays uninitialized.
        if (Utils.isNullOrEmpty(applicationId)) {
            throw new TianeyeException("applicationId is Null AndroidManifest.xml or set by calling setApplicationId before initializing the sdk.");
        } else {

            if (context instanceof Application) {
                // Set up the activity tracking to collect app usage
                if (autoLogAppEventsEnabled) {
                    ActivityLifecycleTracker.startTracking(
                            context,
                            applicationId);
                }

            }
        }

        // The logger DAO is built only if debug mode is already on at this point. Turning debug on
        // after init does not create one, and the engine gets null.
        TianEyeDBHelper dbHelper = new TianEyeDBHelper(applicationContext);
        TianEyeLoggerDaoImpl tianEyeLoggerDao = null;
        if (TianEye.isDebugEnabled()) {
            tianEyeLoggerDao = new TianEyeLoggerDaoImpl(dbHelper);
        }

        // OkHttpStack always comes first, followed by the extra stacks in the order they were
        // added. The capacity is sized for that one extra entry, so 2 custom stacks give a list of
        // 3.
        int netStackSize = extraNetStack.size();
        List<NetStack> netStacklist = new ArrayList<>(netStackSize + 1);
        netStacklist.add(new OkHttpStack());
        netStacklist.addAll(extraNetStack);

        // disableSDK is read only here. Setting it after init does not swap the engine.
        reportEngine = TianEye.isDisableSDK() ? new EmptyReportEngineImpl()
           : new TianEyeReportEngineImpl(netStacklist, getDefaultReportPolicy(),
            new TianEyeEventDaoImpl(dbHelper), tianEyeLoggerDao);

        UserDataStore.initStore();
        DeviceInfo.init(context);
        SessionLogger.initSessionId();
        // The flag is set before the callback runs, so code in the callback can call methods that
        // require initialization.
        sdkInitialized = true;
        if (callback != null)
            callback.onInitialized();
        // This runs after the callback, so anything the callback configures is already in place
        // when the first-install event is logged.
        DeviceInfo.logFirstInstallEvent(context);
    }

    public static void setUserID(String userID) {
        UserDataStore.setUserID(userID);
    }

    public static void setRegID(String regID) {
        UserDataStore.setRegId(regID);
        DeviceInfo.setRegId(regID);
    }

    public static void setChannel(String channel) {
        DeviceInfo.setChannel(channel);
    }

    public static void setUserCity(String city) {
        UserDataStore.setUserCity(city);
    }

    public void setDefaultReportPolicy(ReportPolicy defaultReportPolicy) {
        this.defaultReportPolicy = defaultReportPolicy;
    }

    /**
     * Creates a DefaultReportPolicy on first use. The engine receives the policy once at init, so
     * setting one later does not reach it.
     */
    private ReportPolicy getDefaultReportPolicy() {
        if (defaultReportPolicy == null)
            defaultReportPolicy = new DefaultReportPolicy();
        return defaultReportPolicy;
    }

    /**
     * Get the report engine for TianEye
     * @return the report engine
     */
    TianEyeReportEngine getReportEngine() {
        return reportEngine;
    }

    /**
     *
     * @return the event logger DAO of the report engine
     */
    public TianEyeLoggerDao getTianEyeLoggerDao() {
        // Throws NullPointerException before sdkInitialize, because reportEngine is still null.
        return reportEngine.getEventLogDao();
    }

    /**
     *
     * Set the TianEye app ID for the application.
     *
     * applicationId should be set in the application's
     * AndroidManfiest.xml, but for development
     * purposes it can also be set here.
     * If a value is passed in here, it will supersede what's in the AndroidManifest.xml.
     *
     *
     * @param applicationId the TianEye generated app id to associate app events into.
     */
    public void setApplicationId(String applicationId) {
        // This overrides the manifest only if called before sdkInitialize, because the manifest
        // value is loaded only while applicationId is still null.
        TianEye.applicationId = applicationId;
    }



    /**
     * Getter for ApplicationId.
     *
     * @return the ApplicationId
     */
    public static String getApplicationId() {
        Validate.sdkInitialized();
        return applicationId;
    }

    public void registerUserPropertiesCallback(UserPropertiesCallback callback) {
        this.userPropertiesCallback = callback;
    }

    /**
     *
     * get user properties when called {@link #logEvent(Event)} call this method.
     * @return the registered callback, or an empty one
     */
    public UserPropertiesCallback getUserPropertiesCallback() {
        // Without a registered callback, every call returns a new empty instance, so callers
        // cannot rely on identity.
        return userPropertiesCallback == null ?  new UserEmptyPropertiesCallback() : userPropertiesCallback;
    }

    /**
     * register Event properties callback
     * @param callback
     */
    public void registerEventPropertiesCallback(EventPropertiesCallback callback) {
        this.eventPropertiesCallback = callback;
    }

    /**
     * get event properties when called {@link #logEvent(Event)}  call this method.
     * @return the registered callback, or an empty one
     */
    public EventPropertiesCallback getEventPropertiesCallback() {
        return eventPropertiesCallback == null ? new EventEmptyPropertiesCallback() : eventPropertiesCallback;
    }

    /**
     * register Device properties callback
     * @param callback
     */
    public void registerDevicePropertiesCallback(DevicePropertiesCallback callback) {
        this.devicePropertiesCallback = callback;
    }
    /**
     * get device properties when called {@link #logEvent(Event)}  call this method.
     * @return the registered callback, or an empty one
     */
    public DevicePropertiesCallback getDevicePropertiesCallback() {
        return devicePropertiesCallback == null ? new DeviceEmptyPropertiesCallback() : devicePropertiesCallback;
    }

    /**
     * Returns the current Application context.
     *
     * @return The current Application context.
     */
    public Context getApplicationContext() {
        Validate.sdkInitialized();//Cannot call before sdkInitialize
        return context;
    }

    /**
     * <p>
     *     Load the app ID from the application's metadata.
     *     The app ID is a meta-data tag called
     *     "com.lorvelia.tianeye.ApplicationId"
     *
     * </p>
     *
     * @throws TianeyeException if the app ID is placed in the manifest as a number
     */
    private static void loadDefaultsFromMetadata(Context context) {
        if (context == null) {
            return;
        }

        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found: the defaults are kept and the sdkInitialize check on
            // applicationId decides what happens.
            return;
        }

        if (ai == null || ai.metaData == null) {
            return;
        }

        // A value that was already set, whether by setApplicationId or an earlier load, is never
        // overwritten by the manifest.
        if (applicationId == null) {
            Object appId = ai.metaData.get(APPLICATION_ID_PROPERTY);
            if (appId instanceof String) {
                applicationId = (String) appId;
            } else if (appId instanceof Integer) {
                throw new TianeyeException("App Ids cannot be directly placed in the manifest."
                    + "or set by calling setApplicationId  +\n"
                    + "                    before initializing the sdk.");
            }
        }

        // Once auto logging is turned off it stays off; the manifest cannot turn it back on. If
        // the key is absent, it defaults to true.
        if (autoLogAppEventsEnabled) {
            autoLogAppEventsEnabled =
                    ai.metaData.getBoolean(TianEye.AUTO_LOG_APP_EVENTS_ENABLED, true);
        }

    }


    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    public static void setDebugMode(boolean debugMode) {
        TianEye.isDebugEnabled = debugMode;
    }

    /**
     * Provide debugID for special services. when some events happen, we can capture then in our App.
     * @param debugID
     */
    public static void setDebugID(String debugID) {
        TianEye.debugID = debugID;
    }

    /**
     *
     * @return debugID
     */
    public static String getDebugID() {
        return debugID;
    }


    /**
     * disable the SDK; when set before initialization, events go to an empty report engine
     * @param isDisable
     */
    public static void setDisableSDK(boolean isDisable) {
        disableSDK = isDisable;
    }

    /**
     * get the configuration of disable SDK.
     * @return whether the SDK is disabled
     */
    public static boolean isDisableSDK() {
        return disableSDK;
    }

    /**
     * disable report events to server.
     * @param disable
     */
    public static void setDisableReport(boolean disable) {
        disableReport = disable;
    }

    /**
     * get the configuration of disable report events to server.
     * @return whether reporting is disabled
     */
    public static boolean isDisableReport() {
        return disableReport;
    }


    /**
     * When call {@link #sdkInitialize(Application)} will return true.
     * Otherwise false.
     * @return whether the sdk is initialized
     */

    public synchronized static boolean isInitialized() {
        return sdkInitialized;
    }



    /**
     * Indicates whether debugging behavior logging is enabled. Logging only
     * happens when debug mode is enabled and the behavior has been added.
     *
     * @param behavior
     *            The behavior to be logged.
     * @return A boolean indicating whether logging the behavior is enabled.
     */
    public static boolean isLoggingBehaviorEnabled(LogBehavior behavior) {
        synchronized (loggingBehaviors) {
            // Both conditions must hold. DEVELOPER_ERRORS is enabled from the start, but it is
            // still silent until debug mode is on.
            return isDebugEnabled() && loggingBehaviors.contains(behavior);
        }
    }

    /**
     * Enables logging of debugging behavior to the specified behavior. If
     * debug is not enabled, logging of this behavior will not occur.
     *
     * @param behavior
     *            the behavior to enable logging for
     */
    public static void addLoggingBehavior(LogBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }


    /**
     * Provider custom NetStack to TianEye
     * @param extraNetStack
     */
    public void addExtraNetStacks(List<NetStack> extraNetStack) {
        // The stacks are copied in order and are used only by a later sdkInitialize. A null list
        // throws NullPointerException.
        this.extraNetStack.addAll(extraNetStack);
    }


    /**
     * Provider custom NetStack to TianEye
     * @param netStack
     */
    public void addExtraNetStack(NetStack netStack) {
        this.extraNetStack.add(netStack);
    }

    /**
     * The method helps developers by calling back when observed data changes.
     *
     * @param watchdog call <tt>update(Observable o, Object arg)</tt> method of the
     *                 given <tt>Observer</tt> interface.
     */
    public void addWatchdog(Watchdog watchdog) {
        DataMonitor.getInstance().addObserver(watchdog);
    }

    /**
     * The method removes an observer that was added with {@link #addWatchdog(Watchdog)}.
     * @param watchdog call <tt>update(Observable o, Object arg)</tt> method of the
     *                 given <tt>Observer</tt> interface.
     */
    public void removeWatchdog(Watchdog watchdog) {
        DataMonitor.getInstance().deleteObserver(watchdog);
    }


    /**
     * Logs an app event with the specified eventName.
     *
     * @param eventName name of the event.
     */
    public void logEvent(String eventName) {
        logEvent(eventName, null, false);
    }

    /**
     *
     * Logs an app event with the specified name and a set of
     * app event parameters.
     *
     * @param eventName name of the event.
     * @param parameters
     *       A Bundle of parameters to log with the app event.
     * @param reportNow if demand report this event to server or memory.False will memory,
     *                  true will server.Please see {@link #logEvent(Event, boolean)}
     */
    public void logEvent(String eventName, Bundle parameters, boolean reportNow) {
        // Only JSON and SDK exceptions are swallowed and logged. Anything else propagates,
        // including the NullPointerException raised before init.
        try {
            reportEngine.putEvent(new AppEventWrap(eventName, parameters), reportNow);
        } catch (JSONException je) {
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "JSON encoding for app event failed: '%s'", je.toString());
        } catch (TianeyeException e) {
            // Swallow
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "Invalid app event: %s", e.toString());
        }
    }

    /**
     *
     * Logs an app event with the specified name and a set of
     * app event parameters.
     *
     * @param eventName name of the event.
     * @param parameters
     *       A Bundle of parameters to log with the app event.
     */

    public void logEvent(String eventName, Bundle parameters) {
        this.logEvent(eventName, parameters, false);
    }

    /**
     * Logs an app event with the specified evenName and reports it right away.
     *
     * @param eventName name of the event.
     */
    public void reportEvent(String eventName) {
        this.logEvent(eventName, null, true);
    }

    /**
     * <p>
     *  Logs an app event with the specified event entity.
     * </p>
     * @param event event entity
     * @param reportNow if demand report this event to server or memory.False will memory,
     *                  true will server.
     */
    public void logEvent(Event event, boolean reportNow) {
        try {
            reportEngine.putEvent(event, reportNow);
        } catch (TianeyeException e) {
            // Swallow
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "Invalid app event: %s", e.toString());
        }
    }

    /**
     * <p>
     * Logs an app event with the specified event and reports it right away.
     * </p>
     * @param event event entity
     */
    public void reportEvent(Event event) {
        this.logEvent(event, true);
    }

    public void logEvent(Event event) {
        this.logEvent(event, false);
    }


    public void onResume(Activity activity) {
        SimplePageHandler.onResume(activity);
    }

    public void onPause(Activity activity) {
        SimplePageHandler.onPause(activity);
    }

    public void onResume(Fragment fragment) {
        SimplePageHandler.onResume(fragment);
    }

    public void onPause(Fragment fragment) {
        SimplePageHandler.onPause(fragment, false);
    }

    public void onUserVisibleHint(Fragment fragment) {
        // This acts only on a resumed fragment, where the visibility hint reflects an actual show
        // or hide. The true flag marks a pause caused by the hint rather than by the lifecycle.
        if (fragment.isResumed()) {
            if (fragment.getUserVisibleHint()) {
                this.onResume(fragment);
            } else {
                SimplePageHandler.onPause(fragment, true);
            }
        }
    }

    public static SimplePageHandler.PageNode getTailPageNode() {
        return SimplePageHandler.getTailPageNode();
    }

    public void onKillProcess() {
        // The destroy event is written straight to the event DAO, bypassing putEvent and the
        // report policy. Every exception is dropped, including the one raised before init, so the
        // process can still exit.
        try {
            /** store an app destroy event before the process is killed */
            getReportEngine().getEventDao().putEvent(AppEventWrap.getJSONObjectForAppEvent("appDestory", null));

        } catch (Exception e) {
        }
    }

}
