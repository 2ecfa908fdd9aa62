package com.lorvelia.supreme.sdk.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point that Glide's annotation processor writes for the app's module (written by hand here, as no processor
 * runs): the request managers of {@link GlideOkHttpModule}'s Glide are {@link GlideRequests}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only while the configured Glide hands out GlideRequests. Any other
        // RequestManager throws ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }
}
