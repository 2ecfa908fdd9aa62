/*
 * Subclasses must implement onResourceReady; onError may be overridden and otherwise ignores
 * failures.
 */
package com.lorvelia.supreme.sdk.imageloader.target;

import android.graphics.drawable.Drawable;

/**
 * 以 Drawable 接收加载结果.
 */
public abstract class TSDKDrawableTarget {

    public abstract void onResourceReady(Drawable drawable);

    public void onError(Drawable errorDrawable) {
    }
}
