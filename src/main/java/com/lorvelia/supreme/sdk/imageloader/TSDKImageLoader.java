/*
 * Static entry point for image loading. with and withBlank hand out TSDKLoaderOption objects bound
 * to a context, and get returns one shared TSDKLoaderProvider, creating a GlideProvider on first
 * use.
 */
package com.lorvelia.supreme.sdk.imageloader;

import android.content.Context;
import android.view.View;

import com.lorvelia.supreme.sdk.imageloader.core.TSDKLoaderOption;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKLoaderProvider;
import com.lorvelia.supreme.sdk.imageloader.provider.GlideProvider;

@SuppressWarnings("unused")
public class TSDKImageLoader {
    public static final String TSDK_LOG = "TSDKImageLoader";

    private static TSDKLoaderProvider sProvider;

    private TSDKImageLoader() {

    }

    public static TSDKLoaderOption with(Context context) {
        return TSDKLoaderOption.get(context);
    }

    public static TSDKLoaderOption with(View view) {
        // Uses the view's context; a null view throws NullPointerException.
        return TSDKLoaderOption.get(view.getContext());
    }

    public static TSDKLoaderOption withBlank(Context context) {
        return TSDKLoaderOption.getBlank(context);
    }

    public static TSDKLoaderProvider get() {
        // Created on the first call when none is set, then returned as is.
        if (sProvider == null) {
            sProvider = new GlideProvider();
        }
        return sProvider;
    }

    private static void setProvider(Context context, TSDKLoaderProvider provider) {
        // Replaces the provider that get() returns from then on.
        sProvider = provider;
    }
}
