// Stand-in for Glide's BitmapPool: hands transformations a bitmap to draw into (this stand-in recycles none and makes a new one).
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);
}
