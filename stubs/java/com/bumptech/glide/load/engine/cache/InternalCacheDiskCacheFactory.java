// Stand-in for Glide's InternalCacheDiskCacheFactory: a size-bounded disk cache in a folder of the app's cache directory,
// kept by DiskLruCache (the real glide disklrucache jar), one file per key named by SafeKeyGenerator.
package com.bumptech.glide.load.engine.cache;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;

import java.io.File;
import java.io.IOException;

public class InternalCacheDiskCacheFactory implements DiskCache.Factory {
    private final File directory;
    private final long size;

    public InternalCacheDiskCacheFactory(Context context, String diskCacheName, long diskCacheSize) {
        this.directory = new File(context.getCacheDir(), diskCacheName);
        this.size = diskCacheSize;
    }

    @Override
    public DiskCache build() {
        // Always returns a cache, which opens on first use; Glide builds one only when the folder
        // exists or can be made, and returns null otherwise.
        return new LruDiskCache(directory, size);
    }

    private static final class LruDiskCache implements DiskCache {
        private final File directory;
        private final long maxSize;
        private final SafeKeyGenerator keys = new SafeKeyGenerator();
        private DiskLruCache cache;

        LruDiskCache(File directory, long maxSize) {
            this.directory = directory;
            this.maxSize = maxSize;
        }

        /** Opens the cache, again when its files were deleted from outside. */
        private DiskLruCache cache() throws IOException {
            if (cache == null || !new File(directory, "journal").exists()) {
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (IOException ignored) {
                        // the files are gone already
                    }
                }
                cache = DiskLruCache.open(directory, 1, 1, maxSize);
            }
            return cache;
        }

        @Override
        public synchronized File get(Key key) {
            try {
                DiskLruCache.Value value = cache().get(keys.getSafeKey(key));
                File file = value == null ? null : value.getFile(0);
                return file != null && file.exists() ? file : null;
            } catch (IOException e) {
                Log.w("Glide", "disk cache read failed", e);
                return null;
            }
        }

        @Override
        public synchronized File put(Key key, Writer writer) {
            String safeKey = keys.getSafeKey(key);
            try {
                // An entry that already exists is written again; Glide's cache wrapper returns at
                // once when the key is already cached.
                DiskLruCache.Editor editor = cache().edit(safeKey);
                if (editor == null) {
                    return get(key);
                }
                try {
                    if (writer.write(editor.getFile(0))) {
                        editor.commit();
                    }
                } finally {
                    editor.abortUnlessCommitted();
                }
            } catch (IOException e) {
                Log.w("Glide", "disk cache write failed", e);
            }
            return get(key);
        }
    }
}
