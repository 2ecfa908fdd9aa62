/*
 * Image cache size limits in bytes, used by the Glide module.
 */
package com.lorvelia.supreme.sdk.imageloader;

public class Constants {
    /**
     * The max heap is cast to int and then divided by 8; a 256 MB heap gives 33554432 bytes.
     */
    public static final int MAX_MEMORY_CACHE = (int) Runtime.getRuntime().maxMemory() / 8;

    public static final int MAX_DISK_CACHE = 100 * 1024 * 1024;//100mb
}
