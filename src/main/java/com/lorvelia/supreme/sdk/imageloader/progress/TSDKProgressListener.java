/*
 * Each call carries a value different from the previous one the interceptor reported.
 */
package com.lorvelia.supreme.sdk.imageloader.progress;

/**
 * 网络图片下载进度 (0-100), 在网络线程回调.
 */
public interface TSDKProgressListener {
    void onProgress(int progress);
}
