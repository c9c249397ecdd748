/*
 * Binds the forgot_email_display layout, in which the root LinearLayout also serves as the
 * background field, alongside a title, an email text, a login card and its icon text. bind assigns
 * the root directly to the background field, then looks up the other four views under the root in
 * a fixed order. It throws a NullPointerException naming the first missing id. inflate only builds
 * the tree and delegates to bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the forgot_email_display layout.
 */
public final class ForgotEmailDisplayBinding implements ViewBinding {
  /**
   * Holds the same object as forgotEmailDisplayBackground, because both are set from the view
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the layout's root, not a child. bind takes it from rootView instead of looking it up,
   * because the id lookup searches only beneath the root.
   */
  @NonNull
  public final LinearLayout forgotEmailDisplayBackground;

  @NonNull
  public final TextView forgotEmailDisplayEmail;

  @NonNull
  public final MaterialCardView forgotEmailDisplayLogin;

  /**
   * Declared as a TextView, so the view under this id must be a TextView or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final TextView forgotEmailDisplayLoginIcon;

  @NonNull
  public final TextView forgotEmailDisplayTitle;

  private ForgotEmailDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout forgotEmailDisplayBackground, @NonNull TextView forgotEmailDisplayEmail,
      @NonNull MaterialCardView forgotEmailDisplayLogin,
      @NonNull TextView forgotEmailDisplayLoginIcon, @NonNull TextView forgotEmailDisplayTitle) {
    this.rootView = rootView;
    this.forgotEmailDisplayBackground = forgotEmailDisplayBackground;
    this.forgotEmailDisplayEmail = forgotEmailDisplayEmail;
    this.forgotEmailDisplayLogin = forgotEmailDisplayLogin;
    this.forgotEmailDisplayLoginIcon = forgotEmailDisplayLoginIcon;
    this.forgotEmailDisplayTitle = forgotEmailDisplayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotEmailDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no container, so the root's layout params are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotEmailDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. The addView call then adds it to parent on request,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.forgot_email_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotEmailDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because the root is taken directly, only four lookups can fail. For example, if
    // forgotEmailDisplayLogin is missing, id stays at R.id.forgotEmailDisplayLogin, and the icon
    // and title checks are skipped.
    missingId: {
      // No id is assigned before this step, so this cast cannot lead to the missing-view error. A
      // root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout forgotEmailDisplayBackground = (LinearLayout) rootView;

      id = R.id.forgotEmailDisplayEmail;
      TextView forgotEmailDisplayEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmailDisplayEmail == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayLogin;
      MaterialCardView forgotEmailDisplayLogin = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmailDisplayLogin == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayLoginIcon;
      TextView forgotEmailDisplayLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmailDisplayLoginIcon == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayTitle;
      TextView forgotEmailDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmailDisplayTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the background field, so both
      // fields refer to one view.
      return new ForgotEmailDisplayBinding((LinearLayout) rootView, forgotEmailDisplayBackground,
          forgotEmailDisplayEmail, forgotEmailDisplayLogin, forgotEmailDisplayLoginIcon,
          forgotEmailDisplayTitle);
    }
    // The id left by the break is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
