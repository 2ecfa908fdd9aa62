/*
 * Subclasses must handle the Bitmap result; onError is optional and does nothing by default.
 */
package com.lorvelia.supreme.sdk.imageloader.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 以 Bitmap 接收加载结果 (原图尺寸或 resize 的尺寸).
 */
public abstract class TSDKBitmapTarget {

    public abstract void onResourceReady(Bitmap bitmap);

    public void onError(Drawable errorDrawable) {
    }
}
