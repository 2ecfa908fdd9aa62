package com.lorvelia.supreme.sdk.imageloader.core;

/**
 * 磁盘缓存策略: ALL 原图与结果都缓存, SOURCE 只缓存原始数据, RESULT 只缓存变换后的结果, NONE 不缓存.
 */
public enum TSDKLoaderCacherStrategy {
    ALL,
    SOURCE,
    RESULT,
    NONE
}
