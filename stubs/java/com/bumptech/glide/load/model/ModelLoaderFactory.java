// Stand-in for Glide's ModelLoaderFactory: what Registry.replace registers for a model class.
package com.bumptech.glide.load.model;

import androidx.annotation.NonNull;

/**
 * Glide's build takes a MultiModelLoaderFactory, and Glide's factory also has teardown.
 */
public interface ModelLoaderFactory<Model, Data> {
    @NonNull
    ModelLoader<Model, Data> build();
}
