package com.lorvelia.supreme.sdk.imageloader.listener;

import android.graphics.Bitmap;

/**
 * 以 Bitmap 加载并接收结果.
 */
public abstract class TSDKBitmapRequestListener extends TSDkRequestListenerImpl<Bitmap> {
}
