/*
 * Wraps the driver card layout: a MaterialCardView root showing the driver's name, image, badge
 * id, rating and vehicle details. The image, name and vehicle details each have a
 * SkeletonLoadingView beside them, and there are five Lottie stars, each with a cover view, and a
 * submit rating card. bind resolves all twenty-five children in one fixed sequence. It calls the
 * private constructor only when every lookup has returned a view; the first missing id ends the
 * sequence and is reported by resource name. Both inflate overloads route through bind, so
 * instances always carry non-null references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds typed references to the views of the driver_card layout.
 */
public final class DriverCardBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView so getRoot can return the card directly without callers casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout bookingRating;

  @NonNull
  public final IconicsImageView callDriverIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView driverBadgeId;

  @NonNull
  public final ImageView driverImage;

  /**
   * The binding holds both these skeleton placeholders and the real image, name and vehicle views;
   * nothing here decides which is visible.
   */
  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final SkeletonLoadingView driverNameLoading;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final IconicsImageView driverRatingStar;

  /**
   * pill and divider are plain View instances, so only View methods apply to them without a cast.
   */
  @NonNull
  public final View pill;

  /**
   * The stars are separate fields rather than an array, so code that handles them by number has to
   * map each index to its star field and its matching cover field by hand.
   */
  @NonNull
  public final LottieAnimationView star1;

  @NonNull
  public final View star1Cover;

  @NonNull
  public final LottieAnimationView star2;

  @NonNull
  public final View star2Cover;

  @NonNull
  public final LottieAnimationView star3;

  @NonNull
  public final View star3Cover;

  @NonNull
  public final LottieAnimationView star4;

  @NonNull
  public final View star4Cover;

  @NonNull
  public final LottieAnimationView star5;

  @NonNull
  public final View star5Cover;

  @NonNull
  public final MaterialCardView submitRating;

  @NonNull
  public final TextView submitRatingTxt;

  @NonNull
  public final TextView vehicleDetails;

  @NonNull
  public final SkeletonLoadingView vehicleDetailsLoading;

  /**
   * Takes twenty-six arguments, the root first, then the fields in declaration order, and bind
   * passes them in that same order. Several share a type (every starNCover is a View), so swapping
   * two still compiles but binds the wrong views.
   */
  private DriverCardBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout bookingRating,
      @NonNull IconicsImageView callDriverIcon, @NonNull View divider,
      @NonNull TextView driverBadgeId, @NonNull ImageView driverImage,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull TextView driverName,
      @NonNull SkeletonLoadingView driverNameLoading, @NonNull TextView driverRating,
      @NonNull IconicsImageView driverRatingStar, @NonNull View pill,
      @NonNull LottieAnimationView star1, @NonNull View star1Cover,
      @NonNull LottieAnimationView star2, @NonNull View star2Cover,
      @NonNull LottieAnimationView star3, @NonNull View star3Cover,
      @NonNull LottieAnimationView star4, @NonNull View star4Cover,
      @NonNull LottieAnimationView star5, @NonNull View star5Cover,
      @NonNull MaterialCardView submitRating, @NonNull TextView submitRatingTxt,
      @NonNull TextView vehicleDetails, @NonNull SkeletonLoadingView vehicleDetailsLoading) {
    this.rootView = rootView;
    this.bookingRating = bookingRating;
    this.callDriverIcon = callDriverIcon;
    this.divider = divider;
    this.driverBadgeId = driverBadgeId;
    this.driverImage = driverImage;
    this.driverImageLoading = driverImageLoading;
    this.driverName = driverName;
    this.driverNameLoading = driverNameLoading;
    this.driverRating = driverRating;
    this.driverRatingStar = driverRatingStar;
    this.pill = pill;
    this.star1 = star1;
    this.star1Cover = star1Cover;
    this.star2 = star2;
    this.star2Cover = star2Cover;
    this.star3 = star3;
    this.star3Cover = star3Cover;
    this.star4 = star4;
    this.star4Cover = star4Cover;
    this.star5 = star5;
    this.star5Cover = star5Cover;
    this.submitRating = submitRating;
    this.submitRatingTxt = submitRatingTxt;
    this.vehicleDetails = vehicleDetails;
    this.vehicleDetailsLoading = vehicleDetailsLoading;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the card type.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; when attachToParent is true the root is added to parent
   * here, so parent must not be null in that case.
   */
  @NonNull
  public static DriverCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driver_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow field order; for example, if star3Cover is absent, the sixteen earlier
    // lookups succeed, id is left at R.id.star3Cover, the remaining eight are skipped and the
    // message names star3Cover.
    missingId: {
      id = R.id.bookingRating;
      // Typed lookups rely on an unchecked generic result, so a view of the wrong class with this
      // id fails with ClassCastException at the assignment rather than through the missing-view
      // path.
      LinearLayout bookingRating = ViewBindings.findChildViewById(rootView, id);
      if (bookingRating == null) {
        break missingId;
      }

      id = R.id.callDriverIcon;
      IconicsImageView callDriverIcon = ViewBindings.findChildViewById(rootView, id);
      if (callDriverIcon == null) {
        break missingId;
      }

      // Fetched as a plain View, so any view class with this id satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverBadgeId;
      TextView driverBadgeId = ViewBindings.findChildViewById(rootView, id);
      if (driverBadgeId == null) {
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

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverNameLoading;
      SkeletonLoadingView driverNameLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverNameLoading == null) {
        break missingId;
      }

      id = R.id.driverRating;
      TextView driverRating = ViewBindings.findChildViewById(rootView, id);
      if (driverRating == null) {
        break missingId;
      }

      id = R.id.driverRatingStar;
      IconicsImageView driverRatingStar = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingStar == null) {
        break missingId;
      }

      id = R.id.pill;
      View pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.star1;
      LottieAnimationView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star1Cover;
      View star1Cover = ViewBindings.findChildViewById(rootView, id);
      if (star1Cover == null) {
        break missingId;
      }

      id = R.id.star2;
      LottieAnimationView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star2Cover;
      View star2Cover = ViewBindings.findChildViewById(rootView, id);
      if (star2Cover == null) {
        break missingId;
      }

      id = R.id.star3;
      LottieAnimationView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star3Cover;
      View star3Cover = ViewBindings.findChildViewById(rootView, id);
      if (star3Cover == null) {
        break missingId;
      }

      id = R.id.star4;
      LottieAnimationView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star4Cover;
      View star4Cover = ViewBindings.findChildViewById(rootView, id);
      if (star4Cover == null) {
        break missingId;
      }

      id = R.id.star5;
      LottieAnimationView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star5Cover;
      View star5Cover = ViewBindings.findChildViewById(rootView, id);
      if (star5Cover == null) {
        break missingId;
      }

      id = R.id.submitRating;
      MaterialCardView submitRating = ViewBindings.findChildViewById(rootView, id);
      if (submitRating == null) {
        break missingId;
      }

      id = R.id.submitRatingTxt;
      TextView submitRatingTxt = ViewBindings.findChildViewById(rootView, id);
      if (submitRatingTxt == null) {
        break missingId;
      }

      id = R.id.vehicleDetails;
      TextView vehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetails == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsLoading;
      SkeletonLoadingView vehicleDetailsLoading = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsLoading == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the cast requires the layout root to
      // be a MaterialCardView.
      return new DriverCardBinding((MaterialCardView) rootView, bookingRating, callDriverIcon,
          divider, driverBadgeId, driverImage, driverImageLoading, driverName, driverNameLoading,
          driverRating, driverRatingStar, pill, star1, star1Cover, star2, star2Cover, star3,
          star3Cover, star4, star4Cover, star5, star5Cover, submitRating, submitRatingTxt,
          vehicleDetails, vehicleDetailsLoading);
    }
    // Reached only by a break, with id naming the first absent view; getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
