// Stand-in for Glide's CircleCrop: a square of the smaller target side, the image centre-cropped into it, transparent outside the circle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CircleCrop extends BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int side = Math.min(outWidth, outHeight);
        return Shapes.rounded(pool, Shapes.centerCrop(pool, toTransform, side, side), side / 2f);
    }
}
