package com.lorvelia.supreme.sdk.imageloader.listener;

import java.io.File;

/**
 * 以缓存文件接收结果.
 */
public abstract class TSDKFileRequestListener extends TSDkRequestListenerImpl<File> {
}
