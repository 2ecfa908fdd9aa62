// Stand-in for Glide's Transition: replaces what a view shows by the new resource in its own way (a cross-fade);
// false lets the target set the resource itself.
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {
    boolean transition(R current, ViewAdapter adapter);

    interface ViewAdapter {
        View getView();

        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }
}
