/*
 * View binding for dso_activity_desgin_online_container. It wraps a ConstraintLayout root with
 * next and previous round buttons, a back image, a controller Group and a TNoScrollViewPager.
 * inflate creates the view tree and passes it to bind, which resolves the five ids in a fixed
 * order and throws on the first absent one. The binding is built only when every view has been
 * found.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.mirovo.tmui.widget.round.TMUIRoundSimpleButton;
import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.TNoScrollViewPager;

/**
 * A view binding for use inside delegate methods or Fragment.onCreateView with
 * the layout dso_activity_desgin_online_container.xml.  Provides direct references to all
 * Views in the layout.
 */
public final class DsoActivityDesginOnlineContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Round buttons of the TMUIRoundSimpleButton type; btn_next shares its id name with dos_main,
   * but each binding searches only its own root.
   */
  @NonNull
  public final TMUIRoundSimpleButton btnNext;

  @NonNull
  public final TMUIRoundSimpleButton btnPrevious;

  /**
   * A ConstraintLayout Group applies visibility to all of its referenced views together, so
   * changing it shows or hides those controls as one.
   */
  @NonNull
  public final Group groupControllerContainerDesignOnline;

  @NonNull
  public final ImageView ivBackActivityDesignOnlineContainer;

  /**
   * Swiping stays off until canScroll is set to true, so page changes here go through code.
   */
  @NonNull
  public final TNoScrollViewPager viewPager;

  private DsoActivityDesginOnlineContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TMUIRoundSimpleButton btnNext, @NonNull TMUIRoundSimpleButton btnPrevious,
      @NonNull Group groupControllerContainerDesignOnline,
      @NonNull ImageView ivBackActivityDesignOnlineContainer,
      @NonNull TNoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.groupControllerContainerDesignOnline = groupControllerContainerDesignOnline;
    this.ivBackActivityDesignOnlineContainer = ivBackActivityDesignOnlineContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsoActivityDesginOnlineContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoActivityDesginOnlineContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value. When
    // attachToParent is true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dso_activity_desgin_online_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoActivityDesginOnlineContainerBinding bind(@NonNull View rootView) {
    // Holds the field name of the current lookup so the exception can report which view was
    // absent.
    String missingId;
    missingId: {
      // Check order follows field order; when several ids are missing, the earliest one here is
      // named.
      missingId = "btnNext";
      TMUIRoundSimpleButton btnNext = rootView.findViewById(R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      missingId = "btnPrevious";
      TMUIRoundSimpleButton btnPrevious = rootView.findViewById(R.id.btn_previous);
      if (btnPrevious == null) {
        break missingId;
      }

      missingId = "groupControllerContainerDesignOnline";
      // The id must resolve to a ConstraintLayout Group; any other view type fails the cast on
      // assignment.
      Group groupControllerContainerDesignOnline = rootView.findViewById(R.id.group_controller_container_design_online);
      if (groupControllerContainerDesignOnline == null) {
        break missingId;
      }

      missingId = "ivBackActivityDesignOnlineContainer";
      ImageView ivBackActivityDesignOnlineContainer = rootView.findViewById(R.id.iv_back_activity_design_online_container);
      if (ivBackActivityDesignOnlineContainer == null) {
        break missingId;
      }

      missingId = "viewPager";
      // view_pager is the same id name used in dos_main, and the lookup stays scoped to this root.
      TNoScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout for this
      // cast.
      return new DsoActivityDesginOnlineContainerBinding((ConstraintLayout) rootView, btnNext,
          btnPrevious, groupControllerContainerDesignOnline, ivBackActivityDesignOnlineContainer,
          viewPager);
    }
    // Reached only through a break. For example, a missing
    // iv_back_activity_design_online_container gives "Missing required view with ID:
    // ivBackActivityDesignOnlineContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
