/*
 * Binds the test drawing fragment layout by inflating it, or by receiving its root, and exposing
 * the action button, the drawing board container and the image as final fields. Both inflate
 * overloads end in bind, which performs the ID lookups and throws if any required view is absent.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardFrameLayout;

public final class DsoFragmentTestDrawingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final DrawingBoardFrameLayout drawingBoardLayout;

  @NonNull
  public final ImageView img;

  private DsoFragmentTestDrawingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAction, @NonNull DrawingBoardFrameLayout drawingBoardLayout,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.drawingBoardLayout = drawingBoardLayout;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoFragmentTestDrawingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoFragmentTestDrawingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView leaves attaching to the caller's flag;
    // attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.dso_fragment_test_drawing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoFragmentTestDrawingBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and stop at the first absent view, whose field name goes into the
    // exception. For example, a layout that has btn_action and drawing_board_layout but no img
    // yields "Missing required view with ID: img".
    missingId: {
      Button btnAction = rootView.findViewById(R.id.btn_action);
      if (btnAction == null) {
        missingId = "btnAction";
        break missingId;
      }

      // The generic findViewById result is assigned to DrawingBoardFrameLayout, so a view with
      // this ID of another class throws ClassCastException at this point.
      DrawingBoardFrameLayout drawingBoardLayout = rootView.findViewById(R.id.drawing_board_layout);
      if (drawingBoardLayout == null) {
        missingId = "drawingBoardLayout";
        break missingId;
      }

      ImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
        missingId = "img";
        break missingId;
      }

      // The root passed in must be a ConstraintLayout for this cast to succeed.
      return new DsoFragmentTestDrawingBinding((ConstraintLayout) rootView, btnAction,
          drawingBoardLayout, img);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
