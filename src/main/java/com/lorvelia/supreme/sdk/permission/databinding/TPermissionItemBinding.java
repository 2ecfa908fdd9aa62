/*
 * Holds typed references to the root ConstraintLayout and to the description text, icon and title
 * text of the permission item layout. Both inflate methods inflate that layout and hand the root
 * to bind, which looks up each child by ID and fails fast if one is absent.
 */
package com.lorvelia.supreme.sdk.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvelia.supreme.sdk.permission.R;

public final class TPermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionDescription;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final TextView permissionText;

  private TPermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionDescription, @NonNull ImageView permissionIcon,
      @NonNull TextView permissionText) {
    this.rootView = rootView;
    this.permissionDescription = permissionDescription;
    this.permissionIcon = permissionIcon;
    this.permissionText = permissionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout params; the view is then
    // added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.t_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TPermissionItemBinding bind(@NonNull View rootView) {
    // Children are checked in order (description, icon, text), so only the first missing one is
    // named in the NullPointerException.
    TextView permissionDescription = rootView.findViewById(R.id.permissionDescription);
    if (permissionDescription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("permissionDescription"));
    }
    ImageView permissionIcon = rootView.findViewById(R.id.permissionIcon);
    if (permissionIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("permissionIcon"));
    }
    TextView permissionText = rootView.findViewById(R.id.permissionText);
    if (permissionText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("permissionText"));
    }

    // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
    return new TPermissionItemBinding((ConstraintLayout) rootView, permissionDescription,
        permissionIcon, permissionText);
  }
}
