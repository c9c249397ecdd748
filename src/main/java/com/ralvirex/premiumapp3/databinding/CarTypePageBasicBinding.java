/*
 * Gives typed access to the fifteen views of the car_type_page_basic layout under a FrameLayout
 * root. These are a card with its image, gradient border and selector; text views for destination,
 * luggage, passengers, price type, quote, original quote and failed quote; and SkeletonLoadingView
 * companions for the image and three of the texts. Callers either inflate the layout through an
 * inflate overload, which ends in bind, or pass an already inflated root straight to bind. bind
 * resolves each id in a fixed order and either returns a binding with every field set or throws.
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

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the car_type_page_basic layout.
 */
public final class CarTypePageBasicBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts any root it receives to FrameLayout. A root of
   * another type therefore fails with a ClassCastException, but only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView carCard;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final SkeletonLoadingView carImageLoader;

  /**
   * Held as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View cardGradientBorder;

  @NonNull
  public final LinearLayout cardSelector;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final SkeletonLoadingView destinationTextLoader;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final TextView originalQuoteText;

  @NonNull
  public final SkeletonLoadingView originalQuoteTextLoader;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final TextView priceTypeText;

  @NonNull
  public final TextView quoteFailedText;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final SkeletonLoadingView quoteTextLoader;

  /**
   * Private, so bind is the only caller. It stores the references without checking them and relies
   * on the null checks bind has already made.
   */
  private CarTypePageBasicBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView carCard,
      @NonNull ImageView carImage, @NonNull SkeletonLoadingView carImageLoader,
      @NonNull View cardGradientBorder, @NonNull LinearLayout cardSelector,
      @NonNull TextView destinationText, @NonNull SkeletonLoadingView destinationTextLoader,
      @NonNull TextView luggageText, @NonNull TextView originalQuoteText,
      @NonNull SkeletonLoadingView originalQuoteTextLoader, @NonNull TextView passengerText,
      @NonNull TextView priceTypeText, @NonNull TextView quoteFailedText,
      @NonNull TextView quoteText, @NonNull SkeletonLoadingView quoteTextLoader) {
    this.rootView = rootView;
    this.carCard = carCard;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.cardGradientBorder = cardGradientBorder;
    this.cardSelector = cardSelector;
    this.destinationText = destinationText;
    this.destinationTextLoader = destinationTextLoader;
    this.luggageText = luggageText;
    this.originalQuoteText = originalQuoteText;
    this.originalQuoteTextLoader = originalQuoteTextLoader;
    this.passengerText = passengerText;
    this.priceTypeText = priceTypeText;
    this.quoteFailedText = quoteFailedText;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, leaving the caller to place getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root and not the
    // parent. attachToParent then adds that root by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.car_type_page_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child below rootView in field order. id is overwritten before every lookup, so
   * when the block is left it holds the id whose lookup just failed. For example, if carCard and
   * carImage are found but carImageLoader is not, the block breaks with id set to
   * R.id.carImageLoader and the ten later ids are never tried. Only that one name appears in the
   * exception, even if more views are missing.
   */
  @NonNull
  public static CarTypePageBasicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.carCard;
      MaterialCardView carCard = ViewBindings.findChildViewById(rootView, id);
      if (carCard == null) {
        break missingId;
      }

      id = R.id.carImage;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.carImageLoader;
      SkeletonLoadingView carImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.cardGradientBorder;
      View cardGradientBorder = ViewBindings.findChildViewById(rootView, id);
      if (cardGradientBorder == null) {
        break missingId;
      }

      id = R.id.cardSelector;
      LinearLayout cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) {
        break missingId;
      }

      id = R.id.destinationText;
      TextView destinationText = ViewBindings.findChildViewById(rootView, id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.destinationTextLoader;
      SkeletonLoadingView destinationTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (destinationTextLoader == null) {
        break missingId;
      }

      id = R.id.luggageText;
      TextView luggageText = ViewBindings.findChildViewById(rootView, id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.originalQuoteText;
      TextView originalQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteText == null) {
        break missingId;
      }

      id = R.id.originalQuoteTextLoader;
      SkeletonLoadingView originalQuoteTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteTextLoader == null) {
        break missingId;
      }

      id = R.id.passengerText;
      TextView passengerText = ViewBindings.findChildViewById(rootView, id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.priceTypeText;
      TextView priceTypeText = ViewBindings.findChildViewById(rootView, id);
      if (priceTypeText == null) {
        break missingId;
      }

      id = R.id.quoteFailedText;
      TextView quoteFailedText = ViewBindings.findChildViewById(rootView, id);
      if (quoteFailedText == null) {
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

      // Reached only when all fifteen lookups returned non-null views, so the constructor never
      // receives a null reference; the root cast happens here, after the lookups.
      return new CarTypePageBasicBinding((FrameLayout) rootView, carCard, carImage, carImageLoader,
          cardGradientBorder, cardSelector, destinationText, destinationTextLoader, luggageText,
          originalQuoteText, originalQuoteTextLoader, passengerText, priceTypeText, quoteFailedText,
          quoteText, quoteTextLoader);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // the layout lacks rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout and this class must agree on every id, because any mismatch surfaces here at bind
    // time as an unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
