// Stand-in for Glide's BitmapTransformation: a Transformation of bitmaps; an original-size target means the bitmap's own size.
// Its cache key is the class name unless a subclass adds its settings.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    /**
     * Allocates a new bitmap each time, where Glide takes one from its shared bitmap pool.
     */
    private static final BitmapPool NEW_BITMAPS = (width, height, config) ->
            Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);

    @NonNull
    @Override
    public final Bitmap transform(@NonNull Context context, @NonNull Bitmap resource, int outWidth, int outHeight) {
        // Glide throws IllegalArgumentException for a size neither positive nor SIZE_ORIGINAL;
        // this stub checks nothing.
        int width = outWidth == Target.SIZE_ORIGINAL ? resource.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? resource.getHeight() : outHeight;
        return transform(NEW_BITMAPS, resource, width, height);
    }

    protected abstract Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
