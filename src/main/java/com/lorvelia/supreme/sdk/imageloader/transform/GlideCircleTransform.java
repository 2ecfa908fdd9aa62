/*
 * Crops the centred square whose side is the bitmap's shorter edge, then clips it with
 * GlideRoundTransform.clip using half that side as the radius, which gives a circle. outWidth and
 * outHeight are not used.
 */
package com.lorvelia.supreme.sdk.imageloader.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 圆形: 取图片中间的正方形, 裁成圆.
 */
public class GlideCircleTransform extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Example: a 300x200 bitmap gives a size of 200, and the square starts at (50, 0).
        Bitmap square = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                (toTransform.getHeight() - size) / 2, size, size);
        float[] corners = new float[8];
        Arrays.fill(corners, size / 2f);
        return GlideRoundTransform.clip(pool, square, corners);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}
