/*
 * Gives callers typed, non-null access to the payment methods header layout: two card areas, a
 * placeholder image, a view animator, several payment method card views, a no-selection view and a
 * call-to-action view. The inflate overloads create the layout from its resource and hand the root
 * to bind, and bind can also be called on an already inflated view. bind looks up ten required
 * children in a fixed order and stops on the first one that is absent, so any instance it returns
 * has every field set.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrono.judokit.android.R;
import com.talrono.judokit.android.ui.paymentmethods.components.GooglePayCardView;
import com.talrono.judokit.android.ui.paymentmethods.components.IdealPaymentCardView;
import com.talrono.judokit.android.ui.paymentmethods.components.NoPaymentMethodSelectedView;
import com.talrono.judokit.android.ui.paymentmethods.components.PayByBankCardView;
import com.talrono.judokit.android.ui.paymentmethods.components.PaymentCallToActionView;

public final class PaymentMethodsHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final GooglePayCardView googlePayCardView;

  /**
   * This field and secondaryIdealPaymentCardView share a type but come from distinct IDs, so each
   * refers to its own view.
   */
  @NonNull
  public final IdealPaymentCardView idealPaymentCardView;

  @NonNull
  public final NoPaymentMethodSelectedView noPaymentMethodSelectedView;

  @NonNull
  public final PayByBankCardView payByBankCardView;

  @NonNull
  public final PaymentCallToActionView paymentCallToActionView;

  @NonNull
  public final ImageView placeholderBackgroundImageView;

  @NonNull
  public final IdealPaymentCardView secondaryIdealPaymentCardView;

  @NonNull
  public final ConstraintLayout secondaryPaymentCardView;

  @NonNull
  public final ViewAnimator viewAnimator;

  private PaymentMethodsHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull GooglePayCardView googlePayCardView,
      @NonNull IdealPaymentCardView idealPaymentCardView,
      @NonNull NoPaymentMethodSelectedView noPaymentMethodSelectedView,
      @NonNull PayByBankCardView payByBankCardView,
      @NonNull PaymentCallToActionView paymentCallToActionView,
      @NonNull ImageView placeholderBackgroundImageView,
      @NonNull IdealPaymentCardView secondaryIdealPaymentCardView,
      @NonNull ConstraintLayout secondaryPaymentCardView, @NonNull ViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.googlePayCardView = googlePayCardView;
    this.idealPaymentCardView = idealPaymentCardView;
    this.noPaymentMethodSelectedView = noPaymentMethodSelectedView;
    this.payByBankCardView = payByBankCardView;
    this.paymentCallToActionView = paymentCallToActionView;
    this.placeholderBackgroundImageView = placeholderBackgroundImageView;
    this.secondaryIdealPaymentCardView = secondaryIdealPaymentCardView;
    this.secondaryPaymentCardView = secondaryPaymentCardView;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place getRoot in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and the view is added explicitly only when
    // attachToParent is true. In that case parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.payment_methods_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsHeaderViewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it still holds the ID of the view that
    // was not found.
    int id;
    // The lookups run in declaration order, and each null breaks out of this block. Only when all
    // ten succeed does control reach the constructor.
    missingId: {
      id = R.id.cardView;
      // Only the ID is checked. The result is cast to ConstraintLayout on assignment, so a view of
      // another class under this ID throws ClassCastException rather than the missing-view
      // exception.
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.googlePayCardView;
      GooglePayCardView googlePayCardView = ViewBindings.findChildViewById(rootView, id);
      if (googlePayCardView == null) {
        break missingId;
      }

      id = R.id.idealPaymentCardView;
      IdealPaymentCardView idealPaymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (idealPaymentCardView == null) {
        break missingId;
      }

      id = R.id.noPaymentMethodSelectedView;
      NoPaymentMethodSelectedView noPaymentMethodSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentMethodSelectedView == null) {
        break missingId;
      }

      id = R.id.payByBankCardView;
      PayByBankCardView payByBankCardView = ViewBindings.findChildViewById(rootView, id);
      if (payByBankCardView == null) {
        break missingId;
      }

      id = R.id.paymentCallToActionView;
      PaymentCallToActionView paymentCallToActionView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCallToActionView == null) {
        break missingId;
      }

      id = R.id.placeholderBackgroundImageView;
      ImageView placeholderBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.secondaryIdealPaymentCardView;
      IdealPaymentCardView secondaryIdealPaymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIdealPaymentCardView == null) {
        break missingId;
      }

      id = R.id.secondaryPaymentCardView;
      ConstraintLayout secondaryPaymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPaymentCardView == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after every lookup has passed. A
      // root of another type throws ClassCastException here.
      return new PaymentMethodsHeaderViewBinding((ConstraintLayout) rootView, cardView,
          googlePayCardView, idealPaymentCardView, noPaymentMethodSelectedView, payByBankCardView,
          paymentCallToActionView, placeholderBackgroundImageView, secondaryIdealPaymentCardView,
          secondaryPaymentCardView, viewAnimator);
    }
    // This is reached only through a break. If cardView and viewAnimator are both absent, the
    // message names cardView, because it is checked first and the break happens there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
