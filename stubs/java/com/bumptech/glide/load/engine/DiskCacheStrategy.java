// Stand-in for Glide's DiskCacheStrategy: whether fetched remote data and/or the decoded, transformed result go to the disk cache.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy(true, true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false, false);
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy(true, false);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy(false, true);
    /**
     * Same as DATA; Glide also caches transformed local results.
     */
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy(true, false);

    private final boolean data;
    private final boolean resource;

    private DiskCacheStrategy(boolean data, boolean resource) {
        this.data = data;
        this.resource = resource;
    }

    /** Remote data is kept as fetched. */
    public boolean isDataCacheable() {
        return data;
    }

    /** The transformed result is kept, encoded. */
    public boolean isResourceCacheable() {
        return resource;
    }
}
