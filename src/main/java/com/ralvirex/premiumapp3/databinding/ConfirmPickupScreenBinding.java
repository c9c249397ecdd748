/*
 * Gives typed access to the confirm_pickup_screen layout, whose RelativeLayout root holds address
 * texts, a confirm card, a Lottie animation, a progress bar, a floating action button and icon
 * views. inflate produces the tree and hands it to bind. bind checks the ten required children one
 * after another and creates the binding only if all of them exist. The first absent child stops
 * the search and is named in a NullPointerException, so later children go unchecked.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the confirm_pickup_screen layout.
 */
public final class ConfirmPickupScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  /**
   * Typed as LottieAnimationView, so animation calls need no cast.
   */
  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * The floating button and myLocationIcon below are looked up separately; finding one says
   * nothing about the other.
   */
  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final MaterialCardView pickAddressCard;

  @NonNull
  public final IconicsImageView searchBtn;

  @NonNull
  public final TextView subAddressTextView;

  /**
   * Private and called only from bind after all ten children were found, which is why every field
   * can be marked NonNull.
   */
  private ConfirmPickupScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTextView, @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText, @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull ProgressBar loadingProgressBar, @NonNull FloatingActionButton myLocation,
      @NonNull IconicsImageView myLocationIcon, @NonNull MaterialCardView pickAddressCard,
      @NonNull IconicsImageView searchBtn, @NonNull TextView subAddressTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.confirm = confirm;
    this.confirmText = confirmText;
    this.currentLocationGraphic = currentLocationGraphic;
    this.loadingProgressBar = loadingProgressBar;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pickAddressCard = pickAddressCard;
    this.searchBtn = searchBtn;
    this.subAddressTextView = subAddressTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is never asked to attach, so it returns the layout root that bind expects; attaching
    // happens below.
    View root = inflater.inflate(R.layout.confirm_pickup_screen, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPickupScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks follow alphabetical order of the id names, and that order decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.pickAddressCard;
      MaterialCardView pickAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (pickAddressCard == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      IconicsImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.subAddressTextView;
      TextView subAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (subAddressTextView == null) {
        break missingId;
      }

      // No null test guards this cast: a layout rooted in anything other than a RelativeLayout
      // throws ClassCastException here.
      return new ConfirmPickupScreenBinding((RelativeLayout) rootView, addressTextView, confirm,
          confirmText, currentLocationGraphic, loadingProgressBar, myLocation, myLocationIcon,
          pickAddressCard, searchBtn, subAddressTextView);
    }
    // Example: with both searchBtn and subAddressTextView missing, the searchBtn check breaks
    // first, so id holds R.id.searchBtn and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
