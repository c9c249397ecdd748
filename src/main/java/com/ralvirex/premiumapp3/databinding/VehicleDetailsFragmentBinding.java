/*
 * Wraps vehicle_details_fragment, a ScrollView root, in typed fields for eighteen required views.
 * These include the car image, car type text and quote text, each paired with a
 * SkeletonLoadingView, the passenger and luggage rows with icons, labels and values, and text
 * views for pickup, quotes, vehicle and vendor. inflate builds the tree and hands the root to
 * bind, which checks every id in field declaration order. The first absent view stops the checks
 * and is reported by resource name in a NullPointerException, so a binding is returned only when
 * all eighteen views are present.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the vehicle_details_fragment layout.
 */
public final class VehicleDetailsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept as a ScrollView so getRoot can return that type and
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView carImage;

  /**
   * carImageLoader, carTypeTextLoader and quoteTextLoader are required separately from carImage,
   * carTypeText and quoteText, so bind fails if either view of a pair is missing.
   */
  @NonNull
  public final SkeletonLoadingView carImageLoader;

  @NonNull
  public final TextView carTypeText;

  @NonNull
  public final SkeletonLoadingView carTypeTextLoader;

  @NonNull
  public final IconicsImageView luggageIcon;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final TextView luggageValue;

  @NonNull
  public final TextView originalQuoteText;

  @NonNull
  public final MaterialCardView passengerCard;

  @NonNull
  public final IconicsImageView passengerIcon;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final TextView passengerValue;

  @NonNull
  public final TextView pickupText;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final SkeletonLoadingView quoteTextLoader;

  @NonNull
  public final TextView vehicleDescription;

  @NonNull
  public final TextView vehicleInfo;

  @NonNull
  public final TextView vendorId;

  /**
   * Takes nineteen parameters in field order, and bind passes the found views by position.
   * Swapping two arguments of the same type, such as two TextViews, would still compile but would
   * store each view in the wrong field.
   */
  private VehicleDetailsFragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView carImage,
      @NonNull SkeletonLoadingView carImageLoader, @NonNull TextView carTypeText,
      @NonNull SkeletonLoadingView carTypeTextLoader, @NonNull IconicsImageView luggageIcon,
      @NonNull TextView luggageText, @NonNull TextView luggageValue,
      @NonNull TextView originalQuoteText, @NonNull MaterialCardView passengerCard,
      @NonNull IconicsImageView passengerIcon, @NonNull TextView passengerText,
      @NonNull TextView passengerValue, @NonNull TextView pickupText, @NonNull TextView quoteText,
      @NonNull SkeletonLoadingView quoteTextLoader, @NonNull TextView vehicleDescription,
      @NonNull TextView vehicleInfo, @NonNull TextView vendorId) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.carTypeText = carTypeText;
    this.carTypeTextLoader = carTypeTextLoader;
    this.luggageIcon = luggageIcon;
    this.luggageText = luggageText;
    this.luggageValue = luggageValue;
    this.originalQuoteText = originalQuoteText;
    this.passengerCard = passengerCard;
    this.passengerIcon = passengerIcon;
    this.passengerText = passengerText;
    this.passengerValue = passengerValue;
    this.pickupText = pickupText;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
    this.vehicleDescription = vehicleDescription;
    this.vehicleInfo = vehicleInfo;
    this.vendorId = vendorId;
  }

  /**
   * Returns the ScrollView given to the constructor; repeated calls return the same instance.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated ScrollView itself. With true, it
    // would return parent, and the cast in bind would then target the wrong view.
    View root = inflater.inflate(R.layout.vehicle_details_fragment, parent, false);
    if (attachToParent) {
      // The only place the root joins parent; parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks start here and follow declaration order, so the error names the earliest missing
      // field in that order, never a list of every missing one.
      id = R.id.carImage;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      // Example: if carImage is found and carImageLoader is absent, id now holds
      // R.id.carImageLoader. The break fires, and the message names carImageLoader even if later
      // views are missing too.
      id = R.id.carImageLoader;
      SkeletonLoadingView carImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.carTypeText;
      TextView carTypeText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeText == null) {
        break missingId;
      }

      id = R.id.carTypeTextLoader;
      SkeletonLoadingView carTypeTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (carTypeTextLoader == null) {
        break missingId;
      }

      id = R.id.luggageIcon;
      IconicsImageView luggageIcon = ViewBindings.findChildViewById(rootView, id);
      if (luggageIcon == null) {
        break missingId;
      }

      id = R.id.luggageText;
      TextView luggageText = ViewBindings.findChildViewById(rootView, id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.luggageValue;
      TextView luggageValue = ViewBindings.findChildViewById(rootView, id);
      if (luggageValue == null) {
        break missingId;
      }

      id = R.id.originalQuoteText;
      TextView originalQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteText == null) {
        break missingId;
      }

      // A view found under this id but of another class fails the implicit cast with
      // ClassCastException, rather than taking the missing-view path.
      id = R.id.passengerCard;
      MaterialCardView passengerCard = ViewBindings.findChildViewById(rootView, id);
      if (passengerCard == null) {
        break missingId;
      }

      id = R.id.passengerIcon;
      IconicsImageView passengerIcon = ViewBindings.findChildViewById(rootView, id);
      if (passengerIcon == null) {
        break missingId;
      }

      id = R.id.passengerText;
      TextView passengerText = ViewBindings.findChildViewById(rootView, id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.passengerValue;
      TextView passengerValue = ViewBindings.findChildViewById(rootView, id);
      if (passengerValue == null) {
        break missingId;
      }

      id = R.id.pickupText;
      TextView pickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupText == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quoteTextLoader;
      SkeletonLoadingView quoteTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (quoteTextLoader == null) {
        break missingId;
      }

      id = R.id.vehicleDescription;
      TextView vehicleDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescription == null) {
        break missingId;
      }

      id = R.id.vehicleInfo;
      TextView vehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfo == null) {
        break missingId;
      }

      id = R.id.vendorId;
      TextView vendorId = ViewBindings.findChildViewById(rootView, id);
      if (vendorId == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast. Each found view is stored once, and the
      // binding holds no other state.
      return new VehicleDetailsFragmentBinding((ScrollView) rootView, carImage, carImageLoader,
          carTypeText, carTypeTextLoader, luggageIcon, luggageText, luggageValue, originalQuoteText,
          passengerCard, passengerIcon, passengerText, passengerValue, pickupText, quoteText,
          quoteTextLoader, vehicleDescription, vehicleInfo, vendorId);
    }
    // id still holds the failed lookup's id, and getResourceName gives its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
