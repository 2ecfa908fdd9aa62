// Stand-in for Glide's Transformation: turns a decoded resource into another of the given size; its key joins the cache keys.
package com.bumptech.glide.load;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Transformation<T> extends Key {
    @NonNull
    T transform(@NonNull Context context, @NonNull T resource, int outWidth, int outHeight);
}
