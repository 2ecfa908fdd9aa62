/*
 * View binding for dos_main. It wraps a ConstraintLayout root that holds back, previous and next
 * controls and a TNoScrollViewPager, whose swiping stays off unless canScroll is set. inflate
 * builds the tree, and bind resolves the four ids in turn and throws naming the first one that is
 * absent.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirovo.tmui.alpha.TMUIAlphaTextView;
import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.TNoScrollViewPager;

/**
 * A view binding for use inside delegate methods or Fragment.onCreateView with
 * the layout dos_main.xml.  Provides direct references to all
 * Views in the layout.
 */
public final class DosMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The next and previous controls share the TMUIAlphaTextView type, so each id must resolve to
   * that class.
   */
  @NonNull
  public final TMUIAlphaTextView btnNext;

  @NonNull
  public final TMUIAlphaTextView btnPre;

  @NonNull
  public final ImageView ivBack;

  /**
   * setCurrentItem on this pager switches pages instantly, because its one-argument overload
   * forces no animation.
   */
  @NonNull
  public final TNoScrollViewPager viewPager;

  private DosMainBinding(@NonNull ConstraintLayout rootView, @NonNull TMUIAlphaTextView btnNext,
      @NonNull TMUIAlphaTextView btnPre, @NonNull ImageView ivBack,
      @NonNull TNoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPre = btnPre;
    this.ivBack = ivBack;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DosMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached; the caller adds binding.getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DosMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root, not the parent, comes back; adding it to the
    // parent afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dos_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DosMainBinding bind(@NonNull View rootView) {
    // Updated before each findViewById so it always names the view currently being checked.
    String missingId;
    missingId: {
      missingId = "btnNext";
      TMUIAlphaTextView btnNext = rootView.findViewById(R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      missingId = "btnPre";
      TMUIAlphaTextView btnPre = rootView.findViewById(R.id.btn_pre);
      // A missing btn_pre breaks here with missingId "btnPre", even when later ids are also
      // missing.
      if (btnPre == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "viewPager";
      // The id must map to a TNoScrollViewPager; a plain ViewPager there would fail the cast on
      // assignment.
      TNoScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when all four views were found; the root cast needs a ConstraintLayout.
      return new DosMainBinding((ConstraintLayout) rootView, btnNext, btnPre, ivBack, viewPager);
    }
    // The message carries the field name, e.g. "Missing required view with ID: viewPager" when
    // view_pager is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
