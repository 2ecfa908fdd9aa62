// Stand-in for Glide's AppGlideModule: the app's hook to set options and register components when Glide starts.
package com.bumptech.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Has no isManifestParsingEnabled, unlike Glide's.
 */
public abstract class AppGlideModule {
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
