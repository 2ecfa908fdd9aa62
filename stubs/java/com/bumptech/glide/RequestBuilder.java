// Stand-in for Glide's RequestBuilder: a model, options, listeners, a transition, thumbnail and error requests;
// into(view or target) and submit() start the load (see LoadJob).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> implements Cloneable {
    protected static final RequestOptions DOWNLOAD_ONLY_OPTIONS =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true);

    final Glide glide;
    final RequestManager requestManager;
    final Class<TranscodeType> transcodeClass;
    final Context context;
    Object model;
    boolean isModelSet;
    List<RequestListener<TranscodeType>> listeners = new ArrayList<>();
    TransitionOptions<?, ? super TranscodeType> transitionOptions;
    RequestBuilder<TranscodeType> errorBuilder;
    RequestBuilder<TranscodeType> thumbnailBuilder;

    protected RequestBuilder(@NonNull Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                             Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        apply(requestManager.getDefaultRequestOptions());
        for (RequestListener<Object> listener : requestManager.getDefaultRequestListeners()) {
            listeners.add((RequestListener<TranscodeType>) listener);
        }
    }

    protected RequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        this.glide = other.glide;
        this.requestManager = other.requestManager;
        this.transcodeClass = transcodeClass;
        this.context = other.context;
        this.model = other.model;
        this.isModelSet = other.isModelSet;
        for (RequestListener<?> listener : other.listeners) {
            listeners.add((RequestListener<TranscodeType>) listener);
        }
        apply(other);
    }

    @NonNull
    public RequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        this.transitionOptions = transitionOptions;
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        listeners = new ArrayList<>();
        return addListener(requestListener);
    }

    @NonNull
    public RequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        if (requestListener != null) {
            listeners.add(requestListener);
        }
        return this;
    }

    /** Started into the same target when this request fails. */
    @NonNull
    public RequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        this.errorBuilder = errorBuilder;
        return this;
    }

    /** Loaded beside this request; shown until this request's resource arrives. */
    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        this.thumbnailBuilder = thumbnailRequest;
        return this;
    }

    /** The first non-null request is the thumbnail. */
    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        RequestBuilder<TranscodeType> first = null;
        // The later entries are dropped here, while Glide uses every one, each as the thumbnail of
        // the one before it.
        for (int i = 0; thumbnails != null && i < thumbnails.length && first == null; i++) {
            first = thumbnails[i];
        }
        return thumbnail(first);
    }

    /** The same model at a fraction of the size as the thumbnail. */
    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return thumbnail(clone().thumbnail((RequestBuilder<TranscodeType>) null).sizeMultiplier(sizeMultiplier));
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Object model) {
        this.model = model;
        this.isModelSet = true;
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return load((Object) bitmap).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return load((Object) drawable).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return load((Object) string);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return load((Object) uri);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable File file) {
        return load((Object) file);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Integer resourceId) {
        // No signature is added here, while Glide keys a resource id with a signature tied to the
        // app's version.
        return load((Object) resourceId);
    }

    @Deprecated
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable URL url) {
        return load((Object) url);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        // Always forces DiskCacheStrategy.NONE and leaves the memory cache on; Glide sets NONE
        // only when no strategy was chosen, and also skips the memory cache unless that was set.
        return load((Object) model).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @NonNull
    @Override
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> copy = super.clone();
        copy.listeners = new ArrayList<>(listeners);
        if (thumbnailBuilder != null) {
            copy.thumbnailBuilder = thumbnailBuilder.clone();
        }
        if (errorBuilder != null) {
            copy.errorBuilder = errorBuilder.clone();
        }
        return copy;
    }

    /** Starts the load into the target, replacing the target's earlier request. */
    @NonNull
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        glide.start(clone(), target);
        return target;
    }

    /**
     * Shows the resource in the view (a bitmap or a drawable), sized to the view once it has been laid out. The view's
     * scale type adds no transformation here; the view scales what it gets.
     */
    @NonNull
    public ImageViewTarget<TranscodeType> into(@NonNull ImageView view) {
        // There is no thread check here; Glide throws when into(ImageView) is called off the main
        // thread.
        return into(new ImageViewTarget<TranscodeType>(view) {
            @Override
            protected void setResource(@Nullable TranscodeType resource) {
                // A resource that is neither a bitmap nor a drawable is silently not shown; Glide
                // throws IllegalArgumentException for such a transcode class in into(ImageView).
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else if (resource == null || resource instanceof Drawable) {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        });
    }

    /** Loads at the image's own size; get() waits for it (off the main thread). */
    @NonNull
    public FutureTarget<TranscodeType> submit() {
        RequestFutureTarget<TranscodeType> target = new RequestFutureTarget<>();
        return clone().addListener(target).into(target);
    }
}
