/*
 * Names the image switch effects; cross-fade is the single one.
 */
package com.lorvelia.supreme.sdk.imageloader.transition;

/**
 * 图片切换效果.
 */
public enum TSDKTransition {
    DrawableCrossFade
}
