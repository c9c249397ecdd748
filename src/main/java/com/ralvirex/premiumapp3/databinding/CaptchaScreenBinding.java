/*
 * Wraps an inflated captcha_screen view tree so callers reach its views through typed final fields
 * instead of repeated lookups. Both inflate overloads end in bind, which needs one child,
 * captchButton, and casts the root to LinearLayout. The root is stored both as rootView and as
 * captchaBackground, so those two fields refer to the same object. A missing child ends in a
 * NullPointerException naming its resource, and a root of another type ends in a
 * ClassCastException.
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
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the captcha_screen layout.
 */
public final class CaptchaScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView captchButton;

  @NonNull
  public final LinearLayout captchaBackground;

  private CaptchaScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView captchButton, @NonNull LinearLayout captchaBackground) {
    this.rootView = rootView;
    this.captchButton = captchButton;
    this.captchaBackground = captchaBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptchaScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptchaScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the inflater returns the new root rather than the parent, then
    // attaches by hand; passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.captcha_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptchaScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.captchButton;
      MaterialCardView captchButton = ViewBindings.findChildViewById(rootView, id);
      if (captchButton == null) {
        break missingId;
      }

      // The background id belongs to the root itself, and the child search does not look at the
      // root, so the root is cast instead of being looked up.
      LinearLayout captchaBackground = (LinearLayout) rootView;

      return new CaptchaScreenBinding((LinearLayout) rootView, captchButton, captchaBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
