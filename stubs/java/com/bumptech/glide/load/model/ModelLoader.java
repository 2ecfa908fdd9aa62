// Stand-in for Glide's ModelLoader: opens the data of a model (here: a stream for a GlideUrl).
package com.bumptech.glide.load.model;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Glide's ModelLoader has buildLoadData and handles in place of open.
 */
public interface ModelLoader<Model, Data> {
    @NonNull
    Data open(@NonNull Model model) throws IOException;
}
