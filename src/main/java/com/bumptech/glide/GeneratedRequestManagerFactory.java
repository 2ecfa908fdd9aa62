package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.lorvelia.supreme.sdk.imageloader.GlideRequests;

/**
 * What Glide's annotation processor writes beside {@link GeneratedAppGlideModuleImpl}: the request managers it makes
 * are {@link GlideRequests}, so {@code GlideApp.with(…)} can return them.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Returning GlideRequests rather than a plain RequestManager lets GlideApp.with(…) hand
        // back the typed requests without a cast.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
