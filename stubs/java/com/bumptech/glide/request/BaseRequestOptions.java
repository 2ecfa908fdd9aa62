// Stand-in for Glide's BaseRequestOptions: the options of a load, each setter returning the same object for chaining.
// apply(other) takes every option that other has set. Options that only tune Glide's own machinery (thread pools,
// priority, hardware bitmaps, video frames, decoder options, downsampling, HTTP timeouts) are accepted and have no effect here.
package com.bumptech.glide.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    Float sizeMultiplier;
    DiskCacheStrategy diskCacheStrategy;
    Drawable placeholderDrawable;
    int placeholderId;
    Drawable fallbackDrawable;
    int fallbackId;
    Drawable errorDrawable;
    int errorId;
    Resources.Theme theme;
    Boolean skipMemoryCache;
    int overrideWidth;
    int overrideHeight;
    Key signature;
    Bitmap.CompressFormat encodeFormat;
    Integer encodeQuality;
    DecodeFormat format;
    Boolean onlyRetrieveFromCache;
    Boolean dontAnimate;
    /** null: none set; empty: dontTransform(). */
    List<Transformation<Bitmap>> transformations;

    private T self() {
        return (T) this;
    }

    @NonNull
    public T sizeMultiplier(float sizeMultiplier) {
        // Glide throws IllegalArgumentException for a multiplier outside 0 to 1; this stub stores
        // any value.
        this.sizeMultiplier = sizeMultiplier;
        return self();
    }

    @NonNull
    public T useUnlimitedSourceGeneratorsPool(boolean flag) {
        return self();
    }

    @NonNull
    public T useAnimationPool(boolean flag) {
        return self();
    }

    @NonNull
    public T onlyRetrieveFromCache(boolean flag) {
        onlyRetrieveFromCache = flag;
        return self();
    }

    @NonNull
    public T diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return self();
    }

    @NonNull
    public T priority(@NonNull Priority priority) {
        return self();
    }

    @NonNull
    public T placeholder(@Nullable Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return self();
    }

    @NonNull
    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return self();
    }

    @NonNull
    public T fallback(@Nullable Drawable drawable) {
        fallbackDrawable = drawable;
        fallbackId = 0;
        return self();
    }

    @NonNull
    public T fallback(int resourceId) {
        fallbackId = resourceId;
        fallbackDrawable = null;
        return self();
    }

    @NonNull
    public T error(@Nullable Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return self();
    }

    @NonNull
    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return self();
    }

    @NonNull
    public T theme(@Nullable Resources.Theme theme) {
        this.theme = theme;
        return self();
    }

    @NonNull
    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return self();
    }

    @NonNull
    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    @NonNull
    public T override(int size) {
        return override(size, size);
    }

    @NonNull
    public T signature(@NonNull Key signature) {
        this.signature = signature;
        return self();
    }

    @NonNull
    public <Y> T set(@NonNull Option<Y> option, @NonNull Y value) {
        return self();
    }

    @NonNull
    public T decode(@NonNull Class<?> resourceClass) {
        return self();
    }

    @NonNull
    public T encodeFormat(@NonNull Bitmap.CompressFormat format) {
        encodeFormat = format;
        return self();
    }

    @NonNull
    public T encodeQuality(int quality) {
        encodeQuality = quality;
        return self();
    }

    @NonNull
    public T frame(long frameTimeMicros) {
        return self();
    }

    @NonNull
    public T format(@NonNull DecodeFormat format) {
        this.format = format;
        return self();
    }

    @NonNull
    public T disallowHardwareConfig() {
        return self();
    }

    @NonNull
    public T downsample(@NonNull DownsampleStrategy strategy) {
        return self();
    }

    @NonNull
    public T timeout(int timeoutMs) {
        return self();
    }

    @NonNull
    public T optionalCenterCrop() {
        return centerCrop();
    }

    @NonNull
    public T centerCrop() {
        return transform(new CenterCrop());
    }

    @NonNull
    public T optionalFitCenter() {
        return fitCenter();
    }

    @NonNull
    public T fitCenter() {
        return transform(new FitCenter());
    }

    @NonNull
    public T optionalCenterInside() {
        return centerInside();
    }

    @NonNull
    public T centerInside() {
        return transform(new CenterInside());
    }

    @NonNull
    public T optionalCircleCrop() {
        return circleCrop();
    }

    @NonNull
    public T circleCrop() {
        return transform(new CircleCrop());
    }

    /** Replaces the transformations; several apply in the order given. */
    @NonNull
    public T transform(@NonNull Transformation<Bitmap> transformation) {
        transformations = new ArrayList<>();
        transformations.add(transformation);
        return self();
    }

    @NonNull
    public T transform(@NonNull Transformation<Bitmap>... transformations) {
        // An empty array here sets an empty list, which acts as dontTransform(); Glide leaves the
        // transformations unchanged when given none.
        this.transformations = new ArrayList<>(Arrays.asList(transformations));
        return self();
    }

    @NonNull
    public T transforms(@NonNull Transformation<Bitmap>... transformations) {
        return transform(transformations);
    }

    @NonNull
    public T optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    @NonNull
    public <Y> T optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return transform(resourceClass, transformation);
    }

    /** This stand-in decodes every image to a bitmap, so only a Bitmap transformation has an effect. */
    @NonNull
    public <Y> T transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return resourceClass == Bitmap.class ? transform((Transformation<Bitmap>) transformation) : self();
    }

    @NonNull
    public T dontTransform() {
        transformations = new ArrayList<>();
        return self();
    }

    @NonNull
    public T dontAnimate() {
        dontAnimate = true;
        return self();
    }

    @NonNull
    public T apply(@NonNull BaseRequestOptions<?> o) {
        if (o.sizeMultiplier != null) sizeMultiplier = o.sizeMultiplier;
        if (o.diskCacheStrategy != null) diskCacheStrategy = o.diskCacheStrategy;
        // Only a non-null drawable or non-zero id carries over, so an explicit null placeholder,
        // fallback or error in o is ignored here, while Glide applies it and clears the receiver's
        // value.
        if (o.placeholderDrawable != null || o.placeholderId != 0) {
            placeholderDrawable = o.placeholderDrawable;
            placeholderId = o.placeholderId;
        }
        if (o.fallbackDrawable != null || o.fallbackId != 0) {
            fallbackDrawable = o.fallbackDrawable;
            fallbackId = o.fallbackId;
        }
        if (o.errorDrawable != null || o.errorId != 0) {
            errorDrawable = o.errorDrawable;
            errorId = o.errorId;
        }
        if (o.theme != null) theme = o.theme;
        if (o.skipMemoryCache != null) skipMemoryCache = o.skipMemoryCache;
        if (o.overrideWidth != 0 || o.overrideHeight != 0) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if (o.signature != null) signature = o.signature;
        if (o.encodeFormat != null) encodeFormat = o.encodeFormat;
        if (o.encodeQuality != null) encodeQuality = o.encodeQuality;
        if (o.format != null) format = o.format;
        if (o.onlyRetrieveFromCache != null) onlyRetrieveFromCache = o.onlyRetrieveFromCache;
        if (o.dontAnimate != null) dontAnimate = o.dontAnimate;
        if (o.transformations != null) transformations = new ArrayList<>(o.transformations);
        return self();
    }

    @NonNull
    @Override
    public T clone() {
        try {
            BaseRequestOptions<?> copy = (BaseRequestOptions<?>) super.clone();
            if (transformations != null) {
                copy.transformations = new ArrayList<>(transformations);
            }
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // What the loading engine (package com.bumptech.glide) reads.

    public float getSizeMultiplier() {
        return sizeMultiplier == null ? 1f : sizeMultiplier;
    }

    @NonNull
    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy == null ? DiskCacheStrategy.AUTOMATIC : diskCacheStrategy;
    }

    @Nullable
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    @Nullable
    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    public int getFallbackId() {
        return fallbackId;
    }

    @Nullable
    public Drawable getErrorPlaceholder() {
        return errorDrawable;
    }

    public int getErrorId() {
        return errorId;
    }

    @Nullable
    public Resources.Theme getTheme() {
        return theme;
    }

    public boolean isSkipMemoryCacheSet() {
        return Boolean.TRUE.equals(skipMemoryCache);
    }

    public int getOverrideWidth() {
        // Gives 0 when no override is set, where Glide's getter gives -1.
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    @Nullable
    public Key getSignature() {
        // Gives null when unset, where Glide's getter never does and gives an empty signature
        // instead.
        return signature;
    }

    @NonNull
    public Bitmap.CompressFormat getEncodeFormat() {
        // With no format set, Glide encodes bitmaps that have alpha as PNG and others as JPEG;
        // this stub always uses PNG.
        return encodeFormat == null ? Bitmap.CompressFormat.PNG : encodeFormat;
    }

    public int getEncodeQuality() {
        return encodeQuality == null ? 90 : encodeQuality;
    }

    @NonNull
    public DecodeFormat getDecodeFormat() {
        return format == null ? DecodeFormat.PREFER_ARGB_8888 : format;
    }

    public boolean getOnlyRetrieveFromCache() {
        return Boolean.TRUE.equals(onlyRetrieveFromCache);
    }

    public boolean isDontAnimate() {
        return Boolean.TRUE.equals(dontAnimate);
    }

    @NonNull
    public List<Transformation<Bitmap>> getTransformations() {
        return transformations == null ? new ArrayList<>() : transformations;
    }
}
