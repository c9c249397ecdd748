/*
 * Connects the sign_up_contract layout to typed view references. inflate builds the view tree from
 * the layout resource. bind then looks up each required child by id and passes them all to the
 * private constructor, so a binding only exists once every view was found. The RelativeLayout root
 * is both the binding root and contractBackground. The other ten views are a confirm card with its
 * icon, a title and description, and the privacy and tos rows, each with a layout, a switch and a
 * title. The first absent child ends binding with an exception naming its id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class SignUpContractBinding implements ViewBinding {
  /**
   * The root view of this binding class, always returned in the method {@link #getRoot()}.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root view: bind takes it from the root itself instead of searching the
   * children, so getRoot() and this field return one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout contractBackground;

  @NonNull
  public final MaterialCardView contractConfirm;

  @NonNull
  public final IconicsImageView contractConfirmIcon;

  @NonNull
  public final TextView contractDescription;

  @NonNull
  public final TextView contractTitle;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final SwitchCompat privacySwitch;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final LinearLayout tosLayout;

  @NonNull
  public final SwitchCompat tosSwitch;

  @NonNull
  public final TextView tosTitle;

  /**
   * Private so that an instance is created only through bind, after bind has checked that none of
   * the lookups returned null.
   */
  private SignUpContractBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contractBackground, @NonNull MaterialCardView contractConfirm,
      @NonNull IconicsImageView contractConfirmIcon, @NonNull TextView contractDescription,
      @NonNull TextView contractTitle, @NonNull LinearLayout privacyLayout,
      @NonNull SwitchCompat privacySwitch, @NonNull TextView privacyTitle,
      @NonNull LinearLayout tosLayout, @NonNull SwitchCompat tosSwitch,
      @NonNull TextView tosTitle) {
    this.rootView = rootView;
    this.contractBackground = contractBackground;
    this.contractConfirm = contractConfirm;
    this.contractConfirmIcon = contractConfirmIcon;
    this.contractDescription = contractDescription;
    this.contractTitle = contractTitle;
    this.privacyLayout = privacyLayout;
    this.privacySwitch = privacySwitch;
    this.privacyTitle = privacyTitle;
    this.tosLayout = tosLayout;
    this.tosSwitch = tosSwitch;
    this.tosTitle = tosTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static SignUpContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root and the parent only
    // supplies layout params; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.sign_up_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpContractBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given view is not a RelativeLayout, for example
    // a root passed in from a different layout.
    RelativeLayout contractBackground = (RelativeLayout) rootView;

    // On the first missing child view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      // id is assigned before every lookup so that after a break it still holds the id that was
      // not found; lookups run in this fixed order, so only the first missing view is reported
      // even when several are absent.
      id = R.id.contractConfirm;
      MaterialCardView contractConfirm = ViewBindings.findChildViewById(rootView, id);
      if (contractConfirm == null) {
        break missingId;
      }

      id = R.id.contractConfirmIcon;
      IconicsImageView contractConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (contractConfirmIcon == null) {
        break missingId;
      }

      id = R.id.contractDescription;
      TextView contractDescription = ViewBindings.findChildViewById(rootView, id);
      if (contractDescription == null) {
        break missingId;
      }

      id = R.id.contractTitle;
      TextView contractTitle = ViewBindings.findChildViewById(rootView, id);
      if (contractTitle == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacySwitch;
      SwitchCompat privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.tosLayout;
      LinearLayout tosLayout = ViewBindings.findChildViewById(rootView, id);
      if (tosLayout == null) {
        break missingId;
      }

      id = R.id.tosSwitch;
      SwitchCompat tosSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tosSwitch == null) {
        break missingId;
      }

      id = R.id.tosTitle;
      TextView tosTitle = ViewBindings.findChildViewById(rootView, id);
      if (tosTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; rootView is cast again for the root field,
      // giving the same object as contractBackground.
      return new SignUpContractBinding((RelativeLayout) rootView, contractBackground,
          contractConfirm, contractConfirmIcon, contractDescription, contractTitle, privacyLayout,
          privacySwitch, privacyTitle, tosLayout, tosSwitch, tosTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so a missing tosTitle
    // is reported as "Missing required view with ID: com.ralvirex.premiumapp3:id/tosTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
