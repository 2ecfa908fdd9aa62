/*
 * Binds the top-view layout to typed fields: its ConstraintLayout root and the tv_content text
 * view. It has the same shape as the top-dialog binding but inflates a different layout resource,
 * so the two are not interchangeable.
 */
package com.lorvelia.supreme.sdk.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.permission.R;

public final class TPermissionTopViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  private TPermissionTopViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TPermissionTopViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TPermissionTopViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view is manual, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.t_permission_top_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TPermissionTopViewLayoutBinding bind(@NonNull View rootView) {
    // The lookup uses the tv_content ID, while the message names the field tvContent; a root that
    // is not a ConstraintLayout fails the cast below.
    TextView tvContent = rootView.findViewById(R.id.tv_content);
    if (tvContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvContent"));
    }

    return new TPermissionTopViewLayoutBinding((ConstraintLayout) rootView, tvContent);
  }
}
