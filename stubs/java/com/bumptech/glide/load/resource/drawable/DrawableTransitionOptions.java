// Stand-in for Glide's DrawableTransitionOptions: a drawable fades in over what the view showed.
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {
    private DrawableTransitionOptions(int crossFadeMillis) {
        super(crossFadeMillis);
    }

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions(300);
    }
}
