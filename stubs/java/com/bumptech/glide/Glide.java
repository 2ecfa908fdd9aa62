// Stand-in for Glide (its AAR needs AndroidX pieces Maven Central lacks). Started on first use with the app's generated
// module (com.bumptech.glide.GeneratedAppGlideModuleImpl, if present): its options and components, a memory cache of
// decoded bitmaps, a disk cache, a few worker threads, and the request of each view or target.
package com.bumptech.glide;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {
    /**
     * Four threads serve every load, disk reads included; Glide sizes its source pool by processor
     * count and reads its disk cache on one separate thread.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Glide glide;

    final Context appContext;
    final Registry registry = new Registry();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final int logLevel;
    @Nullable
    final DiskCache diskCache;
    final LruCache<String, Bitmap> memoryCache;
    private final RequestManagerRetriever retriever;
    private final Map<Object, LoadJob<?>> jobs = new WeakHashMap<>();

    private Glide(Context appContext, GlideBuilder builder, RequestManagerRetriever.RequestManagerFactory factory) {
        this.appContext = appContext;
        this.logLevel = builder.logLevel;
        this.retriever = new RequestManagerRetriever(factory);
        DiskCache.Factory diskCacheFactory = builder.diskCacheFactory != null ? builder.diskCacheFactory
                : new InternalCacheDiskCacheFactory(appContext, "image_cache", 250L * 1024 * 1024);
        this.diskCache = diskCacheFactory.build();
        // An eighth of the heap, in bitmap bytes; Glide sizes its memory cache from screen size
        // and memory class, and also pools bitmaps for reuse.
        this.memoryCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Remote URLs go through OkHttp by default here; Glide uses HttpURLConnection unless the
        // OkHttp integration registers its loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }

    /** The one Glide of the application; a new application (a test host makes one for each test) starts a new one. */
    @NonNull
    public static Glide get(@NonNull Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Glide current = glide;
        if (current == null || current.appContext != app) {
            synchronized (Glide.class) {
                if (glide == null || glide.appContext != app) {
                    glide = create(app);
                }
                current = glide;
            }
        }
        return current;
    }

    private static Glide create(Context app) {
        GeneratedAppGlideModule module = null;
        try {
            module = (GeneratedAppGlideModule) Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl")
                    .getDeclaredConstructor(Context.class).newInstance(app);
        } catch (ClassNotFoundException e) {
            // no app module: defaults
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedAppGlideModuleImpl could not be made", e);
        }
        GlideBuilder builder = new GlideBuilder();
        if (module != null) {
            module.applyOptions(app, builder);
        }
        Glide created = new Glide(app, builder, module == null ? null : module.getRequestManagerFactory());
        if (module != null) {
            module.registerComponents(app, created, created.registry);
        }
        return created;
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        Glide glide = get(context);
        return glide.retriever.get(glide, context);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        // Takes only the view's context; Glide looks for the Fragment or Activity holding the view
        // to tie requests to its lifecycle.
        return with(view.getContext());
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    public void onLowMemory() {
        clearMemory();
    }

    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }

    /** A view's target is keyed by the view, so a new load into a view replaces the one before. */
    private static Object owner(Target<?> target) {
        return target instanceof ImageViewTarget ? ((ImageViewTarget<?>) target).getView() : target;
    }

    <R> void start(RequestBuilder<R> request, Target<R> target) {
        LoadJob<R> job = new LoadJob<>(this, request, target, null);
        LoadJob<?> previous;
        synchronized (jobs) {
            previous = jobs.put(owner(target), job);
        }
        if (previous != null) {
            previous.cancel();
        }
        job.begin();
    }

    void clear(Object viewOrTarget) {
        Object owner = viewOrTarget instanceof Target ? owner((Target<?>) viewOrTarget) : viewOrTarget;
        LoadJob<?> job;
        synchronized (jobs) {
            job = jobs.remove(owner);
        }
        if (job != null) {
            job.cancel();
            job.clearTarget();
        }
    }
}
