/*
 * Binds the landing page layout, inflated from R.layout.landing_page, to typed fields so callers
 * reach its two buttons, two CardViewEditText inputs, confirm card and icon, texts and sign-up
 * container without looking views up themselves. Both inflate overloads end in bind, and bind is
 * the only caller of the private constructor. So every instance holds non-null references, or no
 * instance is made and an exception is thrown. The root RelativeLayout is exposed twice, through
 * getRoot and through landingBackground.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class LandingPageBinding implements ViewBinding {
  /**
   * Holds the same object as landingBackground; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button forgottenEmail;

  @NonNull
  public final Button forgottenPassword;

  @NonNull
  public final RelativeLayout landingBackground;

  @NonNull
  public final CardViewEditText landingEmail;

  @NonNull
  public final MaterialCardView landingPageConfirm;

  @NonNull
  public final IconicsImageView landingPageConfirmIcon;

  @NonNull
  public final CardViewEditText landingPassword;

  @NonNull
  public final TextView landingText;

  @NonNull
  public final TextView landingTitle;

  @NonNull
  public final Button signUp;

  @NonNull
  public final LinearLayout signUpContainer;

  /**
   * Private, so each instance comes from bind after all ten child lookups succeeded.
   */
  private LandingPageBinding(@NonNull RelativeLayout rootView, @NonNull Button forgottenEmail,
      @NonNull Button forgottenPassword, @NonNull RelativeLayout landingBackground,
      @NonNull CardViewEditText landingEmail, @NonNull MaterialCardView landingPageConfirm,
      @NonNull IconicsImageView landingPageConfirmIcon, @NonNull CardViewEditText landingPassword,
      @NonNull TextView landingText, @NonNull TextView landingTitle, @NonNull Button signUp,
      @NonNull LinearLayout signUpContainer) {
    this.rootView = rootView;
    this.forgottenEmail = forgottenEmail;
    this.forgottenPassword = forgottenPassword;
    this.landingBackground = landingBackground;
    this.landingEmail = landingEmail;
    this.landingPageConfirm = landingPageConfirm;
    this.landingPageConfirmIcon = landingPageConfirmIcon;
    this.landingPassword = landingPassword;
    this.landingText = landingText;
    this.landingTitle = landingTitle;
    this.signUp = signUp;
    this.signUpContainer = signUpContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; false keeps the
    // inflater from attaching, and the attach happens below.
    View root = inflater.inflate(R.layout.landing_page, parent, false);
    // Passing true with a null parent reaches parent.addView on null and throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is assigned before each lookup so that a break leaves id naming the view that was
      // not found.
      id = R.id.forgottenEmail;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than breaking out.
      Button forgottenEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgottenEmail == null) {
        break missingId;
      }

      id = R.id.forgottenPassword;
      Button forgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPassword == null) {
        break missingId;
      }

      // The root is not found by lookup but cast, so a root that is not a RelativeLayout fails
      // here with ClassCastException.
      RelativeLayout landingBackground = (RelativeLayout) rootView;

      id = R.id.landingEmail;
      CardViewEditText landingEmail = ViewBindings.findChildViewById(rootView, id);
      if (landingEmail == null) {
        break missingId;
      }

      id = R.id.landingPageConfirm;
      MaterialCardView landingPageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (landingPageConfirm == null) {
        break missingId;
      }

      id = R.id.landingPageConfirmIcon;
      IconicsImageView landingPageConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (landingPageConfirmIcon == null) {
        break missingId;
      }

      id = R.id.landingPassword;
      CardViewEditText landingPassword = ViewBindings.findChildViewById(rootView, id);
      if (landingPassword == null) {
        break missingId;
      }

      id = R.id.landingText;
      TextView landingText = ViewBindings.findChildViewById(rootView, id);
      if (landingText == null) {
        break missingId;
      }

      id = R.id.landingTitle;
      TextView landingTitle = ViewBindings.findChildViewById(rootView, id);
      if (landingTitle == null) {
        break missingId;
      }

      id = R.id.signUp;
      Button signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.signUpContainer;
      LinearLayout signUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (signUpContainer == null) {
        break missingId;
      }

      return new LandingPageBinding((RelativeLayout) rootView, forgottenEmail, forgottenPassword,
          landingBackground, landingEmail, landingPageConfirm, landingPageConfirmIcon,
          landingPassword, landingText, landingTitle, signUp, signUpContainer);
    }
    // For example, if only landingText is absent, id is R.id.landingText when the break happens,
    // and the message ends in a name of the form package:id/landingText; views checked after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
