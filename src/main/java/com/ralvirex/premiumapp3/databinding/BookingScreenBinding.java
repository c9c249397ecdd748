/*
 * Binds the booking_screen layout, a RelativeLayout root with twenty-two required children found
 * by id plus two included subtrees bound through MapMarkerAddressBinding. inflate produces the
 * tree, and bind resolves each id in a fixed order. bind stops at the first absent id and throws
 * NullPointerException with its resource name; only a full match reaches the private constructor.
 * The root is also exposed as the bookingScreen field, and the two nested bindings take the place
 * of the raw included views in the fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.ralvirex.premiumapp3.ui.controls.VehicleTabLayout;

/**
 * Holds typed references to the views of the booking_screen layout.
 */
public final class BookingScreenBinding implements ViewBinding {
  /**
   * Top view of the tree; bookingScreen holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Custom view from the app's ui.controls package; the view under R.id.arch must be an ArchView
   * for bind's assignment cast to succeed.
   */
  @NonNull
  public final ArchView arch;

  /**
   * Same object as rootView, filled by casting the root in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout bookingScreen;

  @NonNull
  public final ImageView bookingScreenGooglePayIcon;

  @NonNull
  public final LinearLayout bookingScreenLoyaltyContainer;

  @NonNull
  public final IconicsImageView bookingScreenLoyaltyIcon;

  @NonNull
  public final TextView bookingScreenLoyaltyTxt;

  @NonNull
  public final IconicsImageView bookingScreenPaymentIcon;

  @NonNull
  public final FrameLayout bookingScreenPaymentIconHolder;

  @NonNull
  public final LinearLayout bookingScreenTopFrame;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  /**
   * Found by id like any other child; the binding sets up no adapter or pages on it.
   */
  @NonNull
  public final ViewPager carSlider;

  /**
   * Another class from ui.controls; the binding only stores the reference and does not link it to
   * carSlider.
   */
  @NonNull
  public final VehicleTabLayout carSliderTabs;

  @NonNull
  public final IconicsImageView datetimeIcon;

  @NonNull
  public final LinearLayout datetimeLayout;

  /**
   * Nested binding built by MapMarkerAddressBinding.bind from the view under
   * R.id.destinationMarkerAddress; the raw view itself is not kept.
   */
  @NonNull
  public final MapMarkerAddressBinding destinationMarkerAddress;

  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentMethodRequired;

  @NonNull
  public final Button paymentMethodRequiredButton;

  @NonNull
  public final TextView paymentText;

  /**
   * Second nested MapMarkerAddressBinding, bound from its own subtree separately from
   * destinationMarkerAddress.
   */
  @NonNull
  public final MapMarkerAddressBinding pickupMarkerAddress;

  @NonNull
  public final MaterialCardView placeBookingLayoutConfirm;

  @NonNull
  public final TextView placeBookingTxt;

  /**
   * Private; bind is the sole caller and passes all twenty-six arguments in field order.
   */
  private BookingScreenBinding(@NonNull RelativeLayout rootView, @NonNull ArchView arch,
      @NonNull RelativeLayout bookingScreen, @NonNull ImageView bookingScreenGooglePayIcon,
      @NonNull LinearLayout bookingScreenLoyaltyContainer,
      @NonNull IconicsImageView bookingScreenLoyaltyIcon, @NonNull TextView bookingScreenLoyaltyTxt,
      @NonNull IconicsImageView bookingScreenPaymentIcon,
      @NonNull FrameLayout bookingScreenPaymentIconHolder,
      @NonNull LinearLayout bookingScreenTopFrame, @NonNull MaterialCardView bottomSheetBackground,
      @NonNull ViewPager carSlider, @NonNull VehicleTabLayout carSliderTabs,
      @NonNull IconicsImageView datetimeIcon, @NonNull LinearLayout datetimeLayout,
      @NonNull MapMarkerAddressBinding destinationMarkerAddress,
      @NonNull FloatingActionButton myLocation, @NonNull IconicsImageView myLocationIcon,
      @NonNull LinearLayout noteLayout, @NonNull LinearLayout paymentLayout,
      @NonNull LinearLayout paymentMethodRequired, @NonNull Button paymentMethodRequiredButton,
      @NonNull TextView paymentText, @NonNull MapMarkerAddressBinding pickupMarkerAddress,
      @NonNull MaterialCardView placeBookingLayoutConfirm, @NonNull TextView placeBookingTxt) {
    this.rootView = rootView;
    this.arch = arch;
    this.bookingScreen = bookingScreen;
    this.bookingScreenGooglePayIcon = bookingScreenGooglePayIcon;
    this.bookingScreenLoyaltyContainer = bookingScreenLoyaltyContainer;
    this.bookingScreenLoyaltyIcon = bookingScreenLoyaltyIcon;
    this.bookingScreenLoyaltyTxt = bookingScreenLoyaltyTxt;
    this.bookingScreenPaymentIcon = bookingScreenPaymentIcon;
    this.bookingScreenPaymentIconHolder = bookingScreenPaymentIconHolder;
    this.bookingScreenTopFrame = bookingScreenTopFrame;
    this.bottomSheetBackground = bottomSheetBackground;
    this.carSlider = carSlider;
    this.carSliderTabs = carSliderTabs;
    this.datetimeIcon = datetimeIcon;
    this.datetimeLayout = datetimeLayout;
    this.destinationMarkerAddress = destinationMarkerAddress;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.noteLayout = noteLayout;
    this.paymentLayout = paymentLayout;
    this.paymentMethodRequired = paymentMethodRequired;
    this.paymentMethodRequiredButton = paymentMethodRequiredButton;
    this.paymentText = paymentText;
    this.pickupMarkerAddress = pickupMarkerAddress;
    this.placeBookingLayoutConfirm = placeBookingLayoutConfirm;
    this.placeBookingTxt = placeBookingTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns RelativeLayout rather than plain View, a covariant override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static BookingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's RelativeLayout rather than parent. When
    // attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.booking_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // First lookup, so an absent arch is reported even if later ids are missing too.
      id = R.id.arch;
      ArchView arch = ViewBindings.findChildViewById(rootView, id);
      if (arch == null) {
        break missingId;
      }

      // The cast happens after the arch lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only once arch has been found.
      RelativeLayout bookingScreen = (RelativeLayout) rootView;

      id = R.id.bookingScreenGooglePayIcon;
      // Any ImageView subclass passes the assignment cast here.
      ImageView bookingScreenGooglePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenGooglePayIcon == null) {
        break missingId;
      }

      id = R.id.bookingScreenLoyaltyContainer;
      LinearLayout bookingScreenLoyaltyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenLoyaltyContainer == null) {
        break missingId;
      }

      id = R.id.bookingScreenLoyaltyIcon;
      IconicsImageView bookingScreenLoyaltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenLoyaltyIcon == null) {
        break missingId;
      }

      id = R.id.bookingScreenLoyaltyTxt;
      TextView bookingScreenLoyaltyTxt = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenLoyaltyTxt == null) {
        break missingId;
      }

      id = R.id.bookingScreenPaymentIcon;
      IconicsImageView bookingScreenPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenPaymentIcon == null) {
        break missingId;
      }

      id = R.id.bookingScreenPaymentIconHolder;
      FrameLayout bookingScreenPaymentIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenPaymentIconHolder == null) {
        break missingId;
      }

      id = R.id.bookingScreenTopFrame;
      LinearLayout bookingScreenTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (bookingScreenTopFrame == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.carSlider;
      // The lookup result is cast to the declared type on assignment. A view of another class
      // under this id throws ClassCastException instead of the missing-id error.
      ViewPager carSlider = ViewBindings.findChildViewById(rootView, id);
      if (carSlider == null) {
        break missingId;
      }

      id = R.id.carSliderTabs;
      VehicleTabLayout carSliderTabs = ViewBindings.findChildViewById(rootView, id);
      if (carSliderTabs == null) {
        break missingId;
      }

      id = R.id.datetimeIcon;
      IconicsImageView datetimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (datetimeIcon == null) {
        break missingId;
      }

      id = R.id.datetimeLayout;
      LinearLayout datetimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (datetimeLayout == null) {
        break missingId;
      }

      id = R.id.destinationMarkerAddress;
      // Only the included subtree's top view is found here, as a plain View; its inner views are
      // left to MapMarkerAddressBinding.bind.
      View destinationMarkerAddress = ViewBindings.findChildViewById(rootView, id);
      if (destinationMarkerAddress == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates unchanged, so a failure there does not
      // report the outer id set above.
      MapMarkerAddressBinding binding_destinationMarkerAddress = MapMarkerAddressBinding.bind(destinationMarkerAddress);

      id = R.id.myLocation;
      // FloatingActionButton comes from the Material library; the view under this id must be of
      // that class or a subclass.
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      // bind checks only that these views exist, not their visibility or state.
      id = R.id.paymentMethodRequired;
      LinearLayout paymentMethodRequired = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRequired == null) {
        break missingId;
      }

      id = R.id.paymentMethodRequiredButton;
      Button paymentMethodRequiredButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRequiredButton == null) {
        break missingId;
      }

      id = R.id.paymentText;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.pickupMarkerAddress;
      View pickupMarkerAddress = ViewBindings.findChildViewById(rootView, id);
      if (pickupMarkerAddress == null) {
        break missingId;
      }
      MapMarkerAddressBinding binding_pickupMarkerAddress = MapMarkerAddressBinding.bind(pickupMarkerAddress);

      id = R.id.placeBookingLayoutConfirm;
      MaterialCardView placeBookingLayoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingLayoutConfirm == null) {
        break missingId;
      }

      // Last lookup; passing it means every plain local view is non-null when the constructor is
      // called.
      id = R.id.placeBookingTxt;
      TextView placeBookingTxt = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingTxt == null) {
        break missingId;
      }

      // The nested bindings (binding_*) take the positions of the included views in the
      // constructor's argument order.
      return new BookingScreenBinding((RelativeLayout) rootView, arch, bookingScreen,
          bookingScreenGooglePayIcon, bookingScreenLoyaltyContainer, bookingScreenLoyaltyIcon,
          bookingScreenLoyaltyTxt, bookingScreenPaymentIcon, bookingScreenPaymentIconHolder,
          bookingScreenTopFrame, bottomSheetBackground, carSlider, carSliderTabs, datetimeIcon,
          datetimeLayout, binding_destinationMarkerAddress, myLocation, myLocationIcon, noteLayout,
          paymentLayout, paymentMethodRequired, paymentMethodRequiredButton, paymentText,
          binding_pickupMarkerAddress, placeBookingLayoutConfirm, placeBookingTxt);
    }
    // Example: if noteLayout is absent, id still holds R.id.noteLayout and getResourceName turns
    // it into its package:type/name string. The lookups for paymentLayout through placeBookingTxt
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
