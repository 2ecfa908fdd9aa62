/*
 * View binding for activity_main. inflate creates the layout and hands it to bind, which looks up
 * the two buttons and the fragment frame by id and throws as soon as one is missing. The result
 * holds the root and those views as final fields for direct access.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.designonline.R;

/**
 * A view binding for use inside delegate methods or Fragment.onCreateView with
 * the layout activity_main.xml.  Provides direct references to all
 * Views in the layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the layout root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContainer;

  @NonNull
  public final Button btnD;

  @NonNull
  public final FrameLayout idFragment;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContainer,
      @NonNull Button btnD, @NonNull FrameLayout idFragment) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnD = btnD;
    this.idFragment = idFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than the parent.
    // Attaching is done by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it holding the name of the view that was not
    // found.
    String missingId;
    missingId: {
      missingId = "btnContainer";
      Button btnContainer = rootView.findViewById(R.id.btn_container);
      if (btnContainer == null) {
        // Jumps past the constructor to the throw. For example, a layout without btn_container
        // gives "Missing required view with ID: btnContainer".
        break missingId;
      }

      missingId = "btnD";
      Button btnD = rootView.findViewById(R.id.btn_d);
      if (btnD == null) {
        break missingId;
      }

      missingId = "idFragment";
      FrameLayout idFragment = rootView.findViewById(R.id.id_fragment);
      if (idFragment == null) {
        break missingId;
      }

      // Reached only when all three views exist. The cast throws ClassCastException if the root is
      // some other type.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnContainer, btnD, idFragment);
    }
    // Runs only after a break, because a successful pass returns inside the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
