// Stand-in for Glide's RequestManagerRetriever: one RequestManager for each context, made by the app's factory
// (the generated one makes GlideRequests) or a plain one.
package com.bumptech.glide.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestManagerRetriever {
    private static final Lifecycle LIFECYCLE = new Lifecycle() {
    };
    private static final RequestManagerTreeNode TREE = new RequestManagerTreeNode() {
    };
    private final Map<Context, WeakReference<RequestManager>> managers = new WeakHashMap<>();
    private final RequestManagerFactory factory;

    public RequestManagerRetriever(RequestManagerFactory factory) {
        this.factory = factory != null ? factory : RequestManager::new;
    }

    @NonNull
    public synchronized RequestManager get(Glide glide, @NonNull Context context) {
        // Glide throws IllegalArgumentException for a null context; here null is looked up and
        // built like any other key.
        WeakReference<RequestManager> known = managers.get(context);
        RequestManager manager = known == null ? null : known.get();
        if (manager == null) {
            manager = factory.build(glide, LIFECYCLE, TREE, context);
            managers.put(context, new WeakReference<>(manager));
        }
        return manager;
    }

    public interface RequestManagerFactory {
        @NonNull
        RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context);
    }
}
