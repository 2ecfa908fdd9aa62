/*
 * Binds the 3D online fragment layout by inflating it, or by taking an existing root, and exposing
 * its frame container and web view as fields beside the ConstraintLayout root. The inflate
 * overloads create the views and then delegate to bind, which does every lookup.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.designonline.R;

public final class DsoFragmentOnline3dBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final WebView idWeb;

  private DsoFragmentOnline3dBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRoot, @NonNull WebView idWeb) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.idWeb = idWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoFragmentOnline3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoFragmentOnline3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so both modes share one path; passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dso_fragment_online_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoFragmentOnline3dBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup leaves the labelled block with the field name of the first missing view, so a
    // layout lacking fl_root reports "flRoot" and never checks id_web.
    missingId: {
      FrameLayout flRoot = rootView.findViewById(R.id.fl_root);
      if (flRoot == null) {
        missingId = "flRoot";
        break missingId;
      }

      WebView idWeb = rootView.findViewById(R.id.id_web);
      if (idWeb == null) {
        missingId = "idWeb";
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new DsoFragmentOnline3dBinding((ConstraintLayout) rootView, flRoot, idWeb);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
