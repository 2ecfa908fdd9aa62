// Part of the Glide stand-in: one load. On the main thread it shows the placeholder and starts the thumbnail; on a
// worker it finds the result in the memory cache or the disk cache, or fetches the model (remote URLs through the
// registered OkHttp loader; files, resources, content URIs, bytes, bitmaps, drawables locally), decodes it with
// BitmapFactory sampled down to the target size, applies the transformations and caches data and result as the disk
// cache strategy says; then it tells the listeners and the target on the main thread (a FutureTarget at once).
package com.bumptech.glide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.List;

@SuppressWarnings("unchecked")
final class LoadJob<R> implements Runnable {
    private static final SafeKeyGenerator KEYS = new SafeKeyGenerator();

    private final Glide glide;
    private final RequestBuilder<R> request;
    private final Target<R> target;
    /** The job this one loads the thumbnail for, or null. */
    private final LoadJob<R> parent;
    private final int width;
    private final int height;
    private LoadJob<R> thumbnail;
    private volatile boolean cancelled;
    private boolean finished;

    LoadJob(Glide glide, RequestBuilder<R> request, Target<R> target, LoadJob<R> parent) {
        this.glide = glide;
        this.request = request;
        this.target = target;
        this.parent = parent;
        int[] size = request.getOverrideWidth() > 0 && request.getOverrideHeight() > 0
                ? new int[]{request.getOverrideWidth(), request.getOverrideHeight()}
                : target instanceof ImageViewTarget ? ((ImageViewTarget<?>) target).getSize()
                : new int[]{Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL};
        this.width = scaled(size[0], request.getSizeMultiplier());
        this.height = scaled(size[1], request.getSizeMultiplier());
    }

    private static int scaled(int side, float multiplier) {
        return side == Target.SIZE_ORIGINAL ? side : Math.max(1, Math.round(side * multiplier));
    }

    void begin() {
        if (parent == null) {
            target.onLoadStarted(drawable(request.getPlaceholderDrawable(), request.getPlaceholderId()));
            if (request.thumbnailBuilder != null) {
                thumbnail = new LoadJob<>(glide, request.thumbnailBuilder, target, this);
                thumbnail.begin();
            }
        }
        Glide.EXECUTOR.execute(this);
    }

    /**
     * Only sets a flag read before work starts and at delivery, so a fetch already under way runs
     * to its end; Glide also cancels the fetch itself, such as the OkHttp call.
     */
    void cancel() {
        cancelled = true;
        if (thumbnail != null) {
            thumbnail.cancel();
        }
    }

    void clearTarget() {
        target.onLoadCleared(drawable(request.getPlaceholderDrawable(), request.getPlaceholderId()));
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            Object[] result = load();
            deliver(() -> succeed((R) result[0], (DataSource) result[1]));
        } catch (Exception | OutOfMemoryError e) {
            GlideException failure = e instanceof GlideException ? (GlideException) e : new GlideException("Failed to load resource", e);
            deliver(() -> fail(failure));
        }
    }

    private void deliver(Runnable delivery) {
        if (target instanceof RequestFutureTarget) {
            delivery.run();
        } else {
            glide.mainHandler.post(delivery);
        }
    }

    /**
     * Nothing is paused on onStop or resumed on onStart as Glide's lifecycle tracking does; only a
     * destroyed Activity drops the result.
     */
    private boolean dropped() {
        return cancelled || (parent != null && parent.finished)
                || (request.context instanceof Activity && ((Activity) request.context).isDestroyed());
    }

    private void succeed(R resource, DataSource dataSource) {
        if (dropped()) {
            return;
        }
        finished = true;
        if (glide.logLevel <= Log.VERBOSE) {
            Log.v("Glide", "Finished loading " + resource + " from " + dataSource + " for " + request.model);
        }
        boolean handled = false;
        for (RequestListener<R> listener : request.listeners) {
            handled |= listener.onResourceReady(resource, request.model, target, dataSource, parent != null || thumbnail == null || !thumbnail.finished);
        }
        if (!handled) {
            target.onResourceReady(resource, transition(resource));
        }
    }

    private void fail(GlideException e) {
        if (dropped()) {
            return;
        }
        Log.w("Glide", "Load failed for " + request.model, e);
        boolean handled = false;
        for (RequestListener<R> listener : request.listeners) {
            handled |= listener.onLoadFailed(e, request.model, target, true);
        }
        if (handled || parent != null) {
            return;
        }
        finished = true;
        if (request.errorBuilder != null) {
            glide.start(request.errorBuilder.clone(), target);
        } else if (request.model == null && (request.getFallbackDrawable() != null || request.getFallbackId() != 0)) {
            target.onLoadFailed(drawable(request.getFallbackDrawable(), request.getFallbackId()));
        } else {
            target.onLoadFailed(drawable(request.getErrorPlaceholder(), request.getErrorId()));
        }
    }

    @Nullable
    private Transition<? super R> transition(R resource) {
        // Memory-cache hits are animated too, where Glide's cross-fade factory gives results from
        // the memory cache no transition.
        if (request.transitionOptions == null || request.transitionOptions.crossFadeMillis <= 0
                || request.isDontAnimate() || !(resource instanceof Drawable)) {
            return null;
        }
        int millis = request.transitionOptions.crossFadeMillis;
        return (current, adapter) -> {
            Drawable previous = adapter.getCurrentDrawable();
            TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                    previous != null ? previous : new ColorDrawable(Color.TRANSPARENT), (Drawable) current});
            // Always on here, while Glide's cross-fade factory leaves it off unless it is built
            // with cross-fade enabled.
            fade.setCrossFadeEnabled(true);
            adapter.setDrawable(fade);
            fade.startTransition(millis);
            return true;
        };
    }

    @Nullable
    private Drawable drawable(@Nullable Drawable drawable, int resourceId) {
        return drawable != null || resourceId == 0 ? drawable
                : request.context.getResources().getDrawable(resourceId, request.getTheme());
    }

    /** The resource and its DataSource. */
    private Object[] load() throws Exception {
        Object model = request.model;
        if (model == null) {
            throw new GlideException("Received null model");
        }
        boolean wantsFile = request.transcodeClass == File.class;
        DiskCacheStrategy strategy = request.getDiskCacheStrategy();
        DiskCache disk = glide.diskCache;
        Key signature = request.getSignature() != null ? request.getSignature() : EmptySignature.obtain();
        GlideUrl url = remoteUrl(model);
        Key modelKey = url != null ? url : stableKey(model);
        Key resultKey = modelKey == null || wantsFile ? null : resultKey(modelKey, signature);
        String memoryKey = resultKey == null || request.isSkipMemoryCacheSet() ? null : KEYS.getSafeKey(resultKey);

        // Memory hits are found on a worker and posted back after the placeholder is shown; Glide
        // checks its memory cache on the calling thread and delivers a hit at once, with no
        // placeholder.
        if (memoryKey != null) {
            Bitmap cached = glide.memoryCache.get(memoryKey);
            if (cached != null) {
                return new Object[]{transcode(cached), DataSource.MEMORY_CACHE};
            }
        }
        if (resultKey != null && strategy.isResourceCacheable() && disk != null) {
            File cached = disk.get(resultKey);
            Bitmap bitmap = cached == null ? null : BitmapFactory.decodeFile(cached.getPath());
            if (bitmap != null) {
                remember(memoryKey, bitmap);
                return new Object[]{transcode(bitmap), DataSource.RESOURCE_DISK_CACHE};
            }
        }

        DataSource source;
        File file = null;
        byte[] bytes = null;
        Drawable drawable = null;
        if (url != null) {
            Key dataKey = digest -> {
                url.updateDiskCacheKey(digest);
                signature.updateDiskCacheKey(digest);
            };
            file = strategy.isDataCacheable() && disk != null ? disk.get(dataKey) : null;
            source = DataSource.DATA_DISK_CACHE;
            if (file == null) {
                if (request.getOnlyRetrieveFromCache()) {
                    throw new GlideException("Failed to load resource: not in cache");
                }
                bytes = fetch(url);
                source = DataSource.REMOTE;
                if ((strategy.isDataCacheable() || wantsFile) && disk != null) {
                    byte[] data = bytes;
                    file = disk.put(dataKey, f -> write(f, data));
                }
            }
        } else {
            if (request.getOnlyRetrieveFromCache()) {
                throw new GlideException("Failed to load resource: not in cache");
            }
            source = DataSource.LOCAL;
            file = localFile(model);
            Integer resourceId = resourceId(model);
            if (model instanceof Drawable) {
                drawable = (Drawable) model;
            } else if (model instanceof Bitmap) {
                drawable = new BitmapDrawable(request.context.getResources(), (Bitmap) model);
            } else if (resourceId != null && !wantsFile) {
                drawable = request.context.getResources().getDrawable(resourceId, request.getTheme());
            } else if (file == null) {
                bytes = readLocal(model, resourceId);
            }
        }

        if (wantsFile) {
            if (file == null && bytes != null && disk != null) {
                byte[] data = bytes;
                file = disk.put(modelKey != null ? modelKey : digest -> digest.update(data), f -> write(f, data));
            }
            if (file == null) {
                throw new GlideException("Failed to get a file for " + model);
            }
            return new Object[]{file, source};
        }
        List<Transformation<Bitmap>> transformations = request.getTransformations();
        if (drawable != null && !(drawable instanceof BitmapDrawable) && transformations.isEmpty()
                && request.transcodeClass.isInstance(drawable)) {
            return new Object[]{drawable, source};
        }
        Bitmap bitmap = drawable != null ? rasterize(drawable) : decode(file, bytes);
        for (Transformation<Bitmap> transformation : transformations) {
            bitmap = transformation.transform(request.context, bitmap, width, height);
        }
        if (resultKey != null && strategy.isResourceCacheable() && disk != null) {
            Bitmap result = bitmap;
            disk.put(resultKey, f -> encode(result, f));
        }
        remember(memoryKey, bitmap);
        return new Object[]{transcode(bitmap), source};
    }

    private Key resultKey(Key modelKey, Key signature) {
        return digest -> {
            modelKey.updateDiskCacheKey(digest);
            signature.updateDiskCacheKey(digest);
            digest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
            digest.update(request.getDecodeFormat().name().getBytes(Key.CHARSET));
            for (Transformation<Bitmap> transformation : request.getTransformations()) {
                transformation.updateDiskCacheKey(digest);
            }
        };
    }

    private void remember(@Nullable String memoryKey, Bitmap bitmap) {
        if (memoryKey != null) {
            glide.memoryCache.put(memoryKey, bitmap);
        }
    }

    private Object transcode(Bitmap bitmap) {
        Resources resources = request.context.getResources();
        if (request.transcodeClass == Bitmap.class) {
            return bitmap;
        }
        // The GifDrawable is built from the single decoded bitmap, and BitmapFactory gives only a
        // GIF's first frame, so GIFs do not animate; Glide decodes and plays every frame.
        return request.transcodeClass == GifDrawable.class ? new GifDrawable(resources, bitmap) : new BitmapDrawable(resources, bitmap);
    }

    @Nullable
    private static GlideUrl remoteUrl(Object model) {
        if (model instanceof GlideUrl) {
            return (GlideUrl) model;
        }
        String text = model instanceof String || model instanceof Uri || model instanceof URL ? model.toString() : "";
        return text.startsWith("http://") || text.startsWith("https://") ? new GlideUrl(text) : null;
    }

    /** A key for models that name their data; none for bytes, bitmaps and drawables. */
    @Nullable
    private static Key stableKey(Object model) {
        if (!(model instanceof String || model instanceof Uri || model instanceof File
                || model instanceof Integer || model instanceof URL)) {
            return null;
        }
        // A File's key holds its modification time and length, so a changed file misses the
        // caches; Glide keys a file by its path alone unless a signature is set.
        String text = model.getClass().getSimpleName() + ":" + model
                + (model instanceof File ? ":" + ((File) model).lastModified() + ":" + ((File) model).length() : "");
        return digest -> digest.update(text.getBytes(Key.CHARSET));
    }

    @Nullable
    private static File localFile(Object model) throws GlideException {
        File file = null;
        if (model instanceof File) {
            file = (File) model;
        } else if (model instanceof String && ((String) model).startsWith("/")) {
            file = new File((String) model);
        } else {
            Uri uri = model instanceof Uri ? (Uri) model : model instanceof String || model instanceof URL ? Uri.parse(model.toString()) : null;
            if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                file = new File(uri.getPath());
            }
        }
        if (file != null && !file.isFile()) {
            throw new GlideException("File not found: " + file);
        }
        return file;
    }

    @Nullable
    private Integer resourceId(Object model) {
        if (model instanceof Integer) {
            return (Integer) model;
        }
        Uri uri = model instanceof Uri ? (Uri) model : model instanceof String ? Uri.parse((String) model) : null;
        if (uri == null || !ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1) {
            return Integer.valueOf(segments.get(0));
        }
        return segments.size() == 2
                ? request.context.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getAuthority()) : null;
    }

    private byte[] readLocal(Object model, @Nullable Integer resourceId) throws IOException, GlideException {
        if (model instanceof byte[]) {
            return (byte[]) model;
        }
        if (resourceId != null) {
            try (InputStream in = request.context.getResources().openRawResource(resourceId)) {
                return readAll(in);
            }
        }
        Uri uri = model instanceof Uri ? (Uri) model : model instanceof String ? Uri.parse((String) model) : null;
        if (uri == null || uri.getScheme() == null) {
            throw new GlideException("Failed to load resource: no loader for model " + model);
        }
        try (InputStream in = request.context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new GlideException("Failed to open " + uri);
            }
            return readAll(in);
        }
    }

    private byte[] fetch(GlideUrl url) throws GlideException {
        try (InputStream in = glide.registry.<GlideUrl, InputStream>loader(GlideUrl.class).open(url)) {
            return readAll(in);
        } catch (IOException e) {
            throw new GlideException("Fetching data failed for " + url, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean write(File file, byte[] data) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean encode(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(request.getEncodeFormat(), request.getEncodeQuality(), out);
        } catch (IOException e) {
            return false;
        }
    }

    private Bitmap decode(@Nullable File file, @Nullable byte[] bytes) throws GlideException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, bytes, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves only while both sides stay at or above the target: 4000x3000 into 500x500 stops
        // at a sample size of 4 and decodes 1000x750, where Glide's default downsampling scales on
        // toward the target size; EXIF orientation is not applied either, which Glide does.
        while (width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL
                && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = request.getDecodeFormat() == DecodeFormat.PREFER_RGB_565
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = decode(file, bytes, options);
        if (bitmap == null) {
            throw new GlideException("Failed to decode image from " + (file != null ? file : request.model));
        }
        return bitmap;
    }

    private static Bitmap decode(@Nullable File file, @Nullable byte[] bytes, BitmapFactory.Options options) {
        return file != null ? BitmapFactory.decodeFile(file.getPath(), options)
                : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** A drawable that is no bitmap (a shape, a colour) drawn at its own size, else at the target size. */
    private Bitmap rasterize(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, width);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
