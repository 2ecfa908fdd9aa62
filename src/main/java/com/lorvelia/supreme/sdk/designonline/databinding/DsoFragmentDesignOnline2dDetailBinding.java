/*
 * Binds the dso_fragment_design_online_2d_detail layout, whose root is cast to ConstraintLayout
 * and which holds one PhotoView reached through ivContent. inflate builds the layout and passes
 * its root to bind, which finds ivContent by id or throws a NullPointerException naming it.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.photoview.PhotoView;

public final class DsoFragmentDesignOnline2dDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView ivContent;

  private DsoFragmentDesignOnline2dDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView ivContent) {
    this.rootView = rootView;
    this.ivContent = ivContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoFragmentDesignOnline2dDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoFragmentDesignOnline2dDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind; attaching is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dso_fragment_design_online_2d_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoFragmentDesignOnline2dDetailBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // With a single lookup, a break can only carry "ivContent", giving "Missing required view with
    // ID: ivContent".
    missingId: {
      id = R.id.iv_content;
      missingId = "ivContent";
      PhotoView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DsoFragmentDesignOnline2dDetailBinding((ConstraintLayout) rootView, ivContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
