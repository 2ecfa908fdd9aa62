// Stand-in for the RongCloud kit's event bus (io.rong.eventbus): subscribers are found by method name,
// onEvent (posting thread), onEventMainThread, onEventBackgroundThread and onEventAsync, each taking
// one event; a post reaches every method whose parameter type accepts the event. A subscriber that
// throws is logged.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private enum Mode { POSTING, MAIN, BACKGROUND, ASYNC }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> type;
        final Mode mode;

        Subscription(Object subscriber, Method method, Class<?> type, Mode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.type = type;
            this.mode = mode;
        }
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> sticky = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // Registering the same subscriber twice returns quietly here, and so does one with no
        // onEvent methods, which simply adds nothing; the kit's EventBus, like EventBus 2 on which
        // it is built, throws EventBusException in both cases.
        if (subscriber == null || isRegistered(subscriber)) return;
        List<Subscription> found = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            Mode mode = modeOf(m.getName());
            if (mode == null || m.getParameterTypes().length != 1 || java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
            // Primitive parameters are boxed here, so onEvent(int) receives posted Integer events;
            // the kit's EventBus keys subscriptions by the declared parameter type, so such a
            // method never receives one.
            found.add(new Subscription(subscriber, m, box(m.getParameterTypes()[0]), mode));
        }
        subscriptions.addAll(found);
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> events;
        synchronized (sticky) {
            events = new ArrayList<>(sticky.values());
        }
        for (Object e : events) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber && s.type.isInstance(e)) deliver(s, e);
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) return true;
        }
        return false;
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) subscriptions.remove(s);
        }
    }

    public void post(Object event) {
        if (event == null) return;
        for (Subscription s : subscriptions) {
            if (s.type.isInstance(event)) deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        synchronized (sticky) {
            sticky.put(event.getClass(), event);
        }
        post(event);
    }

    private static Mode modeOf(String name) {
        switch (name) {
            case "onEvent":
                return Mode.POSTING;
            case "onEventMainThread":
                return Mode.MAIN;
            case "onEventBackgroundThread":
                return Mode.BACKGROUND;
            case "onEventAsync":
                return Mode.ASYNC;
            default:
                return null;
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private void deliver(final Subscription s, final Object event) {
        Runnable call = () -> invoke(s, event);
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        switch (s.mode) {
            case MAIN:
                if (onMain) call.run();
                else main.post(call);
                break;
            case BACKGROUND:
                if (onMain) background.execute(call);
                else call.run();
                break;
            case ASYNC:
                async.execute(call);
                break;
            default:
                call.run();
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!subscriptions.contains(s)) return;
        try {
            s.method.setAccessible(true);
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            // A failing subscriber is logged; the others still get the event.
            Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + s.subscriber.getClass(), e);
        }
    }
}
