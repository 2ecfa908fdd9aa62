// Stand-in for Glide's RequestManager: starts requests for one context (as…, load…, downloadOnly) with its default
// options and listeners, and clears a view's or target's request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    private final List<RequestListener<Object>> defaultListeners = new CopyOnWriteArrayList<>();
    private RequestOptions requestOptions;

    public RequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                          @NonNull Context context) {
        // lifecycle and treeNode are ignored, so requests keep running through stop and destroy;
        // Glide pauses, resumes and clears them with the lifecycle.
        this.glide = glide;
        this.context = context;
        setRequestOptions(new RequestOptions());
    }

    @NonNull
    public synchronized RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        this.requestOptions.apply(requestOptions);
        return this;
    }

    @NonNull
    public synchronized RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        setRequestOptions(requestOptions);
        return this;
    }

    public RequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        defaultListeners.add(requestListener);
        return this;
    }

    protected synchronized void setRequestOptions(@NonNull RequestOptions toSet) {
        requestOptions = toSet.clone();
    }

    synchronized RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    List<RequestListener<Object>> getDefaultRequestListeners() {
        return defaultListeners;
    }

    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        // No GIF-only decode option is set here, unlike Glide, whose asGif() limits decoding to
        // GIFs.
        return as(GifDrawable.class);
    }

    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @NonNull
    public RequestBuilder<File> asFile() {
        return as(File.class).skipMemoryCache(true);
    }

    @NonNull
    public RequestBuilder<File> downloadOnly() {
        return as(File.class).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    public RequestBuilder<File> download(@Nullable Object model) {
        return downloadOnly().load(model);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return asDrawable().load(drawable);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return asDrawable().load(uri);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return asDrawable().load(file);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @Deprecated
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return asDrawable().load(url);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return asDrawable().load(model);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return asDrawable().load(model);
    }

    /** Cancels the view's request and takes its image away. */
    public void clear(@NonNull View view) {
        glide.clear(view);
    }

    public void clear(@Nullable Target<?> target) {
        if (target != null) {
            glide.clear(target);
        }
    }
}
