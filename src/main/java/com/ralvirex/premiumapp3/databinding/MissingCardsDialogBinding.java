/*
 * Binds missing_cards_dialog, whose root FrameLayout is itself one of the exposed views. bind
 * looks up three children by id in order, takes the root directly as dialogRoot, and constructs
 * the object only when all three lookups succeed. The first absent id is reported in a
 * NullPointerException. inflate just builds the tree first and hands its root to bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the missing_cards_dialog layout.
 */
public final class MissingCardsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView credentialsConfirm;

  /**
   * Always the same object as rootView; bind assigns it from the root rather than finding it by
   * lookup.
   */
  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final MaterialCardView mainHolder;

  @NonNull
  public final LottieAnimationView missingCardAnim;

  private MissingCardsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView credentialsConfirm, @NonNull FrameLayout dialogRoot,
      @NonNull MaterialCardView mainHolder, @NonNull LottieAnimationView missingCardAnim) {
    this.rootView = rootView;
    this.credentialsConfirm = credentialsConfirm;
    this.dialogRoot = dialogRoot;
    this.mainHolder = mainHolder;
    this.missingCardAnim = missingCardAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below, so bind receives the
    // dialog's own root.
    View root = inflater.inflate(R.layout.missing_cards_dialog, parent, false);
    // A null parent with attachToParent true fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingCardsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.credentialsConfirm;
      MaterialCardView credentialsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (credentialsConfirm == null) {
        break missingId;
      }

      // The root is used directly, so this step neither changes id nor can report a missing view.
      // A root that is not a FrameLayout throws ClassCastException here, after credentialsConfirm
      // is found but before mainHolder is looked up.
      FrameLayout dialogRoot = (FrameLayout) rootView;

      id = R.id.mainHolder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.missingCardAnim;
      LottieAnimationView missingCardAnim = ViewBindings.findChildViewById(rootView, id);
      if (missingCardAnim == null) {
        break missingId;
      }

      // The same object goes in twice: once as the private root and once as the public dialogRoot.
      return new MissingCardsDialogBinding((FrameLayout) rootView, credentialsConfirm, dialogRoot,
          mainHolder, missingCardAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
