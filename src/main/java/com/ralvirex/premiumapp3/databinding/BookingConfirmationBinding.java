/*
 * Binds the booking_confirmation layout, a LinearLayout root whose required children include text
 * views, buttons, cards, an animation view and ten included subtrees. bind looks the children up
 * one by one in a fixed order and stops at the first absent id. Each included subtree is found as
 * a plain View and handed to BookingDetailBinding.bind (six of them) or StageBoxBinding.bind
 * (four). Their results are stored instead of the raw views. Only when every lookup and nested
 * bind succeeds does bind call the private constructor. inflate supplies the tree from
 * R.layout.booking_confirmation.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Holds typed references to the views of the booking_confirmation layout.
 */
public final class BookingConfirmationBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; confirmPickupScreen refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView asapDetail;

  @NonNull
  public final MaterialCardView bookingConfirmationCard;

  @NonNull
  public final LinearLayout bookingConfirmationDeferredLayout;

  @NonNull
  public final TextView bookingConfirmationDeferredMessage;

  @NonNull
  public final TextView bookingConfirmationDeferredTitle;

  /**
   * Typed as plain View, so a widget of any class under this id is accepted.
   */
  @NonNull
  public final View bookingConfirmationGradientBackground;

  /**
   * Typed TextView, so the view under this id must be a TextView or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView bookingConfirmationPayAtEndLayout;

  @NonNull
  public final TextView bookingRef;

  @NonNull
  public final TextView bookingRefValue;

  @NonNull
  public final TextView calendarLink;

  @NonNull
  public final Button callTaxiBtn;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final TextView confirmAsapDescription;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout confirmPickupScreen;

  /**
   * Nested binding rather than a view: the included subtree's own label, loader, icons and text
   * are reached through it, for example costDetail.text.
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding dateDetail;

  /**
   * Nested binding built by StageBoxBinding.bind from the view found under R.id.destinationBox.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final TextView instructionsTitle;

  @NonNull
  public final LinearLayout layoutVendor;

  @NonNull
  public final MaterialCardView newBookingBtn;

  @NonNull
  public final IconicsImageView newBookingIcon;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final MaterialCardView readyButton;

  @NonNull
  public final LottieAnimationView successAnimation;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final TextView txtConfirmTitleText;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Private; bind is the only caller and passes the arguments in declaration order. Adding a view
   * therefore means changing the field list, this parameter list and that call together.
   */
  private BookingConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView asapDetail,
      @NonNull MaterialCardView bookingConfirmationCard,
      @NonNull LinearLayout bookingConfirmationDeferredLayout,
      @NonNull TextView bookingConfirmationDeferredMessage,
      @NonNull TextView bookingConfirmationDeferredTitle,
      @NonNull View bookingConfirmationGradientBackground,
      @NonNull TextView bookingConfirmationPayAtEndLayout, @NonNull TextView bookingRef,
      @NonNull TextView bookingRefValue, @NonNull TextView calendarLink,
      @NonNull Button callTaxiBtn, @NonNull Button cancelAction,
      @NonNull TextView confirmAsapDescription, @NonNull LinearLayout confirmPickupScreen,
      @NonNull BookingDetailBinding costDetail, @NonNull BookingDetailBinding dateDetail,
      @NonNull StageBoxBinding destinationBox, @NonNull ImageView igoLogo,
      @NonNull MaterialCardView instructionsCard, @NonNull TextView instructionsDescription,
      @NonNull TextView instructionsLabel, @NonNull TextView instructionsTitle,
      @NonNull LinearLayout layoutVendor, @NonNull MaterialCardView newBookingBtn,
      @NonNull IconicsImageView newBookingIcon, @NonNull BookingDetailBinding paymentDetail,
      @NonNull StageBoxBinding pickupBox, @NonNull BookingDetailBinding promoDetail,
      @NonNull MaterialCardView readyButton, @NonNull LottieAnimationView successAnimation,
      @NonNull BookingDetailBinding timeDetail, @NonNull TextView txtConfirmTitleText,
      @NonNull TextView txtVendor, @NonNull BookingDetailBinding vehicleDetail,
      @NonNull StageBoxBinding via1Box, @NonNull StageBoxBinding via2Box) {
    this.rootView = rootView;
    this.asapDetail = asapDetail;
    this.bookingConfirmationCard = bookingConfirmationCard;
    this.bookingConfirmationDeferredLayout = bookingConfirmationDeferredLayout;
    this.bookingConfirmationDeferredMessage = bookingConfirmationDeferredMessage;
    this.bookingConfirmationDeferredTitle = bookingConfirmationDeferredTitle;
    this.bookingConfirmationGradientBackground = bookingConfirmationGradientBackground;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.bookingRef = bookingRef;
    this.bookingRefValue = bookingRefValue;
    this.calendarLink = calendarLink;
    this.callTaxiBtn = callTaxiBtn;
    this.cancelAction = cancelAction;
    this.confirmAsapDescription = confirmAsapDescription;
    this.confirmPickupScreen = confirmPickupScreen;
    this.costDetail = costDetail;
    this.dateDetail = dateDetail;
    this.destinationBox = destinationBox;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.instructionsTitle = instructionsTitle;
    this.layoutVendor = layoutVendor;
    this.newBookingBtn = newBookingBtn;
    this.newBookingIcon = newBookingIcon;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.promoDetail = promoDetail;
    this.readyButton = readyButton;
    this.successAnimation = successAnimation;
    this.timeDetail = timeDetail;
    this.txtConfirmTitleText = txtConfirmTitleText;
    this.txtVendor = txtVendor;
    this.vehicleDetail = vehicleDetail;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any parent, and the
    // root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view rather than parent. parent, when
    // given, only shapes the layout params until addView attaches it, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.booking_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the exception names. If asapDetail and callTaxiBtn are both
      // absent, the block is left here and callTaxiBtn is never checked.
      id = R.id.asapDetail;
      // findChildViewById is generic, so its result is cast to TextView on assignment. A view of
      // another class here throws ClassCastException instead of reaching the missing-id path.
      TextView asapDetail = ViewBindings.findChildViewById(rootView, id);
      if (asapDetail == null) {
        break missingId;
      }

      // MaterialCardView lookups use the same assignment cast, so the view must be that card class
      // or a subclass of it.
      id = R.id.bookingConfirmationCard;
      MaterialCardView bookingConfirmationCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationCard == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredLayout;
      LinearLayout bookingConfirmationDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredMessage;
      TextView bookingConfirmationDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredMessage == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredTitle;
      TextView bookingConfirmationDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationGradientBackground;
      View bookingConfirmationGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationGradientBackground == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndLayout;
      TextView bookingConfirmationPayAtEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndLayout == null) {
        break missingId;
      }

      id = R.id.bookingRef;
      TextView bookingRef = ViewBindings.findChildViewById(rootView, id);
      if (bookingRef == null) {
        break missingId;
      }

      id = R.id.bookingRefValue;
      TextView bookingRefValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingRefValue == null) {
        break missingId;
      }

      id = R.id.calendarLink;
      TextView calendarLink = ViewBindings.findChildViewById(rootView, id);
      if (calendarLink == null) {
        break missingId;
      }

      id = R.id.callTaxiBtn;
      Button callTaxiBtn = ViewBindings.findChildViewById(rootView, id);
      if (callTaxiBtn == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.confirmAsapDescription;
      TextView confirmAsapDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmAsapDescription == null) {
        break missingId;
      }

      // The root is cast only after the thirteen lookups above succeed. A root that is not a
      // LinearLayout therefore surfaces as ClassCastException here, not earlier.
      LinearLayout confirmPickupScreen = (LinearLayout) rootView;

      id = R.id.costDetail;
      // Only the included subtree's top view is found here; its inner ids are resolved by the
      // nested bind within that subtree.
      View costDetail = ViewBindings.findChildViewById(rootView, id);
      if (costDetail == null) {
        break missingId;
      }
      // BookingDetailBinding.bind casts this view to LinearLayout and requires its five inner ids.
      // If one is missing, it throws its own NullPointerException naming the inner id, so the
      // outer id set above never reaches a message.
      BookingDetailBinding binding_costDetail = BookingDetailBinding.bind(costDetail);

      id = R.id.dateDetail;
      View dateDetail = ViewBindings.findChildViewById(rootView, id);
      if (dateDetail == null) {
        break missingId;
      }
      // Each of the six detail subtrees is bound separately from its own root. Inner ids such as
      // R.id.text, present in every copy, therefore resolve to the copy inside that subtree.
      BookingDetailBinding binding_dateDetail = BookingDetailBinding.bind(dateDetail);

      id = R.id.destinationBox;
      View destinationBox = ViewBindings.findChildViewById(rootView, id);
      if (destinationBox == null) {
        break missingId;
      }
      // StageBoxBinding.bind receives the view found under R.id.destinationBox. Its result, not
      // the raw view, goes into the destinationBox field.
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      id = R.id.igoLogo;
      ImageView igoLogo = ViewBindings.findChildViewById(rootView, id);
      if (igoLogo == null) {
        break missingId;
      }

      id = R.id.instructionsCard;
      MaterialCardView instructionsCard = ViewBindings.findChildViewById(rootView, id);
      if (instructionsCard == null) {
        break missingId;
      }

      id = R.id.instructionsDescription;
      TextView instructionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.instructionsTitle;
      TextView instructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTitle == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.newBookingBtn;
      MaterialCardView newBookingBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBookingBtn == null) {
        break missingId;
      }

      id = R.id.newBookingIcon;
      IconicsImageView newBookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (newBookingIcon == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      View paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }
      // Same pattern as costDetail: find the included top view by its outer id, then bind inside
      // it.
      BookingDetailBinding binding_paymentDetail = BookingDetailBinding.bind(paymentDetail);

      id = R.id.pickupBox;
      View pickupBox = ViewBindings.findChildViewById(rootView, id);
      if (pickupBox == null) {
        break missingId;
      }
      // Bound from the view under R.id.pickupBox, the same way as destinationBox.
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.promoDetail;
      View promoDetail = ViewBindings.findChildViewById(rootView, id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetail = BookingDetailBinding.bind(promoDetail);

      // readyButton and newBookingBtn are MaterialCardView, not Button, so the views under these
      // ids must be cards or the assignment cast fails.
      id = R.id.readyButton;
      MaterialCardView readyButton = ViewBindings.findChildViewById(rootView, id);
      if (readyButton == null) {
        break missingId;
      }

      id = R.id.successAnimation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      id = R.id.txtConfirmTitleText;
      TextView txtConfirmTitleText = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmTitleText == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = ViewBindings.findChildViewById(rootView, id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.vehicleDetail;
      View vehicleDetail = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_vehicleDetail = BookingDetailBinding.bind(vehicleDetail);

      // Both via boxes are required, so a layout holding only one of them fails at the absent one,
      // with its id named.
      id = R.id.via1Box;
      View via1Box = ViewBindings.findChildViewById(rootView, id);
      if (via1Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via1Box = StageBoxBinding.bind(via1Box);

      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      // Last nested bind; once it returns, every local passed to the constructor has been
      // assigned.
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      // Arguments follow the constructor's parameter order, with the bound nested objects
      // (binding_*) in place of the raw included views.
      return new BookingConfirmationBinding((LinearLayout) rootView, asapDetail,
          bookingConfirmationCard, bookingConfirmationDeferredLayout,
          bookingConfirmationDeferredMessage, bookingConfirmationDeferredTitle,
          bookingConfirmationGradientBackground, bookingConfirmationPayAtEndLayout, bookingRef,
          bookingRefValue, calendarLink, callTaxiBtn, cancelAction, confirmAsapDescription,
          confirmPickupScreen, binding_costDetail, binding_dateDetail, binding_destinationBox,
          igoLogo, instructionsCard, instructionsDescription, instructionsLabel, instructionsTitle,
          layoutVendor, newBookingBtn, newBookingIcon, binding_paymentDetail, binding_pickupBox,
          binding_promoDetail, readyButton, successAnimation, binding_timeDetail,
          txtConfirmTitleText, txtVendor, binding_vehicleDetail, binding_via1Box, binding_via2Box);
    }
    // Reached only by break. id holds the last id assigned, which belongs to the first lookup that
    // returned null. getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
