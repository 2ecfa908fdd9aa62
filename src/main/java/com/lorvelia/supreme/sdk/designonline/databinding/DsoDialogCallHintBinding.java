/*
 * Wraps the dso_dialog_call_hint layout in a typed holder. The inflate overloads build the view
 * tree from that layout and hand its root to bind. bind looks up five child views by id and then
 * either returns a binding that keeps them in public final fields, or throws an exception naming
 * the first one it could not find. Callers reach the top view through getRoot and the children
 * through the fields, with no further lookups after bind.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirovo.tmui.widget.round.TMUIRoundConstraintLayout;
import com.mirovo.tmui.widget.round.TMUIRoundSimpleButton;
import com.mirovo.tmui.widget.textview.TMUIPingFangTextView;
import com.lorvelia.supreme.sdk.designonline.R;

public final class DsoDialogCallHintBinding implements ViewBinding {
  @NonNull
  private final TMUIRoundConstraintLayout rootView;

  @NonNull
  public final TMUIRoundSimpleButton btnCancelDialogCallHint;

  @NonNull
  public final TMUIRoundSimpleButton btnConfirmDialogCallHint;

  @NonNull
  public final ImageView ivCloseDialogCallHint;

  @NonNull
  public final TMUIPingFangTextView tvSubTitleDialogCallHint;

  @NonNull
  public final TMUIPingFangTextView tvTitleDialogCallHint;

  /**
   * Private, so instances come only from bind, which calls it after every reference has been
   * checked for null.
   */
  private DsoDialogCallHintBinding(@NonNull TMUIRoundConstraintLayout rootView,
      @NonNull TMUIRoundSimpleButton btnCancelDialogCallHint,
      @NonNull TMUIRoundSimpleButton btnConfirmDialogCallHint,
      @NonNull ImageView ivCloseDialogCallHint,
      @NonNull TMUIPingFangTextView tvSubTitleDialogCallHint,
      @NonNull TMUIPingFangTextView tvTitleDialogCallHint) {
    this.rootView = rootView;
    this.btnCancelDialogCallHint = btnCancelDialogCallHint;
    this.btnConfirmDialogCallHint = btnConfirmDialogCallHint;
    this.ivCloseDialogCallHint = ivCloseDialogCallHint;
    this.tvSubTitleDialogCallHint = tvSubTitleDialogCallHint;
    this.tvTitleDialogCallHint = tvTitleDialogCallHint;
  }

  @Override
  @NonNull
  public TMUIRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoDialogCallHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflater has no parent to build the root's
    // layout params from and the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoDialogCallHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the inflater returns the
    // layout's own root rather than the parent, which is what bind needs; a non-null parent here
    // only supplies the root's layout params.
    View root = inflater.inflate(R.layout.dso_dialog_call_hint, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoDialogCallHintBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step sets missingId before its lookup, so a break out of this labeled block leaves the
    // name of the view that was just not found for the throw below to read.
    missingId: {
      id = R.id.btn_cancel_dialog_call_hint;
      missingId = "btnCancelDialogCallHint";
      TMUIRoundSimpleButton btnCancelDialogCallHint = rootView.findViewById(id);
      if (btnCancelDialogCallHint == null) {
        break missingId;
      }

      id = R.id.btn_confirm_dialog_call_hint;
      missingId = "btnConfirmDialogCallHint";
      TMUIRoundSimpleButton btnConfirmDialogCallHint = rootView.findViewById(id);
      if (btnConfirmDialogCallHint == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog_call_hint;
      missingId = "ivCloseDialogCallHint";
      ImageView ivCloseDialogCallHint = rootView.findViewById(id);
      if (ivCloseDialogCallHint == null) {
        break missingId;
      }

      id = R.id.tv_sub_title_dialog_call_hint;
      missingId = "tvSubTitleDialogCallHint";
      TMUIPingFangTextView tvSubTitleDialogCallHint = rootView.findViewById(id);
      if (tvSubTitleDialogCallHint == null) {
        break missingId;
      }

      id = R.id.tv_title_dialog_call_hint;
      missingId = "tvTitleDialogCallHint";
      TMUIPingFangTextView tvTitleDialogCallHint = rootView.findViewById(id);
      if (tvTitleDialogCallHint == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires rootView itself to be a
      // TMUIRoundConstraintLayout, otherwise it throws ClassCastException.
      return new DsoDialogCallHintBinding((TMUIRoundConstraintLayout) rootView,
          btnCancelDialogCallHint, btnConfirmDialogCallHint, ivCloseDialogCallHint,
          tvSubTitleDialogCallHint, tvTitleDialogCallHint);
    }
    // For example, if the iv_close_dialog_call_hint id is absent the message reads "Missing
    // required view with ID: ivCloseDialogCallHint"; when several are absent, only the earliest in
    // the lookup order above is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
