/*
 * Rounds every corner with a radius of half the bitmap's shorter side and leaves the clipping to
 * GlideRoundTransform.clip. All instances are equal and share one class-name cache key, so Glide
 * can reuse their cached results.
 */
package com.lorvelia.supreme.sdk.imageloader.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 胶囊形: 保持图片尺寸, 四个角的半径为短边的一半.
 */
public class GlideCircleRectangleTransform extends BitmapTransformation {

    private static final String ID = GlideCircleRectangleTransform.class.getName();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float[] corners = new float[8];
        // Example: a 300x100 bitmap gets a radius of 50 in all eight x/y entries, so both short
        // ends become semicircles.
        Arrays.fill(corners, Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2f);
        return GlideRoundTransform.clip(pool, toTransform, corners);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleRectangleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
