/*
 * Binds the booking_detail layout, a LinearLayout root with a label, a loading placeholder view,
 * two image views and a text view. bind requires all five ids under the root it is given. It is
 * called both from its own inflate and, in BookingConfirmationBinding, on included subtrees. Its
 * lookups are therefore scoped to whatever root is passed in.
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

import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the booking_detail layout.
 */
public final class BookingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingDetailLabel;

  @NonNull
  public final SkeletonLoadingView bookingDetailLoader;

  @NonNull
  public final ImageView googlePayIcon;

  @NonNull
  public final IconicsImageView icon;

  @NonNull
  public final TextView text;

  /**
   * Private: instances come only from bind, after every lookup has returned a view.
   */
  private BookingDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView bookingDetailLabel,
      @NonNull SkeletonLoadingView bookingDetailLoader, @NonNull ImageView googlePayIcon,
      @NonNull IconicsImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.bookingDetailLabel = bookingDetailLabel;
    this.bookingDetailLoader = bookingDetailLoader;
    this.googlePayIcon = googlePayIcon;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the result is the layout's own LinearLayout rather than parent.
    // Attaching it via addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups start from rootView, so when this layout is included several times, each binding
      // finds the views inside its own copy.
      id = R.id.bookingDetailLabel;
      TextView bookingDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLabel == null) {
        break missingId;
      }

      id = R.id.bookingDetailLoader;
      SkeletonLoadingView bookingDetailLoader = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLoader == null) {
        break missingId;
      }

      id = R.id.googlePayIcon;
      ImageView googlePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (googlePayIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all five children are found.
      return new BookingDetailBinding((LinearLayout) rootView, bookingDetailLabel,
          bookingDetailLoader, googlePayIcon, icon, text);
    }
    // A failure here propagates out of an enclosing binding's bind too. The message then names
    // this layout's inner id rather than the include's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
