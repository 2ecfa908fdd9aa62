// Stand-in for Glide's Key (Glide ships as an AAR that Maven can't use): a cache key writes its identity into a digest.
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);
}
