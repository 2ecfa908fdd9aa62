/*
 * Stand-in for ARouter's NavigationCallback: what the stand-in router tells its caller about one
 * navigation.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** A destination is registered for the postcard's path. */
    void onFound(Postcard postcard);

    /** No destination is registered for the postcard's path. */
    void onLost(Postcard postcard);

    /** The destination was started or created. */
    void onArrival(Postcard postcard);

    /** Navigation was stopped before arrival (the stand-in has no interceptors, so never). */
    void onInterrupt(Postcard postcard);
}
