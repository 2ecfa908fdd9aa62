package com.lorvelia.supreme.sdk.imageloader.core;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import okhttp3.OkHttpClient;

/**
 * description：图片加载 全局参数配置
 */
public class TSDKImageLoaderConfigure {

    /**
     * The field is not volatile, so the double-checked lazy init in getInstance relies on the
     * class lock alone for visibility of a fully built instance.
     */
    private static TSDKImageLoaderConfigure configure;

    /**
     * 设置网络超时 默认15秒超时
     */
    private long TIME_OUT = 15000L;

    /**
     * 调试模式 设置显示错误测试信息尺寸大小 默认10号字体
     */
    private int debugTextSize = 10;

    /**
     * 图片解码格式 默认采用 ARGB_8888
     */
    private DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;

    /**
     * 图片切换 渐变效果 设置
     */
    private DrawableTransitionOptions transition;

    /**
     * 全局占位符 普通状态
     */
    private int placeHolderDefault;

    /**
     * 全局占位符 错误状态
     */
    private int placeHolderError;

    /**
     * 全局 是否启用动画
     */
    private boolean enableAnimation;

    /**
     * 是否显示错误信息测试信息
     */
    private boolean isDebug;

    /**
     * 加载失败 是否再次重试
     */
    private boolean failureRetry;
    /**
     * okhttp 配置构建实例
     */
    private OkHttpClient.Builder mBuilder;

    private TSDKImageLoaderConfigure() {
    }

    /**
     * Returns one process-wide instance that every option created with get() reads from. Settings
     * changed here affect every load made afterwards.
     */
    public static TSDKImageLoaderConfigure getInstance() {
        if (null == configure) {
            synchronized (TSDKImageLoaderConfigure.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == configure) {
                    configure = new TSDKImageLoaderConfigure();
                }
            }
        }
        return configure;
    }

    /**
     * 获取默认图片解码格式
     *
     * @return
     */
    public DecodeFormat getBitmapFormat() {
        return format;
    }

    /**
     * 设置默认图片解码格式
     * 默认采用 ARGB_8888 的格式
     *
     * @param format
     * @return
     */
    public TSDKImageLoaderConfigure setBitmapFormat(DecodeFormat format) {
        this.format = format;
        return this;
    }

    /**
     * 获取当前网络超时时间
     *
     * @return
     */
    public long getTimeOut() {
        return TIME_OUT;
    }

    /**
     * 设置 网络超时时间
     * TIME_OUT
     *
     * @param timeOut
     */
    public TSDKImageLoaderConfigure setTimeOut(long timeOut) {
        // The value is stored without range checks, so zero or a negative value passes through
        // unchanged to whatever reads getTimeOut().
        TIME_OUT = timeOut;
        return this;
    }

    /**
     * 获取调试模式 测试字体大小
     *
     * @return
     */
    public int getDebugTextSize() {
        return debugTextSize;
    }

    /**
     * 获取 图片加载渐变信息
     *
     * @return
     */
    public DrawableTransitionOptions getTransition() {
        return transition;
    }

    /**
     * 全局 渐变效果切换 设置
     *
     * @param transition
     */
    public TSDKImageLoaderConfigure setTransition(DrawableTransitionOptions transition) {
        this.transition = transition;
        return this;
    }

    /**
     * 设置 图片加载中状态下 正常占位图
     *
     * @param placeHolderDefault
     */
    public TSDKImageLoaderConfigure placeHolderDefault(int placeHolderDefault) {
        this.placeHolderDefault = placeHolderDefault;
        return this;
    }

    /**
     * 设置 图片加载中状态下 错误占位图
     *
     * @param placeHolderError
     */
    public TSDKImageLoaderConfigure placeHolderError(int placeHolderError) {
        this.placeHolderError = placeHolderError;
        return this;
    }

    /**
     * 设置 全局 是否启用动画
     *
     * @param enableAnimation
     * @return
     */
    public TSDKImageLoaderConfigure setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
        return this;
    }

    /**
     * 获取全局 动画设置状态
     *
     * @return
     */
    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    /**
     * 获取全局 正常占位图资源
     *
     * @return
     */
    public int getPlaceHolderDefault() {
        return placeHolderDefault;
    }

    /**
     * 获取全局 错误占位图资源
     *
     * @return
     */
    public int getPlaceHolderError() {
        return placeHolderError;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 显示错误信息调试信息
     *
     * @param debug
     * @return
     */
    public TSDKImageLoaderConfigure debugDrawErrorInfo(boolean debug) {
        // Only the flag changes here, and the text size keeps its previous value, which defaults
        // to 10.
        this.isDebug = debug;
        return this;
    }


    /**
     * 配置全局 请求图片错误信息 是否显示与 字体尺寸大小设置
     *
     * @param debug     true 请求图片错误信息显示 false 不显示错误信息
     * @param TextSize  错误信息字体大小
     * @return
     */
    public TSDKImageLoaderConfigure debugDrawErrorInfo(boolean debug, int TextSize) {
        // The size is stored as given, with no lower bound.
        this.debugTextSize = TextSize;
        this.isDebug = debug;
        return this;
    }

    /**
     * 获取 配置的okhttp 请求构建实例
     *
     * @return
     */
    public OkHttpClient.Builder getOkHttpBuilder(){
        // This returns null until setOkHttpClientBuilder has been called.
        return mBuilder;
    }

    /**
     * 自配okhttp 构建参数
     *
     * @param mBuilder
     */
    public void setOkHttpClientBuilder(OkHttpClient.Builder mBuilder){
        // The builder reference itself is kept, so later changes the caller makes to it are seen
        // here too.
        this.mBuilder = mBuilder;
    }


}
