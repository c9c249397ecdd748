/*
 * Binds the fragment_promo_dialog layout: inflate creates the view tree, bind resolves six
 * required children by id, and the private constructor stores them in public final fields next to
 * the root. Callers read the buttons, text views and card through those fields and show getRoot.
 * When any child is absent, bind throws instead of returning, so a partially filled binding cannot
 * exist.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the fragment_promo_dialog layout.
 */
public final class FragmentPromoDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete FrameLayout
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button promoDialogConfirmBtn;

  @NonNull
  public final Button promoDialogDeclineBtn;

  @NonNull
  public final TextView promoDialogDescription;

  @NonNull
  public final TextView promoDialogDialogTitle;

  @NonNull
  public final TextView promoDialogEmoji;

  @NonNull
  public final MaterialCardView promoDialogMainHolder;

  /**
   * Reachable only from bind, which has checked every argument for null before calling.
   */
  private FragmentPromoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button promoDialogConfirmBtn, @NonNull Button promoDialogDeclineBtn,
      @NonNull TextView promoDialogDescription, @NonNull TextView promoDialogDialogTitle,
      @NonNull TextView promoDialogEmoji, @NonNull MaterialCardView promoDialogMainHolder) {
    this.rootView = rootView;
    this.promoDialogConfirmBtn = promoDialogConfirmBtn;
    this.promoDialogDeclineBtn = promoDialogDeclineBtn;
    this.promoDialogDescription = promoDialogDescription;
    this.promoDialogDialogTitle = promoDialogDialogTitle;
    this.promoDialogEmoji = promoDialogEmoji;
    this.promoDialogMainHolder = promoDialogMainHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the layout root rather than parent, and bind needs
    // that root. Attaching happens separately below, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_promo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the listed order, so when several ids are absent the exception names the
      // earliest. For example, if both buttons are missing, it reports promoDialogConfirmBtn.
      id = R.id.promoDialogConfirmBtn;
      Button promoDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.promoDialogDeclineBtn;
      Button promoDialogDeclineBtn = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogDeclineBtn == null) {
        break missingId;
      }

      id = R.id.promoDialogDescription;
      TextView promoDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogDescription == null) {
        break missingId;
      }

      id = R.id.promoDialogDialogTitle;
      TextView promoDialogDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogDialogTitle == null) {
        break missingId;
      }

      id = R.id.promoDialogEmoji;
      TextView promoDialogEmoji = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogEmoji == null) {
        break missingId;
      }

      id = R.id.promoDialogMainHolder;
      MaterialCardView promoDialogMainHolder = ViewBindings.findChildViewById(rootView, id);
      if (promoDialogMainHolder == null) {
        break missingId;
      }

      // This cast throws ClassCastException, not the missing-view error, if the layout root is not
      // a FrameLayout.
      return new FragmentPromoDialogBinding((FrameLayout) rootView, promoDialogConfirmBtn,
          promoDialogDeclineBtn, promoDialogDescription, promoDialogDialogTitle, promoDialogEmoji,
          promoDialogMainHolder);
    }
    // getResourceName turns the numeric id into text of the form package:id/name, so the message
    // names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
