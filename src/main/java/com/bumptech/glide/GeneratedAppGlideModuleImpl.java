package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.lorvelia.supreme.sdk.imageloader.GlideOkHttpModule;

/**
 * What Glide's annotation processor writes for the app's {@link GlideOkHttpModule} (no processor runs in this build,
 * so it is written by hand): Glide finds it by name, applies the module and makes {@code GlideRequests}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * GlideOkHttpModule is the only module applied; this class adds no options or components of
     * its own.
     */
    private final GlideOkHttpModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideOkHttpModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide asks for this factory, so every request manager it builds is a GlideRequests.
        return new GeneratedRequestManagerFactory();
    }
}
