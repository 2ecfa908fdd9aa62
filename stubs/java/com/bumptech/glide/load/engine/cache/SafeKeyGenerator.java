// Stand-in for Glide's SafeKeyGenerator: a key's digest as a file-name-safe hex string (SHA-256).
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests on every call, unlike Glide, which caches each key's result.
 */
public class SafeKeyGenerator {
    public String getSafeKey(Key key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(digest);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
