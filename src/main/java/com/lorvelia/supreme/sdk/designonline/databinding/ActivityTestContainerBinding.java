/*
 * View binding for activity_test_container, whose only bound child is one frame layout. inflate
 * builds the tree, and bind checks that the frame exists before wrapping it with the
 * ConstraintLayout root.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.designonline.R;

/**
 * A view binding for use inside delegate methods or Fragment.onCreateView with
 * the layout activity_test_container.xml.  Provides direct references to all
 * Views in the layout.
 */
public final class ActivityTestContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayout;

  private ActivityTestContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayout) {
    this.rootView = rootView;
    this.framelayout = framelayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself. With attachToParent true, parent must not be
    // null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_test_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestContainerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "framelayout";
      FrameLayout framelayout = rootView.findViewById(R.id.framelayout);
      // A layout missing the framelayout id leaves the labeled block with missingId still
      // "framelayout".
      if (framelayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityTestContainerBinding((ConstraintLayout) rootView, framelayout);
    }
    // Reached only after a break, so the message names the absent view, e.g. "Missing required
    // view with ID: framelayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
