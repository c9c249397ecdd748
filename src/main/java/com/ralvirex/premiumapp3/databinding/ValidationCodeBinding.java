/*
 * Wraps the validation_code layout, a LinearLayout root, in typed fields for its required views,
 * including a custom CardViewEditText and a confirm card with its icon. Inflation goes through the
 * inflate overloads into bind, which checks ids in field order and throws with the resource name
 * of the first missing one. One field, validationBackground, is the root itself rather than a
 * child found by id, so rootView and validationBackground refer to the same object.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the validation_code layout.
 */
public final class ValidationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resendCode;

  @NonNull
  public final TextView timer;

  /**
   * Same object as rootView; bind sets it from the root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout validationBackground;

  @NonNull
  public final CardViewEditText validationCode;

  @NonNull
  public final MaterialCardView validationCodeConfirm;

  @NonNull
  public final IconicsImageView validationCodeConfirmIcon;

  @NonNull
  public final TextView validationDescription;

  /**
   * Receives the root twice, as rootView and as validationBackground; bind passes the same
   * reference for both.
   */
  private ValidationCodeBinding(@NonNull LinearLayout rootView, @NonNull Button resendCode,
      @NonNull TextView timer, @NonNull LinearLayout validationBackground,
      @NonNull CardViewEditText validationCode, @NonNull MaterialCardView validationCodeConfirm,
      @NonNull IconicsImageView validationCodeConfirmIcon,
      @NonNull TextView validationDescription) {
    this.rootView = rootView;
    this.resendCode = resendCode;
    this.timer = timer;
    this.validationBackground = validationBackground;
    this.validationCode = validationCode;
    this.validationCodeConfirm = validationCodeConfirm;
    this.validationCodeConfirmIcon = validationCodeConfirmIcon;
    this.validationDescription = validationDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated LinearLayout, not parent, so bind
    // gets the root it casts. When attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.validation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.resendCode;
      Button resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      // If resendCode was found but timer was not, the break leaves id at R.id.timer, and the
      // message names timer.
      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // There is no lookup or null check here, because the root itself serves as this view. The
      // cast needs the root to be a LinearLayout, otherwise it throws ClassCastException.
      LinearLayout validationBackground = (LinearLayout) rootView;

      id = R.id.validationCode;
      // CardViewEditText, the app's own control, is found by id the same way as the stock widgets,
      // and a null result takes the same exit.
      CardViewEditText validationCode = ViewBindings.findChildViewById(rootView, id);
      if (validationCode == null) {
        break missingId;
      }

      id = R.id.validationCodeConfirm;
      MaterialCardView validationCodeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeConfirm == null) {
        break missingId;
      }

      id = R.id.validationCodeConfirmIcon;
      IconicsImageView validationCodeConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeConfirmIcon == null) {
        break missingId;
      }

      id = R.id.validationDescription;
      TextView validationDescription = ViewBindings.findChildViewById(rootView, id);
      if (validationDescription == null) {
        break missingId;
      }

      return new ValidationCodeBinding((LinearLayout) rootView, resendCode, timer,
          validationBackground, validationCode, validationCodeConfirm, validationCodeConfirmIcon,
          validationDescription);
    }
    // Reached only by a break; id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
