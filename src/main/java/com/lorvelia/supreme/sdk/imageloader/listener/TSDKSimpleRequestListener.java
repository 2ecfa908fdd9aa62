/*
 * Turns the typed onReady(Object) into a no-argument onReady, dropping the loaded resource. This
 * class only stores the tag and never reads it itself.
 */
package com.lorvelia.supreme.sdk.imageloader.listener;

/**
 * 只关心开始、完成与失败的监听. 标记为 {@link #LOADER_CANCEL} 后不再回调, 已加载的图片也从 View 上清除.
 */
public abstract class TSDKSimpleRequestListener extends TSDkRequestListenerImpl<Object> {
    public static final int LOADER_CANCEL = -1;

    private int tag;

    public void onStart() {
    }

    public abstract void onReady();

    @Override
    public void onReady(Object resource) {
        onReady();
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
