/*
 * Binds the dso_fragment_design_online_2d layout to a holder with twenty-nine public final view
 * fields plus the private root. inflate builds the layout, optionally adds it to a parent, and
 * passes the layout's root to bind. bind resolves each child by id in declaration order, stops at
 * the first absent one, and throws a NullPointerException that names it. When every lookup
 * succeeds, the root is cast to ConstraintLayout and all references go through the private
 * constructor into the fields, which never change afterwards. Code using the binding reads these
 * fields directly instead of calling findViewById again.
 */
package com.lorvelia.supreme.sdk.designonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.obtenor.tmui.common.view.TMUIMaxHeightExpandTextView;
import com.mirovo.tmui.widget.round.TMUIRoundConstraintLayout;
import com.mirovo.tmui.widget.round.TMUIRoundSimpleButton;
import com.mirovo.tmui.widget.textview.TMUIPingFangTextView;
import com.lorvelia.supreme.sdk.designonline.R;
import com.lorvelia.supreme.sdk.designonline.THintCoverLayout;
import com.lorvelia.supreme.sdk.designonline.TNoScrollViewPager;
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardFrameLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DsoFragmentDesignOnline2dBinding implements ViewBinding {
  /**
   * Private and read through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is assigned once from bind and is final, so it keeps pointing at the view
   * found at bind time even if that view is later removed from the tree.
   */
  @NonNull
  public final TMUIRoundSimpleButton btnAudioCall;

  @NonNull
  public final TMUIRoundSimpleButton btnCommunicateOffline;

  @NonNull
  public final TMUIRoundSimpleButton btnCommunicateOnline;

  @NonNull
  public final TMUIRoundSimpleButton btnHangUp;

  /**
   * btnProposal1 and btnProposal2 share a type and differ only by id (btn_proposal_1 and
   * btn_proposal_2); swapping those ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final TMUIRoundSimpleButton btnProposal1;

  @NonNull
  public final TMUIRoundSimpleButton btnProposal2;

  @NonNull
  public final TMUIRoundConstraintLayout clAvatarFragmentDesignOnline2d;

  @NonNull
  public final TMUIRoundConstraintLayout clBgConnecting;

  @NonNull
  public final THintCoverLayout clCover;

  @NonNull
  public final TMUIRoundConstraintLayout clInfoCardFragmentDesignOnline2d;

  /**
   * A ConstraintLayout held apart from the root; it comes from the content_2d_detail id lookup,
   * not from the root cast.
   */
  @NonNull
  public final ConstraintLayout content2dDetail;

  @NonNull
  public final DrawingBoardFrameLayout flDrawBoard;

  @NonNull
  public final FrameLayout flFakeProposal;

  /**
   * The four Group fields are ConstraintLayout helpers: setting a Group's visibility applies it to
   * the views that Group references in the layout, so toggling one can change several views at
   * once.
   */
  @NonNull
  public final Group groupCallHideInner;

  @NonNull
  public final Group groupCallHideOuter;

  @NonNull
  public final Group groupCallShowInner;

  @NonNull
  public final Group groupCallShowOuter;

  @NonNull
  public final ImageView ivAvatarFragmentDesignOnline2d;

  /**
   * Declared as TMUIRoundConstraintLayout; whatever view carries iv_icon_connected in the layout
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TMUIRoundConstraintLayout ivIconConnected;

  @NonNull
  public final LinearLayout llTabIntercepter;

  @NonNull
  public final MagicIndicator tabInfoCardFragmentDesignOnline2d;

  @NonNull
  public final TMUIPingFangTextView tvCompanyFragmentDesignOnline2d;

  @NonNull
  public final TMUIMaxHeightExpandTextView tvDescriptionFragmentDesignOnline2d;

  @NonNull
  public final TMUIPingFangTextView tvDesignerFragmentDesignOnline2d;

  @NonNull
  public final TMUIPingFangTextView tvHintAudioCall;

  @NonNull
  public final TMUIPingFangTextView tvIconConnecting;

  @NonNull
  public final TMUIPingFangTextView tvMute;

  @NonNull
  public final TMUIPingFangTextView tvSpeaker;

  @NonNull
  public final TNoScrollViewPager vpFragmentDesignOnline2d;

  private DsoFragmentDesignOnline2dBinding(@NonNull ConstraintLayout rootView,
      @NonNull TMUIRoundSimpleButton btnAudioCall,
      @NonNull TMUIRoundSimpleButton btnCommunicateOffline,
      @NonNull TMUIRoundSimpleButton btnCommunicateOnline, @NonNull TMUIRoundSimpleButton btnHangUp,
      @NonNull TMUIRoundSimpleButton btnProposal1, @NonNull TMUIRoundSimpleButton btnProposal2,
      @NonNull TMUIRoundConstraintLayout clAvatarFragmentDesignOnline2d,
      @NonNull TMUIRoundConstraintLayout clBgConnecting, @NonNull THintCoverLayout clCover,
      @NonNull TMUIRoundConstraintLayout clInfoCardFragmentDesignOnline2d,
      @NonNull ConstraintLayout content2dDetail, @NonNull DrawingBoardFrameLayout flDrawBoard,
      @NonNull FrameLayout flFakeProposal, @NonNull Group groupCallHideInner,
      @NonNull Group groupCallHideOuter, @NonNull Group groupCallShowInner,
      @NonNull Group groupCallShowOuter, @NonNull ImageView ivAvatarFragmentDesignOnline2d,
      @NonNull TMUIRoundConstraintLayout ivIconConnected, @NonNull LinearLayout llTabIntercepter,
      @NonNull MagicIndicator tabInfoCardFragmentDesignOnline2d,
      @NonNull TMUIPingFangTextView tvCompanyFragmentDesignOnline2d,
      @NonNull TMUIMaxHeightExpandTextView tvDescriptionFragmentDesignOnline2d,
      @NonNull TMUIPingFangTextView tvDesignerFragmentDesignOnline2d,
      @NonNull TMUIPingFangTextView tvHintAudioCall, @NonNull TMUIPingFangTextView tvIconConnecting,
      @NonNull TMUIPingFangTextView tvMute, @NonNull TMUIPingFangTextView tvSpeaker,
      @NonNull TNoScrollViewPager vpFragmentDesignOnline2d) {
    this.rootView = rootView;
    this.btnAudioCall = btnAudioCall;
    this.btnCommunicateOffline = btnCommunicateOffline;
    this.btnCommunicateOnline = btnCommunicateOnline;
    this.btnHangUp = btnHangUp;
    this.btnProposal1 = btnProposal1;
    this.btnProposal2 = btnProposal2;
    this.clAvatarFragmentDesignOnline2d = clAvatarFragmentDesignOnline2d;
    this.clBgConnecting = clBgConnecting;
    this.clCover = clCover;
    this.clInfoCardFragmentDesignOnline2d = clInfoCardFragmentDesignOnline2d;
    this.content2dDetail = content2dDetail;
    this.flDrawBoard = flDrawBoard;
    this.flFakeProposal = flFakeProposal;
    this.groupCallHideInner = groupCallHideInner;
    this.groupCallHideOuter = groupCallHideOuter;
    this.groupCallShowInner = groupCallShowInner;
    this.groupCallShowOuter = groupCallShowOuter;
    this.ivAvatarFragmentDesignOnline2d = ivAvatarFragmentDesignOnline2d;
    this.ivIconConnected = ivIconConnected;
    this.llTabIntercepter = llTabIntercepter;
    this.tabInfoCardFragmentDesignOnline2d = tabInfoCardFragmentDesignOnline2d;
    this.tvCompanyFragmentDesignOnline2d = tvCompanyFragmentDesignOnline2d;
    this.tvDescriptionFragmentDesignOnline2d = tvDescriptionFragmentDesignOnline2d;
    this.tvDesignerFragmentDesignOnline2d = tvDesignerFragmentDesignOnline2d;
    this.tvHintAudioCall = tvHintAudioCall;
    this.tvIconConnecting = tvIconConnecting;
    this.tvMute = tvMute;
    this.tvSpeaker = tvSpeaker;
    this.vpFragmentDesignOnline2d = vpFragmentDesignOnline2d;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without any lookup; after inflate(inflater, parent, true) this is
    // the child that was just added to parent, not parent itself.
    return rootView;
  }

  @NonNull
  public static DsoFragmentDesignOnline2dBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the inflater has no parent to build the root's
    // layout params from and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsoFragmentDesignOnline2dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent,
    // which is what bind requires; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dso_fragment_design_online_2d, parent, false);
    // parent must be non-null whenever attachToParent is true; with null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsoFragmentDesignOnline2dBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Labeled block: each break skips the return and lands on the throw, carrying in missingId the
    // field name of the lookup that just failed.
    missingId: {
      // Lookup order follows the field order; if both btnAudioCall and btnHangUp are absent, the
      // message names btnAudioCall because it is checked first.
      id = R.id.btn_audio_call;
      missingId = "btnAudioCall";
      // findViewById's result is cast to the declared type, so a view of another class under this
      // id raises ClassCastException here rather than the NullPointerException below.
      TMUIRoundSimpleButton btnAudioCall = rootView.findViewById(id);
      if (btnAudioCall == null) {
        break missingId;
      }

      id = R.id.btn_communicate_offline;
      missingId = "btnCommunicateOffline";
      TMUIRoundSimpleButton btnCommunicateOffline = rootView.findViewById(id);
      if (btnCommunicateOffline == null) {
        break missingId;
      }

      id = R.id.btn_communicate_online;
      missingId = "btnCommunicateOnline";
      TMUIRoundSimpleButton btnCommunicateOnline = rootView.findViewById(id);
      if (btnCommunicateOnline == null) {
        break missingId;
      }

      id = R.id.btn_hang_up;
      missingId = "btnHangUp";
      TMUIRoundSimpleButton btnHangUp = rootView.findViewById(id);
      if (btnHangUp == null) {
        break missingId;
      }

      id = R.id.btn_proposal_1;
      missingId = "btnProposal1";
      TMUIRoundSimpleButton btnProposal1 = rootView.findViewById(id);
      if (btnProposal1 == null) {
        break missingId;
      }

      id = R.id.btn_proposal_2;
      missingId = "btnProposal2";
      TMUIRoundSimpleButton btnProposal2 = rootView.findViewById(id);
      if (btnProposal2 == null) {
        break missingId;
      }

      id = R.id.cl_avatar_fragment_design_online_2d;
      missingId = "clAvatarFragmentDesignOnline2d";
      TMUIRoundConstraintLayout clAvatarFragmentDesignOnline2d = rootView.findViewById(id);
      if (clAvatarFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.cl_bg_connecting;
      missingId = "clBgConnecting";
      TMUIRoundConstraintLayout clBgConnecting = rootView.findViewById(id);
      if (clBgConnecting == null) {
        break missingId;
      }

      // clCover is looked up as THintCoverLayout; the same type rule applies to every custom class
      // resolved in this method.
      id = R.id.cl_cover;
      missingId = "clCover";
      THintCoverLayout clCover = rootView.findViewById(id);
      if (clCover == null) {
        break missingId;
      }

      id = R.id.cl_info_card_fragment_design_online_2d;
      missingId = "clInfoCardFragmentDesignOnline2d";
      TMUIRoundConstraintLayout clInfoCardFragmentDesignOnline2d = rootView.findViewById(id);
      if (clInfoCardFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.content_2d_detail;
      missingId = "content2dDetail";
      ConstraintLayout content2dDetail = rootView.findViewById(id);
      if (content2dDetail == null) {
        break missingId;
      }

      id = R.id.fl_draw_board;
      missingId = "flDrawBoard";
      DrawingBoardFrameLayout flDrawBoard = rootView.findViewById(id);
      if (flDrawBoard == null) {
        break missingId;
      }

      id = R.id.fl_fake_proposal;
      missingId = "flFakeProposal";
      FrameLayout flFakeProposal = rootView.findViewById(id);
      if (flFakeProposal == null) {
        break missingId;
      }

      // A Group is a View, so findViewById returns it like any other child and the same null check
      // applies.
      id = R.id.group_call_hide_inner;
      missingId = "groupCallHideInner";
      Group groupCallHideInner = rootView.findViewById(id);
      if (groupCallHideInner == null) {
        break missingId;
      }

      id = R.id.group_call_hide_outer;
      missingId = "groupCallHideOuter";
      Group groupCallHideOuter = rootView.findViewById(id);
      if (groupCallHideOuter == null) {
        break missingId;
      }

      id = R.id.group_call_show_inner;
      missingId = "groupCallShowInner";
      Group groupCallShowInner = rootView.findViewById(id);
      if (groupCallShowInner == null) {
        break missingId;
      }

      id = R.id.group_call_show_outer;
      missingId = "groupCallShowOuter";
      Group groupCallShowOuter = rootView.findViewById(id);
      if (groupCallShowOuter == null) {
        break missingId;
      }

      id = R.id.iv_avatar_fragment_design_online_2d;
      missingId = "ivAvatarFragmentDesignOnline2d";
      ImageView ivAvatarFragmentDesignOnline2d = rootView.findViewById(id);
      if (ivAvatarFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.iv_icon_connected;
      missingId = "ivIconConnected";
      TMUIRoundConstraintLayout ivIconConnected = rootView.findViewById(id);
      if (ivIconConnected == null) {
        break missingId;
      }

      id = R.id.ll_tab_intercepter;
      missingId = "llTabIntercepter";
      LinearLayout llTabIntercepter = rootView.findViewById(id);
      if (llTabIntercepter == null) {
        break missingId;
      }

      id = R.id.tab_info_card_fragment_design_online_2d;
      missingId = "tabInfoCardFragmentDesignOnline2d";
      MagicIndicator tabInfoCardFragmentDesignOnline2d = rootView.findViewById(id);
      if (tabInfoCardFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.tv_company_fragment_design_online_2d;
      missingId = "tvCompanyFragmentDesignOnline2d";
      TMUIPingFangTextView tvCompanyFragmentDesignOnline2d = rootView.findViewById(id);
      if (tvCompanyFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.tv_description_fragment_design_online_2d;
      missingId = "tvDescriptionFragmentDesignOnline2d";
      TMUIMaxHeightExpandTextView tvDescriptionFragmentDesignOnline2d = rootView.findViewById(id);
      if (tvDescriptionFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.tv_designer_fragment_design_online_2d;
      missingId = "tvDesignerFragmentDesignOnline2d";
      TMUIPingFangTextView tvDesignerFragmentDesignOnline2d = rootView.findViewById(id);
      if (tvDesignerFragmentDesignOnline2d == null) {
        break missingId;
      }

      id = R.id.tv_hint_audio_call;
      missingId = "tvHintAudioCall";
      TMUIPingFangTextView tvHintAudioCall = rootView.findViewById(id);
      if (tvHintAudioCall == null) {
        break missingId;
      }

      id = R.id.tv_icon_connecting;
      missingId = "tvIconConnecting";
      TMUIPingFangTextView tvIconConnecting = rootView.findViewById(id);
      if (tvIconConnecting == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      missingId = "tvMute";
      TMUIPingFangTextView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      missingId = "tvSpeaker";
      TMUIPingFangTextView tvSpeaker = rootView.findViewById(id);
      if (tvSpeaker == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all twenty-nine references are non-null.
      id = R.id.vp_fragment_design_online_2d;
      missingId = "vpFragmentDesignOnline2d";
      TNoScrollViewPager vpFragmentDesignOnline2d = rootView.findViewById(id);
      if (vpFragmentDesignOnline2d == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a ConstraintLayout.
      // Arguments must stay in the constructor's parameter order, because many share a type and a
      // swap would still compile while binding the wrong view to a field.
      return new DsoFragmentDesignOnline2dBinding((ConstraintLayout) rootView, btnAudioCall,
          btnCommunicateOffline, btnCommunicateOnline, btnHangUp, btnProposal1, btnProposal2,
          clAvatarFragmentDesignOnline2d, clBgConnecting, clCover, clInfoCardFragmentDesignOnline2d,
          content2dDetail, flDrawBoard, flFakeProposal, groupCallHideInner, groupCallHideOuter,
          groupCallShowInner, groupCallShowOuter, ivAvatarFragmentDesignOnline2d, ivIconConnected,
          llTabIntercepter, tabInfoCardFragmentDesignOnline2d, tvCompanyFragmentDesignOnline2d,
          tvDescriptionFragmentDesignOnline2d, tvDesignerFragmentDesignOnline2d, tvHintAudioCall,
          tvIconConnecting, tvMute, tvSpeaker, vpFragmentDesignOnline2d);
    }
    // Example: if the layout lacks the tv_mute id, bind throws "Missing required view with ID:
    // tvMute".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
