package com.lorvelia.supreme.sdk.imageloader.core;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 加载核心 接口
 */
public interface TSDKLoaderProvider {

    /**
     * 初始化 设置
     * @param configure
     */
    void init(TSDKImageLoaderConfigure configure);

    /**
     * 图片加载 实现
     * @param option
     */
    void loadImage(TSDKLoaderOption option);

    /**
     * 此处会以同步的方式获取缓存!,注意只能在后台线程执行,
     * @param context
     * @param url
     * @return
     */
    File getFileFromCacheSubThread(Context context, Object url) throws ExecutionException, InterruptedException;

    /**
     * 此处会以异步的方式获取缓存!,注意可以在主线程执行,
     * 最外层 请捕获 ExecutionException, InterruptedException
     * @param context
     * @param url
     * @return
     */
    File getFileFromCacheMainThread(Context context, Object url) throws Exception;

    /**
     * 清除 View 对应的图片加载
     * @param view
     */
    void clearCache(View view);

    /**
     *   清除 图片磁盘 缓存
     * @param context
     */
    void clearDiskCache(Context context);

    /**
     * 移除内存中图片 缓存
     * @param context
     */
    void clearMemoryCache(Context context);

    /**
     * 内存清理
     * @param context
     * @param level
     */
    void onTrimMemory(Context context, int level);

    /**
     * 低内存时清理用
     * @param context
     */
    void onLowMemory(Context context);

    /**
     * 缓存 大小 单位: 字节 byte
     * @param context
     * @return
     */
    long getDiskCacheSize(Context context);

    /**
     * 图片 缓存目录 路径
     * @param context
     * @return
     */
    String getCachePath(Context context);


}
