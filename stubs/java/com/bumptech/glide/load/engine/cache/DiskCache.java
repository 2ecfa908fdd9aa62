// Stand-in for Glide's DiskCache: files by key, written through a Writer.
package com.bumptech.glide.load.engine.cache;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * put returns the cached file here; Glide's put returns nothing.
 */
public interface DiskCache {
    /** The cached file, or null. */
    @Nullable
    File get(Key key);

    /** Stores what the writer writes to the given file; returns the cached file or null. */
    @Nullable
    File put(Key key, Writer writer);

    interface Writer {
        boolean write(File file);
    }

    interface Factory {
        @Nullable
        DiskCache build();
    }
}
