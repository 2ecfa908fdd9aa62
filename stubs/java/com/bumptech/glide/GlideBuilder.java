// Stand-in for Glide's GlideBuilder: the options an AppGlideModule sets before Glide starts.
package com.bumptech.glide;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public final class GlideBuilder {
    DiskCache.Factory diskCacheFactory;
    int logLevel = Log.INFO;

    @NonNull
    public GlideBuilder setDiskCache(@Nullable DiskCache.Factory diskCacheFactory) {
        this.diskCacheFactory = diskCacheFactory;
        return this;
    }

    /** Log.VERBOSE also logs each finished load; failures are logged at WARN. */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /** Accepted; this stand-in restarts no requests on reconnection, so it builds no monitor. */
    @NonNull
    public GlideBuilder setConnectivityMonitorFactory(@Nullable ConnectivityMonitorFactory factory) {
        return this;
    }
}
