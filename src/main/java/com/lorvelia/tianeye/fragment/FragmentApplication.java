/*
 * Process-wide registry that fans fragment lifecycle events out to registered listeners. Listeners
 * are kept in one list guarded by its own monitor; each dispatch method copies the list under that
 * lock and then calls every listener outside it, in registration order. The dispatch methods are
 * package-private, so only code in this package can raise events, while any caller may register or
 * unregister. A listener added or removed during a dispatch affects only later dispatches.
 */
package com.lorvelia.tianeye.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Obtain it only through getInstance(); the single instance holds all listeners.
 */
public class FragmentApplication {

    private static final String TAG = "FragmentApplication";

    /**
     * Also used as the lock object for every access; list order is the order in which listeners
     * are called.
     */
    private ArrayList<FragmentLifecycleCallbacks> mFragmentLifecycleCallbacks = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    private static class FragmentApplicationHodler {
        static final FragmentApplication INSTANCE = new FragmentApplication();
    }

    public static FragmentApplication getInstance() {
        return FragmentApplicationHodler.INSTANCE;
    }

    /**
     * Callbacks for fragment lifecycle events dispatched by {@link FragmentApplication}.
     */
    public interface FragmentLifecycleCallbacks {

        /**
         * Called when a Fragment instance is created.
         */
        void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);

        /**
         * Called when a Fragment instance is started.
         */
        void onFragmentStarted(Fragment fragment);

        /**
         * Called when a Fragment instance is resumed.
         */
        void onFragmentResumed(Fragment fragment);

        /**
         * Called when a Fragment instance is paused.
         */
        void onFragmentPaused(Fragment fragment);

        /**
         * Called when a Fragment instance is stopped.
         */
        void onFragmentStopped(Fragment fragment);

        /**
         * Called when a Fragment instance saves away its instance state.
         */
        void onFragmentSaveInstanceState(Fragment fragment, Bundle outState);

        /**
         * Called when a Fragment instance is destroyed.
         */
        void onFragmentDestroyed(Fragment fragment);

        /**
         * Called when the user visible hint of a Fragment instance changes.
         */
        void onUserVisibleHint(Fragment fragment);

    }

    /**
     * There is no null check or de-duplication, so registering the same listener twice makes it
     * run twice for each event.
     */
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callback) {
        synchronized (mFragmentLifecycleCallbacks) {
            mFragmentLifecycleCallbacks.add(callback);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a twice-registered listener
     * needs two calls; an unknown listener is ignored.
     */
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callback) {
        synchronized (mFragmentLifecycleCallbacks) {
            mFragmentLifecycleCallbacks.remove(callback);
        }
    }

    /**
     * Like every dispatch method below, it works on a snapshot, so listeners may register or
     * unregister from inside a callback without disturbing the loop; an exception thrown by one
     * listener stops the listeners after it.
     */
    void dispatchFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentCreated(fragment, savedInstanceState);
            }
        }
    }

    void dispatchFragmentStarted(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentStarted(fragment);
            }
        }
    }

    void dispatchFragmentResumed(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentResumed(fragment);
            }
        }
    }

    void dispatchFragmentPaused(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentPaused(fragment);
            }
        }
    }

    void dispatchFragmentStopped(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentStopped(fragment);
            }
        }
    }

    void dispatchFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentSaveInstanceState(fragment, outState);
            }
        }
    }

    void dispatchFragmentDestroyed(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onFragmentDestroyed(fragment);
            }
        }
    }

    void dispatchUserVisibleHint(Fragment fragment) {
        Object[] callbacks = collectFragmentLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((FragmentLifecycleCallbacks) callbacks[i]).onUserVisibleHint(fragment);
            }
        }
    }

    /**
     * Returns null rather than an empty array when nothing is registered, which is why every
     * dispatch method checks for null; otherwise a copy of the list, taken under the lock.
     */
    private Object[] collectFragmentLifecycleCallbacks() {
        synchronized (mFragmentLifecycleCallbacks) {
            if (mFragmentLifecycleCallbacks.size() <= 0) {
                return null;
            }
            return mFragmentLifecycleCallbacks.toArray();
        }
    }

}
