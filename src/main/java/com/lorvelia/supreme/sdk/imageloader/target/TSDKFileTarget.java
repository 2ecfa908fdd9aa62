/*
 * Subclasses receive the file in onResourceReady; onError is an optional hook that does nothing
 * unless overridden.
 */
package com.lorvelia.supreme.sdk.imageloader.target;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 以文件接收加载结果: 网络图片为磁盘缓存中的文件, 本地图片为其本身.
 */
public abstract class TSDKFileTarget {

    public abstract void onResourceReady(File file);

    public void onError(Drawable errorDrawable) {
    }
}
