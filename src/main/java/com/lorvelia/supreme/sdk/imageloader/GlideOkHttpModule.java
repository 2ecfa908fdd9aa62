/*
 * Configures the app-wide Glide instance: disk cache size and location, log level, connectivity
 * monitoring, and an OkHttp-backed loader for URL models. Glide calls applyOptions and
 * registerComponents while it initializes, so isDebug and the TSDKImageLoaderConfigure settings
 * must be in place before the first image load.
 */
package com.lorvelia.supreme.sdk.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKImageLoaderConfigure;
import com.lorvelia.supreme.sdk.imageloader.progress.TSDKProgressInterceptor;
import com.lorvelia.supreme.sdk.imageloader.utils.NoConnectivityMonitorFactory;
import com.lorvelia.supreme.sdk.net.utils.HttpsUtil;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class GlideOkHttpModule extends AppGlideModule {
    public static boolean isDebug = false;

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // The disk cache lives in a "glide" folder of the app's internal cache directory and is
        // capped at 104857600 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", getMaxDiskCache()));
        // Read only while Glide initializes; changing it afterwards has no effect on the running
        // instance.
        if (isDebug) {
            builder.setLogLevel(Log.VERBOSE);
        }
        // When the factory reports that network checks are off, Glide gets
        // NoConnectivityMonitorFactory in place of its default connectivity monitoring.
        if (NoConnectivityMonitorFactory.needDisableNetCheck()){
            builder.setConnectivityMonitorFactory(new NoConnectivityMonitorFactory());
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // A builder supplied through the configure singleton wins. Otherwise a new one gets the
        // configured timeout, in milliseconds, for both connect and read.
        OkHttpClient.Builder tempBuilder = TSDKImageLoaderConfigure.getInstance().getOkHttpBuilder();
        if (tempBuilder == null) {
            HttpsUtil.getSslSocketFactory(null, null, null);
            tempBuilder = new OkHttpClient.Builder()
                    .connectTimeout(TSDKImageLoaderConfigure.getInstance().getTimeOut(), TimeUnit.MILLISECONDS)
                    .readTimeout(TSDKImageLoaderConfigure.getInstance().getTimeOut(), TimeUnit.MILLISECONDS);

        }
        // The progress interceptor is added to whichever builder was chosen, so this also changes
        // a supplied builder's own state.
        OkHttpClient okHttpClient = tempBuilder
                .addInterceptor(new TSDKProgressInterceptor())
                .build();
        // replace drops Glide's default GlideUrl-to-InputStream loaders, so every URL fetch goes
        // through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

    }
    public int getMaxMemoryCache(){
        return Constants.MAX_MEMORY_CACHE;
    }

    public int getMaxDiskCache(){
        return Constants.MAX_DISK_CACHE;
    }
}
