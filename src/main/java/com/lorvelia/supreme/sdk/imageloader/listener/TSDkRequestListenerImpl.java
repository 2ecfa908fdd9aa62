package com.lorvelia.supreme.sdk.imageloader.listener;

/**
 * 加载监听基类: 结果 onReady, 失败 onError, 网络图片的下载进度 onLoading (0-100, 主线程).
 * 使用其子类 TSDKBitmapRequestListener / TSDKDrawableRequestListener / TSDKFileRequestListener / TSDKSimpleRequestListener.
 */
public abstract class TSDkRequestListenerImpl<T> {

    public abstract void onReady(T resource);

    public abstract void onError(String error);

    /**
     * Does nothing unless overridden.
     */
    public void onLoading(int progress) {
    }
}
