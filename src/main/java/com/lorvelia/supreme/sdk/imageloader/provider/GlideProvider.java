/*
 * Implements the image loader provider on top of Glide. It turns one TSDKLoaderOption into one
 * GlideRequest: it picks the result type, then applies format, transition, source, placeholders,
 * transformations, size, cache rules, thumbnail and listeners, and hands the request to an
 * ImageView or callback targets. Global defaults come from the TSDKImageLoaderConfigure singleton,
 * and the option's own values override them where both exist. Load progress for remote URLs flows
 * through TSDKProgressInterceptor, keyed by the URI string; the final Glide callback removes that
 * entry. The remaining methods pass cache and memory housekeeping to Glide or read cached files
 * directly from its disk cache.
 */
package com.lorvelia.supreme.sdk.imageloader.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.lorvelia.supreme.sdk.imageloader.GlideApp;
import com.lorvelia.supreme.sdk.imageloader.GlideRequest;
import com.lorvelia.supreme.sdk.imageloader.GlideRequests;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKImageLoaderConfigure;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKLoaderCacherStrategy;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKLoaderOption;
import com.lorvelia.supreme.sdk.imageloader.core.TSDKLoaderProvider;
import com.lorvelia.supreme.sdk.imageloader.debug.TDebugRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKBitmapRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKDrawableRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKFileRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDKSimpleRequestListener;
import com.lorvelia.supreme.sdk.imageloader.listener.TSDkRequestListenerImpl;
import com.lorvelia.supreme.sdk.imageloader.progress.TSDKProgressInterceptor;
import com.lorvelia.supreme.sdk.imageloader.progress.TSDKProgressListener;
import com.lorvelia.supreme.sdk.imageloader.transform.GlideCircleRectangleTransform;
import com.lorvelia.supreme.sdk.imageloader.transform.GlideCircleTransform;
import com.lorvelia.supreme.sdk.imageloader.transform.GlideRoundTransform;
import com.lorvelia.supreme.sdk.imageloader.transform.TSDKScaleType;
import com.lorvelia.supreme.sdk.imageloader.transition.TSDKTransition;
import com.lorvelia.supreme.sdk.imageloader.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideProvider implements TSDKLoaderProvider {
    /**
     * Used as the name of the disk cache folder, both in getCachePath and in the Utils path used
     * to clear and measure the cache.
     */
    public static final String TAG = "glide";
    /**
     * Created lazily by getCircleTransform and then reused for each circle request made through
     * this provider instance.
     */
    BitmapTransformation glideCircleTransform;

    /**
     * Does nothing; global settings are read from TSDKImageLoaderConfigure.getInstance() on each
     * load instead of being stored here.
     */
    @Override
    public void init(TSDKImageLoaderConfigure configure) {
    }

    @Override
    public void loadImage(final TSDKLoaderOption option) {
        // Every step runs inside this try, so any exception is reported to the option's listener
        // and log instead of reaching the caller. That includes the IllegalArgumentExceptions
        // thrown below.
        try {
            // 0. Base information verification
            final Context context = option.getTargetContext();
            // Without a context no Glide request can be built, so the call silently does nothing
            // and no listener is told.
            if (null == context) {
                return;
            }


            // 1、request type
            GlideRequests glideRequests = GlideApp.with(context);
            // Later checks overwrite earlier ones, so a bitmap target beats a file target, which
            // beats a bitmap listener. For example, an option with both a file target and a bitmap
            // target gets an asBitmap request.
            GlideRequest mRequest = null;
            if (option.getRequestListener() != null && option.getRequestListener() instanceof TSDKBitmapRequestListener) {
                mRequest = glideRequests.asBitmap();
            }
            if (option.getFileTarget() != null) {
                mRequest = glideRequests.asFile();
            }
            if (option.getBitmapTarget() != null) {
                mRequest = glideRequests.asBitmap();
            }

            // Drawable is the default when no listener or target needs a bitmap or a file.
            if (mRequest == null) {
                mRequest = glideRequests.asDrawable();
            }

            // 2、format
            if (option.getBitmapFormat() != null && option.getBitmapFormat() == DecodeFormat.PREFER_RGB_565) {
                mRequest.apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
            } else {
                mRequest.apply(new RequestOptions().format(TSDKImageLoaderConfigure.getInstance().getBitmapFormat()));
            }

            // 3、transition
            if (TSDKImageLoaderConfigure.getInstance().getTransition() != null) {
                mRequest.transition(TSDKImageLoaderConfigure.getInstance().getTransition());
            } else {
                TSDKTransition tsdkTransition = option.getTsdkTransition();
                if (tsdkTransition != null) {
                    if (tsdkTransition == TSDKTransition.DrawableCrossFade) {
                        mRequest.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }
            }

            if(option.isDontAnimate()){
                mRequest.dontAnimate();
            }

            // 4、load source resource ,such as drawableRes 、 uri
            if (option.getDrawableRes() != 0) {
                mRequest.load(option.getDrawableRes());
            }
            if (option.getUri() != null) {
                        mRequest.load(option.getUri().toString());
                    }

            if (option.isLoadOnlyFromCache()) {
                mRequest.onlyRetrieveFromCache(true);
            }

            // 5、placeholder/error, the global ones (isGlobalConfigure) are applied first and can be overridden by the option's own
            if (option.isGlobalConfigure()) {
                mRequest.placeholder(TSDKImageLoaderConfigure.getInstance().getPlaceHolderDefault());
                mRequest.error(TSDKImageLoaderConfigure.getInstance().getPlaceHolderError());
            }

            if(option.getPlaceholderRes()!=0){
                mRequest.placeholder(option.getPlaceholderRes());
            }

            if (option.getPlaceholderDrawable() != null) {
                mRequest.placeholder(option.getPlaceholderDrawable());
            }

            if(option.getErrorRes()!=0){
                mRequest.error(option.getErrorRes());
            }
            if (option.getErrorDrawable() != null) {
                mRequest.error(option.getErrorDrawable());
            }

            // 6、different scaleType ,including CenterCrop/CircleCrop/FitCenter
            List<Transformation> mTransformations = new ArrayList<>();

            TSDKScaleType type = option.getScaleType();
            // Scale handling runs when the option names a scale type or the target is an
            // ImageView. An ImageView with CENTER_CROP gets CenterCrop even if the option asks for
            // CircleCrop, because that branch is checked first.
            if (type != TSDKScaleType.NULL || option.getTargetView() instanceof ImageView) {
                ImageView.ScaleType mScaleType = option.getTargetView() instanceof ImageView
                        ? ((ImageView) option.getTargetView()).getScaleType() : null;

                if (type == TSDKScaleType.CenterCrop || mScaleType == ImageView.ScaleType.CENTER_CROP) {
                    mTransformations.add(new CenterCrop());
                } else if (type == TSDKScaleType.CircleCrop) {
                    mTransformations.add(new CircleCrop());
                } else if (type == TSDKScaleType.FitCenter) {
                    mTransformations.add(new FitCenter());
                }

            }

            // 7、transform ：crop/ fitCenter / rounded corner / circle


            if (option.getTransformation() != null) {
                mTransformations.add(option.getTransformation());
            } else {
                if (option.getCornerRadius() != 0) {

                    // On Lollipop and later with a target view, rounding is done by clipping the
                    // view's outline at draw time, so the loaded bitmap stays square. Otherwise a
                    // RoundedCorners transformation rounds the bitmap itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && option.getTargetView() != null) {
                        option.getTargetView().setClipToOutline(true);
                        option.getTargetView().setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                // The outline is computed from the view's current size each time
                                // it is asked for, so it follows later layout changes.
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), option.getCornerRadius());
                            }
                        });
                    } else {
                        mTransformations.add(new RoundedCorners(option.getCornerRadius()));
                    }
                }

                if (option.isSpecialCorner()) {
                    mTransformations.add(new GlideRoundTransform(option.getTopLeftRadius(), option.getTopRightRadius(), option.getBottomLeftRadius(), option.getBottomRightRadius()));
                }

                // Circle and rectangle-circle are exclusive; when both flags are set only the
                // circle transform is added.
                if (option.isAsCircle()) {
                    mTransformations.add(getCircleTransform());
                } else if (option.isAsRectangleCircle()) {
                    mTransformations.add(new GlideCircleRectangleTransform());
                }
            }


            // All collected transformations are applied together in list order, with scaling first
            // and then corners or circle. Each one is also wrapped in a WebpDrawableTransformation
            // registered for WebpDrawable, so that animated WebP results are transformed too.
            if (mTransformations.size() > 0) {
                Transformation[] transformations = new Transformation[mTransformations.size()];
                mTransformations.toArray(transformations);
                mRequest.transforms(transformations);
                for (Transformation item : mTransformations) {
                    mRequest.transform(WebpDrawable.class, new WebpDrawableTransformation(item));
                }

            }


            // 8、width /height/override
            if (option.getTargetWidth() > 0 && option.getTargetHeight() > 0) {
                mRequest.override(option.getTargetWidth(), option.getTargetHeight());
            }


            // 9、memoryCache
            mRequest.skipMemoryCache(option.isSkipMemoryCache());

            // 10、diskCacheStrategy
            if (option.getDiskCacheStrategy() == TSDKLoaderCacherStrategy.ALL) {
                mRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else if (option.getDiskCacheStrategy() == TSDKLoaderCacherStrategy.SOURCE) {
                mRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
            } else if (option.getDiskCacheStrategy() == TSDKLoaderCacherStrategy.RESULT) {
                mRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            } else if (option.getDiskCacheStrategy() == TSDKLoaderCacherStrategy.NONE) {
                mRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            // 11、thumbnailUrl
            if (option.getThumbnailUrl() != null) {
                // The clone carries every option set so far, including transforms and cache rules,
                // but not the listeners added below, and loads the thumbnail URL as its model.
                mRequest.thumbnail(mRequest.clone().load(option.getThumbnailUrl()));
            }

            // 12、requestListener
            if (option.getRequestListener() != null) {
                // Progress callbacks may arrive on a network thread, so they are posted to the
                // main thread through this handler before reaching the listener.
                final Handler handler = new Handler(Looper.getMainLooper());
                // onStart is called synchronously, before the request is started.
                if (option.getRequestListener() instanceof TSDKSimpleRequestListener) {
                    ((TSDKSimpleRequestListener) option.getRequestListener()).onStart();
                }

                if (option.getUri() != null && Utils.isRemoteUrl(option.getUri())) {
                    // A progress listener is registered only for remote URIs. It is keyed by the
                    // URI string, and the same key is removed in the final Glide callback.
                    TSDKProgressInterceptor.addListener(option.getUri().toString(), new TSDKProgressListener() {
                        @Override
                        public void onProgress(final int progress) {

                            // A listener tagged LOADER_CANCEL stops receiving progress and its
                            // interceptor entry is removed.
                            if (option.getRequestListener() instanceof TSDKSimpleRequestListener &&
                                    ((TSDKSimpleRequestListener) option.getRequestListener()).getTag() ==
                                            TSDKSimpleRequestListener.LOADER_CANCEL) {
                                TSDKProgressInterceptor.removeListener(option.getUri().toString());
                            } else {
                                // Progress for a finishing Activity is dropped and unregistered,
                                // so no UI callback is posted to it.
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    TSDKProgressInterceptor.removeListener(option.getUri().toString());
                                    return;
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            option.getRequestListener().onLoading(progress);

                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                // get the requestUrl
                String requestUrl;
                // Without a URI the resource id is used as the key, so a request with neither
                // source becomes "0". The Glide callbacks report that as "load a null uri".
                if (option.getUri() == null) {
                    requestUrl = String.valueOf(option.getDrawableRes());
                } else {
                    requestUrl = option.getUri().toString();
                }
                // Throws for unsupported listener types; the catch below then reports it through
                // onError.
                RequestListener mRequestListener = getTransformRequestListener(option.getTargetView(), requestUrl, option.getRequestListener());
                if (mRequestListener != null) {
                    mRequest.addListener(mRequestListener);
                }
            } else {

                // 没有任何监听的情况下，调试模式仍加上调试监听
                if (TSDKImageLoaderConfigure.getInstance().isDebug() && option.getTargetView() != null && option.getTargetView() instanceof ImageView) {
                    mRequest.addListener(new TDebugRequestListener(option.getTargetView()));
                }

            }

            if (option.getTargetView() != null) {

                // Only ImageView targets are supported; any other view reaches the catch, which
                // reports the error to the listener.
                if (option.getTargetView() instanceof ImageView) {
                    ImageView mImageView = (ImageView) option.getTargetView();
                    mRequest.into(mImageView);
                } else {
                    throw new IllegalArgumentException("GlideProvider request its target view must be a imageView");
                }

            }

            // Each non-null target below gets its own into call on the same builder, so several
            // targets start several loads.
            if (option.getBitmapTarget() != null) {
                mRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        option.getBitmapTarget().onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The superclass call runs first, then the option's target gets the error
                        // drawable, which may be null when none was configured.
                        super.onLoadFailed(errorDrawable);
                        option.getBitmapTarget().onError(errorDrawable);
                    }
                });
            }

            if (option.getDrawableTarget() != null) {
                mRequest.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        option.getDrawableTarget().onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        option.getDrawableTarget().onError(errorDrawable);
                    }
                });
            }

            if (option.getFileTarget() != null) {
                mRequest.into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        option.getFileTarget().onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        option.getFileTarget().onError(errorDrawable);
                    }
                });
            }


        } catch (Exception e) {
            // In debug mode the exception is drawn onto the target view before the listener is
            // told.
            View view = option.getTargetView();
            if (TSDKImageLoaderConfigure.getInstance().isDebug() && view != null) {
                new TDebugRequestListener(view).drawDebugInfo(e);
            }

            TSDkRequestListenerImpl mRequestListener = option.getRequestListener();
            if (null != mRequestListener){
                // The listener gets only the exception message, which can be null.
                mRequestListener.onError(e.getMessage());
            }
            e.printStackTrace();
            Log.w("TSDKImageLoader", "TSDKImageLoader error="+e);
        }

    }

    /**
     * Wraps the SDK listener in a Glide RequestListener that also removes the URL's progress entry
     * on both success and failure. Each callback returns false so Glide still delivers the result
     * or the error placeholder to the target.
     */
    private RequestListener getTransformRequestListener(final View view, final String url, final TSDkRequestListenerImpl requestListener) {
        RequestListener mRequestListener = null;

        // Only the four concrete listener types are accepted. A plain TSDkRequestListenerImpl, or
        // a null listener, makes this throw.
        if (!(requestListener instanceof TSDKBitmapRequestListener) &&
                !(requestListener instanceof TSDKDrawableRequestListener) &&
                !(requestListener instanceof TSDKFileRequestListener) && !(requestListener instanceof TSDKSimpleRequestListener)) {
            throw new IllegalArgumentException("Please use the TSDKBitmapRequestListener TSDKDrawableRequestListener TSDKFileRequestListener rather than TSDkRequestListenerImpl<T>");
        }

        // A simple listener supports cancellation through its tag; the other types always receive
        // their callbacks.
        if (requestListener instanceof TSDKSimpleRequestListener) {
            mRequestListener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // A cancelled request gets no onError, but the debug overlay and progress
                    // cleanup still run.
                    if (((TSDKSimpleRequestListener) requestListener).getTag() != TSDKSimpleRequestListener.LOADER_CANCEL) {
                        String errorStr = ("0".equals(url) || TextUtils.isEmpty(url)) ? "load a null uri" : e.getMessage();
                        requestListener.onError(errorStr);
                    }

                    if (TSDKImageLoaderConfigure.getInstance().isDebug()) {
                        new TDebugRequestListener(view).drawDebugInfo(e);
                    }
                    TSDKProgressInterceptor.removeListener(url);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    if (((TSDKSimpleRequestListener) requestListener).getTag() != TSDKSimpleRequestListener.LOADER_CANCEL) {
                        ((TSDKSimpleRequestListener) requestListener).onReady();
                    } else {
                        if (view instanceof ImageView) {
                            // For a cancelled request, the loaded image is cleared from the
                            // ImageView on a later pass of its message queue rather than inside
                            // the Glide callback.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(view).clear(view);
                                }
                            });
                        }

                    }
                    TSDKProgressInterceptor.removeListener(url);
                    return false;
                }
            };
        } else {
            mRequestListener = new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (TSDKImageLoaderConfigure.getInstance().isDebug()) {
                        new TDebugRequestListener(view).drawDebugInfo(e);
                    }

                    // For example, url "0" (no URI and no resource id) reports "load a null uri"
                    // instead of the GlideException message.
                    String errorStr = ("0".equals(url) || TextUtils.isEmpty(url)) ? "load a null uri" : e.getMessage();
                    requestListener.onError(errorStr);
                    TSDKProgressInterceptor.removeListener(url);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    // The typed listener gets the raw resource; its type (Bitmap, Drawable or
                    // File) follows from the request type chosen in loadImage.
                    requestListener.onReady(resource);
                    TSDKProgressInterceptor.removeListener(url);
                    return false;
                }
            };

        }

        return mRequestListener;

    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide's memory caches are cleared through its singleton for this context.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        // Deletes the files under the directory that Utils resolves for TAG, rather than calling
        // Glide's own disk clear.
        Utils.delAllFile(Utils.getDiskCachePath(context, TAG));
    }

    @Override
    public long getDiskCacheSize(Context context) {
        // Sums the file sizes under that same Utils-resolved directory.
        return Utils.getTotalSizeOfFilesInDir(new File(Utils.getDiskCachePath(context, TAG)));
    }

    @Override
    public void clearCache(View view) {
        // Cancels any request on the view and releases what Glide loaded into it.
        Glide.with(view.getContext()).clear(view);
    }

    @Override
    public void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    @Override
    public void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    /**
     * Reads the file for the given url directly from the glide disk cache.
     */
    @Override
    public File getFileFromCacheMainThread(Context context, Object requestData) throws Exception {
        // The request data must be a String URL, or the cast throws ClassCastException. No network
        // request is made.
        return getCacheFileBlackTech(context, (String) requestData);
    }

    /**
     * get file from cache which cached by glide, blocking on the submitted request,
     * so call this method under a sub thread.
     */
    @Override
    public File getFileFromCacheSubThread(Context context, Object requestData) throws ExecutionException, InterruptedException {
        // The request reads only the cache. target.get() blocks until Glide finishes, and a cache
        // miss surfaces as an ExecutionException from get.
        FutureTarget<File> target = Glide.with(context).downloadOnly().load(requestData).apply(new RequestOptions().onlyRetrieveFromCache(true)).submit();
        File file = target.get();
        return file;
    }

    // get the file which cached in glide cache , when file is from network
    // warn:get the glide cache directly may cause some problem?
    public File getCacheFileBlackTech(Context context, String url) throws Exception {
        // The directory is context cache dir plus "/glide", taken from getCachePath.
        String cachePath = getCachePath(context);
        File directory = new File(cachePath);

        // The key is built from a GlideUrl of the given URL with the empty signature, then hashed
        // by SafeKeyGenerator into the file-name key. A lookup succeeds only if an entry was
        // stored under that same key.
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String safeKey = safeKeyGenerator.getSafeKey(dataCacheKey);
        // Opened with app version 1, one value per entry and a size limit of 1024*1024*100 =
        // 104,857,600 bytes (100 MB).
        DiskLruCache diskLruCache = DiskLruCache.open(directory, 1, 1, 1024 * 1024 * 100);
        File dataFile = null;
        try {
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            if (value != null) {
                // Entry index 0 is the only value, since the cache was opened with a value count
                // of 1.
                dataFile = value.getFile(0);
            }
        } finally {
            // The cache is closed even when the lookup throws. The File returned afterwards is
            // just a path into that directory, or null on a miss.
            diskLruCache.close();
        }
        return dataFile;

    }

    // the glide disk cache directory
    @Override
    public String getCachePath(Context context) {
        // For example, a cache dir of /data/.../cache gives /data/.../cache/glide.
        return context.getCacheDir() + "/" + TAG;
    }

    public BitmapTransformation getCircleTransform() {
        // Lazy creation means all circle requests through this provider share one
        // GlideCircleTransform instance.
        if (glideCircleTransform == null) {
            glideCircleTransform = new GlideCircleTransform();
        }
        return glideCircleTransform;
    }

}
