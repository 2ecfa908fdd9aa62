package com.lorvelia.supreme.sdk.imageloader.transform;

/**
 * 缩放方式: NULL 不指定 (跟随 ImageView 的 CENTER_CROP), 其余对应同名变换.
 */
public enum TSDKScaleType {
    /**
     * A real constant, distinct from a null reference.
     */
    NULL,
    CenterCrop,
    CircleCrop,
    FitCenter
}
