/*
 * Holds the root LinearLayout and its two child views, found once by id, so the activity reaches
 * them without repeated lookups; inflate creates the views from the layout and bind wraps a root
 * that already exists.
 */
package com.lorvelia.face_authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.face_authentication.R;

/**
 * Binding of layout h5_activity: the close button above the web view.
 */
public final class H5ActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final WebView webview;

    private H5ActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull WebView webview) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the parent's layout params apply without the view being
        // added twice; adding happens below only when asked, and a true flag needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.h5_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static H5ActivityBinding bind(@NonNull View rootView) {
        // The cast needs the layout's root to be a LinearLayout, else a ClassCastException is
        // thrown.
        return new H5ActivityBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.imageView), rootView.findViewById(R.id.webview));
    }
}
