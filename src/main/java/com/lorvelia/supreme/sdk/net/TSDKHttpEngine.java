/*
 * Static entry point for an HTTP layer. It holds the pluggable TSDKSupport, which is created
 * lazily with defaults, and passes OkHttp or custom clients and interceptors to the RequestManager
 * and InterceptorManager singletons. It also keeps one ContextManager per caller object in a
 * concurrent map. The with and attach overloads find or create the manager for an Activity,
 * Fragment, Context or arbitrary tag and ask it for newGroup or singleGroup; a null caller gets a
 * detached GroupManager marked useless instead. cancelRequest and cancelRequestWithTag call
 * dismissAllRequest on the manager cached under a key, and clearCache drops the key so a later
 * call builds a fresh manager.
 */
package com.lorvelia.supreme.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvelia.supreme.sdk.net.callback.NetWorkStateListener;
import com.lorvelia.supreme.sdk.net.core.ContextManager;
import com.lorvelia.supreme.sdk.net.core.GroupManager;
import com.lorvelia.supreme.sdk.net.core.RequestManager;
import com.lorvelia.supreme.sdk.net.interceptor.ExceptionInterceptor;
import com.lorvelia.supreme.sdk.net.interceptor.InterceptorManager;
import com.lorvelia.supreme.sdk.net.interceptor.ResultInterceptor;
import com.lorvelia.supreme.sdk.net.to8tosupport.client.THttpCertificateClient;
import com.lorvelia.supreme.sdk.net.to8tosupport.interceptor.TNetErrorInterceptor;
import com.lorvelia.supreme.sdk.net.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class TSDKHttpEngine {
    /**
     * Private and read only through isDebug; it is separate from the LogUtil switch that openLog
     * sets.
     */
    private static boolean         debug                = false;
    /**
     * Stays null until setSupport runs or until the first getTSDKSupport or to8toSupportEnabled
     * call, which installs TSDKSupportDefaultImp.
     */
    private static TSDKSupport      sTSDKSupport = null;
    /**
     * Maps each caller object to its ContextManager. A ContextWrapper key shares the manager of
     * its base context, so one manager can sit under several keys. Entries stay until clearCache
     * removes them.
     */
    private static Map<Object, ContextManager> sContextManagerCache = new ConcurrentHashMap<Object, ContextManager>();

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Set debug flag
     */
    public static void setDebug(boolean debugFlag) {
        debug = debugFlag;
    }
    public static void setSupport(TSDKSupport tsdkSupport){
        // The field must be assigned before initDefaultParams runs, because
        // TSDKSupportPublicParams.initDefaultParams reads values back through getTSDKSupport. If
        // the field were still null there, a default implementation would be installed in place of
        // this one.
        sTSDKSupport=tsdkSupport;
        sTSDKSupport.initDefaultParams();
    }
    public static TSDKSupport getTSDKSupport(){
        // Never returns null, because the lazy init installs the default implementation on first
        // use.
        initTSDKSupport();
        return sTSDKSupport;
    }
    private static void initTSDKSupport(){
        if (sTSDKSupport==null) {
            // Assigned before initDefaultParams so that its nested getTSDKSupport call finds a
            // non-null field and does not create a second default.
            sTSDKSupport =new TSDKSupportDefaultImp();
            sTSDKSupport.initDefaultParams();
        }
    }

    /**
     * Uses the default to8to client and, when the app is in debug mode, adds the network error interceptor.
     * @param context
     */
    public static void to8toSupportEnabled(Context context){
        // Ensures a support object exists, so isAppDebug below is always consulted. With the
        // default implementation isAppDebug returns true, so the error interceptor is added.
        initTSDKSupport();
        // Replaces whatever OkHttp client RequestManager held, for example one passed earlier to
        // init(OkHttpClient).
        RequestManager.get().setOkClient(THttpCertificateClient.defaultClient(context));
        if (sTSDKSupport!=null&& sTSDKSupport.isAppDebug()){
            addExceptionInterceptor(new TNetErrorInterceptor());
        }
    }

    /**
     * Setup instance of http.
     * Enable http engine.
     * @param client http client instance.
     */
    public static void init(AbstractHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("The http client cannot be null");
        }
        RequestManager.get().setClient(client);
    }

    /**
     * Setup instance of http.
     * Enable http engine.
     * @param client http client instance.
     */
    public static void init(OkHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("The http client cannot be null");
        }
        RequestManager.get().setOkClient(client);
    }

    /**
     * Set network state listener for custom UI handling.
     * @param listener state listener of network
     */
    public static void setNetWorkStateListener(NetWorkStateListener listener) {
        RequestManager.get().setNetWorkStateListener(listener);
    }

    /**
     * Returns the live cache, not a copy, so changes made through it affect lookups by with,
     * attach and the cancel methods.
     */
    public static Map<Object, ContextManager> getContextManagerMap() {
        return sContextManagerCache;
    }

    public static GroupManager with() {
        // Unlike the overloads given a null argument, this group has no manager and is not marked
        // useless.
        return new GroupManager(null);
    }

    public static GroupManager with(Context context) {
        if (context == null) {
            // A null caller yields a standalone group flagged useless and leaves the cache
            // untouched.
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(context).newGroup();
    }

    public static GroupManager with(Activity activity) {
        if (activity == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(activity).newGroup();
    }

    public static GroupManager with(FragmentActivity activity) {
        if (activity == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(activity).newGroup();
    }

    public static GroupManager with(android.app.Fragment fragment) {
        if (fragment == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(fragment).newGroup();
    }

    public static GroupManager with(Fragment fragment) {
        if (fragment == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(fragment).newGroup();
    }

    public static GroupManager withTag(Object object) {
        if (object == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(object).newGroup();
    }

    private static ContextManager contextManagerGet(Object object) {
        // The lock keeps check-then-put atomic, so two threads asking for the same key get one
        // manager. The lock is reentrant, which the recursive ContextWrapper branch relies on.
        synchronized (TSDKHttpEngine.class) {
            ContextManager contextManager;

            if (!sContextManagerCache.containsKey(object)) {
                /**
                 * Not cached yet: create a manager matching the object's type
                 */
                if (object instanceof Activity) {
                    contextManager = new ContextManager((Activity) object);
                } else if (object instanceof  FragmentActivity) {
                    contextManager = new ContextManager((FragmentActivity) object);
                } else if (object instanceof Fragment) {
                    contextManager = new ContextManager((Fragment) object);
                } else if (object instanceof android.app.Fragment){
                    contextManager = new ContextManager((android.app.Fragment) object);
                } else if (object instanceof ContextWrapper) {
                    // A wrapped context shares the manager of its base context
                    contextManager = contextManagerGet(((ContextWrapper) object).getBaseContext());
                } else {
                    // Reached for plain tags and for base contexts that are not wrappers; for
                    // example, withTag("list") gets a manager built by the no-argument
                    // constructor.
                    contextManager = new ContextManager();
                }
                // For a wrapper this also caches the wrapper key, so an Application and its base
                // context end up sharing one manager.
                sContextManagerCache.put(object, contextManager);
            } else {
                contextManager = sContextManagerCache.get(object);
            }
            return contextManager;
        }
    }

    public static GroupManager attach(Context context) {
        if (context == null) {
            return new GroupManager(null).setUseless(true);
        }
        // Same lookup as with(Context), but asks the manager for singleGroup instead of newGroup.
        return contextManagerGet(context).singleGroup();
    }

    public static GroupManager attach(Activity activity) {
        if (activity == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(activity).singleGroup();
    }

    public static GroupManager attach(FragmentActivity activity) {
        if (activity == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(activity).singleGroup();
    }

    public static GroupManager attach(android.app.Fragment fragment) {
        if (fragment == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(fragment).singleGroup();
    }

    public static GroupManager attach(Fragment fragment) {
        if (fragment == null) {
            return new GroupManager(null).setUseless(true);
        }
        return contextManagerGet(fragment).singleGroup();
    }

    public static void cancelRequestWithTag(Object object) {
        // Only looks the key up and never creates a manager, unlike with and attach, so an unknown
        // key does nothing.
        ContextManager contextManager = sContextManagerCache.get(object);
        if (contextManager != null) {
            contextManager.dismissAllRequest();
        }
    }

    public static void cancelRequest(Context context) {
        ContextManager contextManager = sContextManagerCache.get(context);
        if (contextManager != null) {
            contextManager.dismissAllRequest();
        }
    }

    public static void clearCache(Object object) {
        // Removes only this key. A wrapper's base-context entry stays, and the manager's requests
        // are not dismissed.
        sContextManagerCache.remove(object);
    }

    public static void addResultInterceptor(ResultInterceptor... resultInterceptor) {
        InterceptorManager.get().addResultInterceptor(resultInterceptor);
    }

    public static void addExceptionInterceptor(ExceptionInterceptor... exceptionInterceptor) {
        InterceptorManager.get().addExceptionInterceptor(exceptionInterceptor);
    }

    public static void openLog(boolean isDebug){
        LogUtil.openLog(isDebug);
    }
}
