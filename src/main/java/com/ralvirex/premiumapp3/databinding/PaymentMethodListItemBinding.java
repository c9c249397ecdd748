/*
 * Wraps one inflated payment_method_list_item view tree and gives direct, typed access to its six
 * child views. Callers either inflate the layout through one of the inflate methods or pass an
 * already inflated root to bind; both paths end in bind. bind looks up each required child under
 * the root and either builds an immutable binding or throws naming the first id it could not find.
 * After construction the binding only hands out the views it was given and holds no other state.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the payment_method_list_item layout.
 */
public final class PaymentMethodListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to MaterialCardView only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Every public field is final and assigned once from a lookup that bind has already checked for
   * null, so callers can use these views without null checks.
   */
  @NonNull
  public final IconicsImageView paymentMethodListDefault;

  @NonNull
  public final IconicsImageView paymentMethodListDelete;

  @NonNull
  public final TextView paymentMethodListDescription;

  @NonNull
  public final ImageView paymentMethodListGooglePayIcon;

  @NonNull
  public final IconicsImageView paymentMethodListPaymentIcon;

  @NonNull
  public final TextView paymentMethodListTitle;

  /**
   * Private, so the only way to get an instance is bind, either directly or through inflate.
   */
  private PaymentMethodListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull IconicsImageView paymentMethodListDefault,
      @NonNull IconicsImageView paymentMethodListDelete,
      @NonNull TextView paymentMethodListDescription,
      @NonNull ImageView paymentMethodListGooglePayIcon,
      @NonNull IconicsImageView paymentMethodListPaymentIcon,
      @NonNull TextView paymentMethodListTitle) {
    this.rootView = rootView;
    this.paymentMethodListDefault = paymentMethodListDefault;
    this.paymentMethodListDelete = paymentMethodListDelete;
    this.paymentMethodListDescription = paymentMethodListDescription;
    this.paymentMethodListGooglePayIcon = paymentMethodListGooglePayIcon;
    this.paymentMethodListPaymentIcon = paymentMethodListPaymentIcon;
    this.paymentMethodListTitle = paymentMethodListTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without a parent to resolve its layout_* attributes
   * against and is not attached anywhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated for that parent, but attaching
    // is done separately below; if attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and each one overwrites id first, so a break leaves id holding
    // the failing lookup. For example, if default and delete are found but the description
    // TextView is not, id ends as R.id.paymentMethodListDescription.
    missingId: {
      id = R.id.paymentMethodListDefault;
      IconicsImageView paymentMethodListDefault = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListDefault == null) {
        break missingId;
      }

      id = R.id.paymentMethodListDelete;
      IconicsImageView paymentMethodListDelete = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListDelete == null) {
        break missingId;
      }

      id = R.id.paymentMethodListDescription;
      TextView paymentMethodListDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListDescription == null) {
        break missingId;
      }

      id = R.id.paymentMethodListGooglePayIcon;
      ImageView paymentMethodListGooglePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListGooglePayIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodListPaymentIcon;
      IconicsImageView paymentMethodListPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListPaymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodListTitle;
      TextView paymentMethodListTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListTitle == null) {
        break missingId;
      }

      return new PaymentMethodListItemBinding((MaterialCardView) rootView, paymentMethodListDefault,
          paymentMethodListDelete, paymentMethodListDescription, paymentMethodListGooglePayIcon,
          paymentMethodListPaymentIcon, paymentMethodListTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "…:id/paymentMethodListDescription" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
