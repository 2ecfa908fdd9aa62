/*
 * View binding for dos_drawing_board_layout, rooted in a FrameLayout. It exposes the
 * DrawingBoardView, the action row, and the image and text views of the clear and drawing entries.
 * inflate creates the tree and passes it to bind, which resolves eight ids in a fixed order and
 * throws on the first one that is absent. A binding is therefore built only when every view is
 * present.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.mirovo.tmui.widget.textview.TMUIPingFangRegularTextView;
import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardView;

/**
 * A view binding for use inside delegate methods or Fragment.onCreateView with
 * the layout dos_drawing_board_layout.xml.  Provides direct references to all
 * Views in the layout.
 */
public final class DosDrawingBoardLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The drawing_board id must resolve to a DrawingBoardView. Otherwise the assignment from
   * findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final DrawingBoardView drawingBoard;

  @NonNull
  public final AppCompatImageView imgClear;

  @NonNull
  public final AppCompatImageView imgDrawing;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llDrawing;

  /**
   * Both text fields use the TMUIPingFangRegularTextView type, and the same cast rule applies to
   * their ids.
   */
  @NonNull
  public final TMUIPingFangRegularTextView txtClear;

  @NonNull
  public final TMUIPingFangRegularTextView txtDrawing;

  private DosDrawingBoardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DrawingBoardView drawingBoard, @NonNull AppCompatImageView imgClear,
      @NonNull AppCompatImageView imgDrawing, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llClear, @NonNull LinearLayout llDrawing,
      @NonNull TMUIPingFangRegularTextView txtClear,
      @NonNull TMUIPingFangRegularTextView txtDrawing) {
    this.rootView = rootView;
    this.drawingBoard = drawingBoard;
    this.imgClear = imgClear;
    this.imgDrawing = imgDrawing;
    this.llAction = llAction;
    this.llClear = llClear;
    this.llDrawing = llDrawing;
    this.txtClear = txtClear;
    this.txtDrawing = txtDrawing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DosDrawingBoardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DosDrawingBoardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; the optional add to
    // parent follows.
    View root = inflater.inflate(R.layout.dos_drawing_board_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DosDrawingBoardLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the lookup in progress, for use in the exception message.
    String missingId;
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent, the first one in this order
      // is reported.
      missingId = "drawingBoard";
      DrawingBoardView drawingBoard = rootView.findViewById(R.id.drawing_board);
      if (drawingBoard == null) {
        break missingId;
      }

      missingId = "imgClear";
      AppCompatImageView imgClear = rootView.findViewById(R.id.img_clear);
      // Example: if img_clear and txt_drawing are both missing, this break ends the block and the
      // message names imgClear, never txtDrawing.
      if (imgClear == null) {
        break missingId;
      }

      missingId = "imgDrawing";
      AppCompatImageView imgDrawing = rootView.findViewById(R.id.img_drawing);
      if (imgDrawing == null) {
        break missingId;
      }

      missingId = "llAction";
      LinearLayout llAction = rootView.findViewById(R.id.ll_action);
      if (llAction == null) {
        break missingId;
      }

      missingId = "llClear";
      LinearLayout llClear = rootView.findViewById(R.id.ll_clear);
      if (llClear == null) {
        break missingId;
      }

      missingId = "llDrawing";
      // The two entries are checked as container, then image, then text across clear and drawing,
      // following field order rather than layout order.
      LinearLayout llDrawing = rootView.findViewById(R.id.ll_drawing);
      if (llDrawing == null) {
        break missingId;
      }

      missingId = "txtClear";
      TMUIPingFangRegularTextView txtClear = rootView.findViewById(R.id.txt_clear);
      if (txtClear == null) {
        break missingId;
      }

      missingId = "txtDrawing";
      TMUIPingFangRegularTextView txtDrawing = rootView.findViewById(R.id.txt_drawing);
      if (txtDrawing == null) {
        break missingId;
      }

      // All eight checks have passed; the views go to the private constructor in field order.
      return new DosDrawingBoardLayoutBinding((FrameLayout) rootView, drawingBoard, imgClear,
          imgDrawing, llAction, llClear, llDrawing, txtClear, txtDrawing);
    }
    // For example, "Missing required view with ID: llAction" when ll_action is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
