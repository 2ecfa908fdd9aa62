/*
 * Stand-in for ARouter (com.alibaba:arouter-api, served only as an AAR). The real route tables come
 * from an annotation processor and a scan of the app's dex files, which can't run here; this router
 * knows only the destinations registered through register(path, class): an Activity class (started
 * with the postcard's extras), a Fragment class (created with them as arguments) or an IProvider
 * class (one shared instance). A path that nothing registered is lost: the caller's
 * NavigationCallback.onLost runs, and navigation returns null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile Application application;
    private static volatile boolean logging;

    private final Map<String, Class<?>> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, IProvider> providers = new ConcurrentHashMap<>();

    private ARouter() {
    }

    /**
     * This stub only keeps the Application. ARouter also loads its route tables here, and its
     * getInstance throws until init has run; this stub's getInstance never does.
     */
    public static void init(Application app) {
        application = app;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void openLog() {
        logging = true;
    }

    /**
     * This does nothing in the stub, while ARouter turns on its debug mode here.
     */
    public static void openDebug() {
    }

    /** Registers the destination of a path: an Activity, Fragment or IProvider class. */
    public void register(String path, Class<?> destination) {
        routes.put(path, destination);
    }

    public Postcard build(String path) {
        // This stub builds a Postcard for any path, even null or empty; ARouter throws for an
        // empty path.
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri.getPath(), uri);
    }

    /** Fills the target's @Autowired fields: providers, then extras or arguments by name. */
    public void inject(Object target) {
        Bundle extras = extrasOf(target);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                String name = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value;
                if (IProvider.class.isAssignableFrom(field.getType())) {
                    value = autowired.name().isEmpty() ? provider(field.getType()) : provider(routes.get(name));
                } else {
                    value = extras == null ? null : extras.get(name);
                }
                if (value != null && wrap(field.getType()).isInstance(value)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, value);
                    } catch (IllegalAccessException e) {
                        Log.w(TAG, "inject " + field, e);
                    }
                }
            }
        }
    }

    /** Finds the destination of the postcard's path and goes there; see the class comment. */
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Class<?> destination = postcard.getPath() == null ? null : routes.get(postcard.getPath());
        if (destination == null) {
            if (logging) {
                Log.w(TAG, "There's no route matched: " + postcard);
            }
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Object result = null;
        if (Activity.class.isAssignableFrom(destination)) {
            Context from = context != null ? context : application;
            if (from == null) {
                throw new IllegalStateException("ARouter::init(application) must be called first");
            }
            Intent intent = new Intent(from, destination).putExtras(postcard.getExtras());
            if (from instanceof Activity && requestCode >= 0) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent);
            }
        } else if (IProvider.class.isAssignableFrom(destination)) {
            result = provider(destination);
        } else {
            try {
                result = destination.getConstructor().newInstance();
                result.getClass().getMethod("setArguments", Bundle.class).invoke(result, postcard.getExtras());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create " + destination, e);
            }
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    private IProvider provider(Class<?> type) {
        if (type == null) {
            return null;
        }
        for (Class<?> registered : routes.values()) {
            if (type.isAssignableFrom(registered) && IProvider.class.isAssignableFrom(registered)) {
                IProvider provider = providers.get(registered);
                if (provider == null) {
                    try {
                        provider = (IProvider) registered.getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Can't create " + registered, e);
                    }
                    provider.init(application);
                    providers.put(registered, provider);
                }
                return provider;
            }
        }
        return null;
    }

    private static Bundle extrasOf(Object target) {
        if (target instanceof Activity) {
            return ((Activity) target).getIntent().getExtras();
        }
        try {
            Object arguments = target.getClass().getMethod("getArguments").invoke(target);
            return arguments instanceof Bundle ? (Bundle) arguments : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
