/*
 * Holds typed references into the dso_fake_page layout. inflate builds that layout and passes its
 * root to bind, which finds four children by id in a fixed order and returns a binding, or throws
 * a NullPointerException naming the first absent child. The root is cast to ConstraintLayout and
 * returned by getRoot.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirovo.tmui.widget.round.TMUIRoundSimpleButton;
import com.mirovo.tmui.widget.textview.TMUIPingFangTextView;
import com.lorvelia.supreme.sdk.designonline.R;

public final class DsoFakePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TMUIRoundSimpleButton btnReserveDesign;

  /**
   * Same declared type as the root but resolved separately, through the cl_lock_container id
   * lookup rather than the root cast.
   */
  @NonNull
  public final ConstraintLayout clLockContainer;

  @NonNull
  public final TMUIPingFangTextView tvDescriptionFree;

  @NonNull
  public final TMUIPingFangTextView tvDescriptionReserveDesign;

  private DsoFakePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TMUIRoundSimpleButton btnReserveDesign, @NonNull ConstraintLayout clLockContainer,
      @NonNull TMUIPingFangTextView tvDescriptionFree,
      @NonNull TMUIPingFangTextView tvDescriptionReserveDesign) {
    this.rootView = rootView;
    this.btnReserveDesign = btnReserveDesign;
    this.clLockContainer = clLockContainer;
    this.tvDescriptionFree = tvDescriptionFree;
    this.tvDescriptionReserveDesign = tvDescriptionReserveDesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoFakePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoFakePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's root, which bind
    // needs; the parent, if given, only supplies layout params, and attaching happens on the next
    // lines.
    View root = inflater.inflate(R.layout.dso_fake_page, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoFakePageBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in field order, and missingId is overwritten before each one, so a break carries
    // the name of the first missing view to the throw below.
    missingId: {
      id = R.id.btn_reserve_design;
      missingId = "btnReserveDesign";
      TMUIRoundSimpleButton btnReserveDesign = rootView.findViewById(id);
      if (btnReserveDesign == null) {
        break missingId;
      }

      id = R.id.cl_lock_container;
      missingId = "clLockContainer";
      ConstraintLayout clLockContainer = rootView.findViewById(id);
      if (clLockContainer == null) {
        break missingId;
      }

      id = R.id.tv_description_free;
      missingId = "tvDescriptionFree";
      TMUIPingFangTextView tvDescriptionFree = rootView.findViewById(id);
      if (tvDescriptionFree == null) {
        break missingId;
      }

      id = R.id.tv_description_reserve_design;
      missingId = "tvDescriptionReserveDesign";
      TMUIPingFangTextView tvDescriptionReserveDesign = rootView.findViewById(id);
      if (tvDescriptionReserveDesign == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a ConstraintLayout; it
      // runs only after all four children are found.
      return new DsoFakePageBinding((ConstraintLayout) rootView, btnReserveDesign,
          clLockContainer, tvDescriptionFree, tvDescriptionReserveDesign);
    }
    // Example: without the tv_description_free id, the message is "Missing required view with ID:
    // tvDescriptionFree".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
