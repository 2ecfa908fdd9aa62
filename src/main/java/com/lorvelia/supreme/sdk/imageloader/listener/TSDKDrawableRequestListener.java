package com.lorvelia.supreme.sdk.imageloader.listener;

import android.graphics.drawable.Drawable;

/**
 * 以 Drawable 接收结果.
 */
public abstract class TSDKDrawableRequestListener extends TSDkRequestListenerImpl<Drawable> {
}
