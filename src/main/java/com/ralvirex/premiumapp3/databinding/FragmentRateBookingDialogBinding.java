/*
 * Builds a typed handle on the fragment_rate_booking_dialog layout, which has thirteen required
 * child views besides its FrameLayout root, among them four LottieAnimationView stars and a
 * project SkeletonLoadingView. inflate produces the tree and delegates to bind, which resolves the
 * children one by one in a labeled block and leaves it at the first failure. Only a complete set
 * reaches the private constructor, so the public fields never hold null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the fragment_rate_booking_dialog layout.
 */
public final class FragmentRateBookingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the iconics library's image view, so the layout entry with this id must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final IconicsImageView close;

  @NonNull
  public final MaterialCardView confirmButton;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final MaterialCardView mainHolder;

  @NonNull
  public final ImageView rateBookingDialogGift;

  @NonNull
  public final TextView rateBookingDialogRewardTxt;

  @NonNull
  public final LinearLayout rateBookingDialogRewardsContainer;

  /**
   * The four stars are separate fields rather than an array, so code that treats them as a group
   * has to list all four.
   */
  @NonNull
  public final LottieAnimationView star1;

  @NonNull
  public final LottieAnimationView star2;

  @NonNull
  public final LottieAnimationView star3;

  @NonNull
  public final LottieAnimationView star4;

  @NonNull
  public final TextView titleTextView;

  /**
   * Takes views already resolved by bind; the constructor itself does no checks.
   */
  private FragmentRateBookingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull IconicsImageView close, @NonNull MaterialCardView confirmButton,
      @NonNull ImageView driverImage, @NonNull SkeletonLoadingView driverImageLoading,
      @NonNull MaterialCardView mainHolder, @NonNull ImageView rateBookingDialogGift,
      @NonNull TextView rateBookingDialogRewardTxt,
      @NonNull LinearLayout rateBookingDialogRewardsContainer, @NonNull LottieAnimationView star1,
      @NonNull LottieAnimationView star2, @NonNull LottieAnimationView star3,
      @NonNull LottieAnimationView star4, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.close = close;
    this.confirmButton = confirmButton;
    this.driverImage = driverImage;
    this.driverImageLoading = driverImageLoading;
    this.mainHolder = mainHolder;
    this.rateBookingDialogGift = rateBookingDialogGift;
    this.rateBookingDialogRewardTxt = rateBookingDialogRewardTxt;
    this.rateBookingDialogRewardsContainer = rateBookingDialogRewardsContainer;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the layout root instead of parent, and bind relies
    // on that root to cast and search. When attachToParent is true the root is then added to
    // parent, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_rate_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateBookingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break id still names the view that
      // was not found.
      id = R.id.close;
      // findChildViewById is generic, so the view is cast to the variable's declared type. A
      // matching id on a view of another class fails with ClassCastException, not the missing-view
      // message.
      IconicsImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialCardView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.rateBookingDialogGift;
      ImageView rateBookingDialogGift = ViewBindings.findChildViewById(rootView, id);
      if (rateBookingDialogGift == null) {
        break missingId;
      }

      id = R.id.rateBookingDialogRewardTxt;
      TextView rateBookingDialogRewardTxt = ViewBindings.findChildViewById(rootView, id);
      if (rateBookingDialogRewardTxt == null) {
        break missingId;
      }

      id = R.id.rateBookingDialogRewardsContainer;
      LinearLayout rateBookingDialogRewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rateBookingDialogRewardsContainer == null) {
        break missingId;
      }

      // If star1 is found but a later star is not, id holds that star's id when the block is left;
      // with only star4 absent, the message names star4.
      id = R.id.star1;
      LottieAnimationView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      LottieAnimationView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      LottieAnimationView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      LottieAnimationView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every local here is non-null, since any null lookup above would have left the block.
      return new FragmentRateBookingDialogBinding((FrameLayout) rootView, close, confirmButton,
          driverImage, driverImageLoading, mainHolder, rateBookingDialogGift,
          rateBookingDialogRewardTxt, rateBookingDialogRewardsContainer, star1, star2, star3, star4,
          titleTextView);
    }
    // Reached only through a break; the resource name gives readable text like
    // package:id/titleTextView instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
