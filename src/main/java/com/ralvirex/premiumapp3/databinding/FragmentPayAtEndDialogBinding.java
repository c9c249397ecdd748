/*
 * Wraps an inflated fragment_pay_at_end_dialog view tree in an object whose fields point straight
 * at its required views. Both inflate overloads build the tree and pass it to bind, which calls
 * the private constructor only after finding every required child by id. Otherwise binding stops
 * with a NullPointerException naming the missing id, so every instance has all its fields set.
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
 * Holds typed references to the views of the fragment_pay_at_end_dialog layout.
 */
public final class FragmentPayAtEndDialogBinding implements ViewBinding {
  /**
   * bind also passes this same view in as dialogRoot, so both fields refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView credentialsConfirm;

  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final MaterialCardView mainHolder;

  @NonNull
  public final LottieAnimationView payAtEndAnim;

  private FragmentPayAtEndDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView credentialsConfirm, @NonNull FrameLayout dialogRoot,
      @NonNull MaterialCardView mainHolder, @NonNull LottieAnimationView payAtEndAnim) {
    this.rootView = rootView;
    this.credentialsConfirm = credentialsConfirm;
    this.dialogRoot = dialogRoot;
    this.mainHolder = mainHolder;
    this.payAtEndAnim = payAtEndAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself, so parent only supplies layout parameters. When
    // attachToParent is true, the view is added afterwards, and parent must then be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_pay_at_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.credentialsConfirm;
      MaterialCardView credentialsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (credentialsConfirm == null) {
        break missingId;
      }

      // The layout root serves as dialogRoot, so it is cast rather than looked up; a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout dialogRoot = (FrameLayout) rootView;

      id = R.id.mainHolder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.payAtEndAnim;
      LottieAnimationView payAtEndAnim = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndAnim == null) {
        break missingId;
      }

      return new FragmentPayAtEndDialogBinding((FrameLayout) rootView, credentialsConfirm,
          dialogRoot, mainHolder, payAtEndAnim);
    }
    // Example: if payAtEndAnim is absent, id still holds R.id.payAtEndAnim and the message ends
    // with its resource name, such as package:id/payAtEndAnim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
