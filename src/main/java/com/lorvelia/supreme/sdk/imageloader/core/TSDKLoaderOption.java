/*
 * Collects one image request through chained setters (source, thumbnail, placeholders, shape,
 * size, cache, listener, transition, decode format) and then hands itself to
 * TSDKImageLoader.get().loadImage from an into call, so every setter must run before into. Each
 * into variant records a single destination and starts the load; the loader then reads this object
 * back through the getters. Options made with get have isGlobalConfigure set to true, while
 * getBlank sets it to false. Only the constructor reads the shared TSDKImageLoaderConfigure
 * instance, to check its animation switch.
 */
package com.lorvelia.supreme.sdk.imageloader.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKBitmapRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKDrawableRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKFileRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKSimpleRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDkRequestListenerImpl;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKBitmapTarget;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKDrawableTarget;
import com.lorvelia.supreme.sdk.imageloader.target.TSDKFileTarget;
import com.lorvelia.supreme.sdk.imageloader.transform.TSDKScaleType;
import com.lorvelia.supreme.sdk.imageloader.transition.TSDKTransition;
import com.lorvelia.supreme.sdk.imageloader.utils.Utils;

import java.io.File;

/**
 * 用 {@link TSDKLoaderOption} 去完成图片加载以及设置.
 */
public class TSDKLoaderOption {

    private Context targetContext;

    /**
     * True for get and false for getBlank; returned as-is by isGlobalConfigure for the loader to
     * inspect.
     */
    private boolean isGlobalConfigure;

    //请求路径的封装
    private Uri uri;
    /**
     * Set only by load(int); the Uri overloads leave it unchanged, so a stale value can remain
     * after a later load(String) call.
     */
    private int drawableRes;
    private Uri thumbnailUrl;

    private Transformation transformation;

    //占位图
    private int placeholderRes;
    private int errorRes;
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;

    //监听
    private TSDkRequestListenerImpl requestListener;

    //设置
    private boolean dontAnimate;
    private boolean asCircle;

    //圆角
    private boolean asRectangleCircle;
    private int cornerRadius;
    /**
     * Set by the four-radius withCorner overload; the single-radius overload does not reset it.
     */
    private boolean isSpecialCorner;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    //重设图片大小
    private int targetWidth;
    private int targetHeight;

    //缓存
    private boolean isSkipMemoryCache;
    /**
     * Stays null until diskCacheStrategy is called.
     */
    private TSDKLoaderCacherStrategy diskCacheStrategy;


    //Target容器
    private View targetView;
    /**
     * The destination setters keep at most one of these three non-null; into(View) sets only
     * targetView and leaves them untouched.
     */
    private TSDKBitmapTarget bitmapTarget;
    private TSDKDrawableTarget drawableTarget;
    private TSDKFileTarget fileTarget;


    //缩放
    private TSDKScaleType mScaleType = TSDKScaleType.NULL;

    //加载条件
    private boolean loadOnlyFromCache = false;

    //切换效果
    private TSDKTransition tsdkTransition;

    //格式
    private DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;


    /**
     * Records that this option was built with get rather than getBlank; when the global configure
     * has animation enabled, dontAnimate is left false.
     */
    protected TSDKLoaderOption(Context context) {
        this.targetContext = context;
        this.isGlobalConfigure = true;

        if (TSDKImageLoaderConfigure.getInstance().isEnableAnimation())
            this.dontAnimate = false;
    }

    /**
     * @param context         一般都有context 这里不用处理
     * @param configureGlobal 将全局设置封装到 {@link TSDKLoaderOption} 中
     */
    protected TSDKLoaderOption(Context context, boolean configureGlobal) {
        this.targetContext = context;
        this.isGlobalConfigure = configureGlobal;
    }

    public boolean isGlobalConfigure() {
        return isGlobalConfigure;
    }

    public static TSDKLoaderOption get(Context context) {
        return new TSDKLoaderOption(context);
    }

    public static TSDKLoaderOption getBlank(Context context) {
        return new TSDKLoaderOption(context, false);
    }

    /**
     * A null or empty string still produces a parsed Uri rather than null, so getUri is non-null
     * after this overload.
     */
    public TSDKLoaderOption load(String url) {
        if (TextUtils.isEmpty(url))
            uri = Uri.parse("");
        else
            uri = Uri.parse(url);
        return this;
    }

    public TSDKLoaderOption load(Uri url) {
        uri = url;
        return this;
    }

    public TSDKLoaderOption load(File file) {
        if (file != null)
            uri = Uri.fromFile(file);
        else
            uri = Uri.parse("");
        return this;
    }

    /**
     * Clearing uri makes a null getUri the sign of a resource request; a later load of a string,
     * Uri or file sets uri again.
     */
    public TSDKLoaderOption load(int drawableRes) {
        this.drawableRes = drawableRes;
        this.uri = null;
        return this;
    }

    /**
     * Any call here, even with an empty string, leaves thumbnailUrl non-null, which makes the
     * bitmap listener and bitmap target calls throw afterwards.
     */
    public TSDKLoaderOption thumbnailUrl(String url) {
        if (TextUtils.isEmpty(url))
            thumbnailUrl = Uri.parse("");
        else
            thumbnailUrl = Uri.parse(url);
        return this;
    }

    public TSDKLoaderOption thumbnailUrl(Uri url) {
        this.thumbnailUrl = url;
        return this;
    }


    /**
     * A null file still yields a parsed Uri, so the thumbnail is considered set.
     */
    public TSDKLoaderOption thumbnailUrl(File file) {
        if (file == null) {
            thumbnailUrl = Uri.parse("");
        } else
            thumbnailUrl = Uri.fromFile(file);
        return this;
    }


    public Transformation getTransformation() {
        return transformation;
    }

    public TSDKLoaderOption setTransformation(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }


    /**
     * Setting a resource id clears any drawable placeholder, so the most recent placeholder call
     * wins; error works the same way.
     */
    public TSDKLoaderOption placeholder(int resourceId) {
        placeholderRes = resourceId;
        placeholderDrawable = null;
        return this;
    }

    public TSDKLoaderOption error(int resourceId) {
        errorRes = resourceId;
        errorDrawable = null;
        return this;
    }

    /**
     * A null drawable is ignored and keeps the earlier placeholder; a non-null one resets
     * placeholderRes to 0.
     */
    public TSDKLoaderOption placeholder(Drawable drawable) {
        if (drawable == null) return this;
        placeholderDrawable = drawable;
        placeholderRes = 0;
        return this;
    }

    public TSDKLoaderOption error(Drawable drawable) {
        if (drawable == null) return this;
        errorDrawable = drawable;
        errorRes = 0;
        return this;
    }


    /**
     * Throws IllegalArgumentException when a thumbnail is already set; the check sees only a
     * thumbnail set before this call.
     */
    public TSDKLoaderOption loaderListener(TSDKBitmapRequestListener bitmapRequestListener) {
        if (thumbnailUrl != null)
            throw new IllegalArgumentException("RequestListener must be use TSDKDrawableRequestListener with thumbnailUrl !");
        requestListener = bitmapRequestListener;
        return this;
    }

    /**
     * Each loaderListener overload overwrites requestListener, so only the last listener passed is
     * kept.
     */
    public TSDKLoaderOption loaderListener(TSDKDrawableRequestListener drawableRequestListener) {
        requestListener = drawableRequestListener;
        return this;
    }

    public TSDKLoaderOption loaderListener(TSDKFileRequestListener fileRequestListener) {
        requestListener = fileRequestListener;
        return this;
    }

    public TSDKLoaderOption loaderListener(TSDKSimpleRequestListener simpleRequestListener) {
        requestListener = simpleRequestListener;
        return this;
    }


    public TSDKLoaderOption dontAnimate() {
        dontAnimate = true;
        return this;
    }

    public TSDKLoaderOption asCircle() {
        asCircle = true;
        return this;
    }


    public boolean isAsRectangleCircle() {
        return asRectangleCircle;
    }

    public TSDKLoaderOption asRectangleCircle() {
        asRectangleCircle = true;
        return this;
    }

    /**
     * Converts dp to pixels with the system display density and truncates; radius 8 at density 2.0
     * gives 16, radius 3 at 1.5 gives 4.5 and stores 4.
     */
    public TSDKLoaderOption withCorner(int radius) {
        cornerRadius = (int) (radius * Resources.getSystem().getDisplayMetrics().density);
        return this;
    }

    /**
     * Unlike the single-radius overload, these four values are stored without any density
     * conversion.
     */
    public TSDKLoaderOption withCorner(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        isSpecialCorner = true;
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomLeftRadius = bottomLeft;
        bottomRightRadius = bottomRight;
        return this;
    }


    /**
     * Converts both sizes from dp with Utils.dp2px, overwriting any earlier resize or resizePX
     * values.
     */
    public TSDKLoaderOption resize(int width, int height) {
        targetWidth = Utils.dp2px(width);
        targetHeight = Utils.dp2px(height);
        return this;
    }

    /**
     * Stores the sizes as pixels with no conversion.
     */
    public TSDKLoaderOption resizePX(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public TSDKLoaderOption scaleType(TSDKScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }


    public TSDKLoaderOption skipMemoryCache() {
        isSkipMemoryCache = true;
        return this;
    }

    public TSDKLoaderOption diskCacheStrategy(TSDKLoaderCacherStrategy cacherStrategy) {
        diskCacheStrategy = cacherStrategy;
        return this;
    }


    /**
     * Starts the load at once with the current settings; any setter called on this object
     * afterwards has no effect on this load.
     */
    public void into(View view) {
        targetView = view;
        TSDKImageLoader.get().loadImage(this);
    }

    /**
     * Rejects a bitmap target when a thumbnail is set, then clears the view and the other two
     * targets so the loader sees only this one.
     */
    public void into(TSDKBitmapTarget bitmapTarget) {
        if (thumbnailUrl != null)
            throw new IllegalArgumentException("TSDKTarget must be use TSDKDrawableTarget with thumbnailUrl !");
        targetView = null;
        this.bitmapTarget = bitmapTarget;
        this.drawableTarget = null;
        this.fileTarget = null;
        TSDKImageLoader.get().loadImage(this);
    }

    /**
     * Clears the view, bitmap and file targets before storing this one and starting the load.
     */
    public void into(TSDKDrawableTarget drawableTarget) {
        targetView = null;
        this.bitmapTarget = null;
        this.fileTarget = null;
        this.drawableTarget = drawableTarget;
        TSDKImageLoader.get().loadImage(this);
    }

    /**
     * Leaves only the file target set, then starts the load.
     */
    public void into(TSDKFileTarget fileTarget) {
        targetView = null;
        this.bitmapTarget = null;
        this.fileTarget = null;
        this.drawableTarget = null;
        this.fileTarget = fileTarget;
        TSDKImageLoader.get().loadImage(this);
    }

    /**
     * Delegates to the loader's clearCache for the given view; it ignores every setting held by
     * this option.
     */
    public void clear(View view) {
        TSDKImageLoader.get().clearCache(view);
    }


    /**
     * Stored as given; when nothing is set, getTsdkTransition returns null.
     */
    public TSDKLoaderOption transition(TSDKTransition transition) {
        tsdkTransition = transition;
        return this;
    }

    public TSDKTransition getTsdkTransition() {
        return tsdkTransition;
    }


    /*Getters*/

    public final Context getTargetContext() {
        return targetContext;
    }

    public final View getTargetView() {
        return targetView;
    }

    public final TSDKBitmapTarget getBitmapTarget() {
        return bitmapTarget;
    }

    public final TSDKDrawableTarget getDrawableTarget() {
        return drawableTarget;
    }

    public TSDKFileTarget getFileTarget() {
        return fileTarget;
    }

    public final Uri getUri() {
        return uri;
    }

    public final Uri getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final int getDrawableRes() {
        return drawableRes;
    }

    public final int getPlaceholderRes() {
        return placeholderRes;
    }

    public final int getErrorRes() {
        return errorRes;
    }

    public final Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public final Drawable getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * Holds whichever of the four listener kinds was passed last, or null.
     */
    public final TSDkRequestListenerImpl getRequestListener() {
        return requestListener;
    }

    public final boolean isAsCircle() {
        return asCircle;
    }

    public final boolean isDontAnimate() {
        return dontAnimate;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final boolean isSpecialCorner() {
        return isSpecialCorner;
    }

    public final int getTopLeftRadius() {
        return topLeftRadius;
    }

    public final int getTopRightRadius() {
        return topRightRadius;
    }

    public final int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public final int getBottomRightRadius() {
        return bottomRightRadius;
    }

    /**
     * Values are in pixels, converted already when set through resize; 0 means no size was given.
     */
    public final int getTargetWidth() {
        return targetWidth;
    }

    public final int getTargetHeight() {
        return targetHeight;
    }

    public final boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public final TSDKLoaderCacherStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public TSDKScaleType getScaleType() {
        return mScaleType;
    }


    /**
     * Defaults to false until loadOnlyFromCache is called.
     */
    public boolean isLoadOnlyFromCache() {
        return loadOnlyFromCache;
    }

    public TSDKLoaderOption loadOnlyFromCache(boolean loadOnlyFromCache) {
        this.loadOnlyFromCache = loadOnlyFromCache;
        return this;
    }

    /**
     * Starts as PREFER_ARGB_8888 for each option and changes only through setBitmapDecodeFormat;
     * the format on the global configure is not read here.
     */
    public DecodeFormat getBitmapFormat() {
        return format;
    }

    public TSDKLoaderOption setBitmapDecodeFormat(DecodeFormat format) {
        this.format = format;
        return this;
    }

    /**
     * Leaves the stored format unchanged; setBitmapDecodeFormat is the setter that stores it.
     */
    @Deprecated
    public TSDKLoaderOption setBitmapFormat(DecodeFormat bitmapFormat) {
        return this;
    }

}
