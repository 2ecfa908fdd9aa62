// Stand-in for Glide's ImageViewTarget: shows placeholders and error drawables in an ImageView and hands the
// resource to setResource; loads for it are sized to the view when it has been laid out.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> implements Target<Z>, Transition.ViewAdapter {
    protected final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @NonNull
    @Override
    public ImageView getView() {
        return view;
    }

    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Glide calls setResource(null) first; not here.
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(@Nullable Z resource);

    /** The size a load for this view asks for: the laid-out size, else a fixed layout size, else SIZE_ORIGINAL. */
    public int[] getSize() {
        // Glide waits for layout, then calls back; this answers at once.
        return new int[]{side(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width),
                side(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height)};
    }

    private static int side(int laidOut, int param) {
        return laidOut > 0 ? laidOut : param > 0 ? param : SIZE_ORIGINAL;
    }
}
