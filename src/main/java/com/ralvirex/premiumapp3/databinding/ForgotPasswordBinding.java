/*
 * Binds the forgot_password layout: the root LinearLayout, which also fills the background field,
 * an email input card, and a confirm card with its icon. bind takes the background straight from
 * the root, then finds the three child views by id in a fixed order. It fails with a
 * NullPointerException naming the first one absent. inflate creates the tree and passes it to
 * bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the forgot_password layout.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as rootView. bind assigns it from the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout forgotBackground;

  /**
   * The view under this id must be the app's CardViewEditText or a subclass, or the assignment in
   * bind fails its cast.
   */
  @NonNull
  public final CardViewEditText forgotEmail;

  @NonNull
  public final MaterialCardView forgotPasswordConfirm;

  @NonNull
  public final IconicsImageView forgotPasswordConfirmIcon;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout forgotBackground, @NonNull CardViewEditText forgotEmail,
      @NonNull MaterialCardView forgotPasswordConfirm,
      @NonNull IconicsImageView forgotPasswordConfirmIcon) {
    this.rootView = rootView;
    this.forgotBackground = forgotBackground;
    this.forgotEmail = forgotEmail;
    this.forgotPasswordConfirm = forgotPasswordConfirm;
    this.forgotPasswordConfirmIcon = forgotPasswordConfirmIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so it is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is a separate addView step, taken only when attachToParent is true, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if forgotEmail is found but forgotPasswordConfirm is not, the second break leaves
    // id at R.id.forgotPasswordConfirm, and the icon is never searched for.
    missingId: {
      // The root cast runs before any lookup, so a wrong root type throws ClassCastException even
      // when every child exists.
      LinearLayout forgotBackground = (LinearLayout) rootView;

      id = R.id.forgotEmail;
      CardViewEditText forgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmail == null) {
        break missingId;
      }

      id = R.id.forgotPasswordConfirm;
      MaterialCardView forgotPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.forgotPasswordConfirmIcon;
      IconicsImageView forgotPasswordConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordConfirmIcon == null) {
        break missingId;
      }

      // Both rootView and forgotBackground receive the same root object.
      return new ForgotPasswordBinding((LinearLayout) rootView, forgotBackground, forgotEmail,
          forgotPasswordConfirm, forgotPasswordConfirmIcon);
    }
    // The resource name makes the message identify the missing view instead of showing a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
