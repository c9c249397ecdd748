/*
 * Binds R.layout.place_booking_screen, a RelativeLayout root holding a bottom sheet card, a
 * loading area with a TextSwitcher and ProgressBar, cancel and deferred-message cards, two Lottie
 * animations and a WebView inside its own layout. Callers get one object with a typed field per
 * view. The inflate overloads inflate and then call bind, which checks fourteen children in order
 * before calling the private constructor. The first missing child ends binding with a
 * NullPointerException that names its resource.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class PlaceBookingScreenBinding implements ViewBinding {
  /**
   * The root RelativeLayout; unlike the other bindings, no public field repeats it, so getRoot is
   * the only way to reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView bottomSheet;

  @NonNull
  public final LinearLayout footerTextLayout;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextSwitcher loadingText;

  @NonNull
  public final MaterialCardView placeBookingScreenCancelBtn;

  @NonNull
  public final IconicsImageView placeBookingScreenCancelIcon;

  @NonNull
  public final MaterialCardView placeBookingScreenDeferredLayout;

  @NonNull
  public final TextView placeBookingScreenDeferredMessage;

  @NonNull
  public final TextView placeBookingScreenDeferredTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView startingAnimation;

  @NonNull
  public final LottieAnimationView successCarAnimation;

  @NonNull
  public final RelativeLayout webLayout;

  /**
   * A WebView found by id like the others; this binding only stores the reference and does no
   * WebView setup.
   */
  @NonNull
  public final WebView wv3DSecurePage;

  /**
   * Private; bind calls it only after each of the fourteen lookups has returned non-null.
   */
  private PlaceBookingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheet, @NonNull LinearLayout footerTextLayout,
      @NonNull RelativeLayout loadingLayout, @NonNull TextSwitcher loadingText,
      @NonNull MaterialCardView placeBookingScreenCancelBtn,
      @NonNull IconicsImageView placeBookingScreenCancelIcon,
      @NonNull MaterialCardView placeBookingScreenDeferredLayout,
      @NonNull TextView placeBookingScreenDeferredMessage,
      @NonNull TextView placeBookingScreenDeferredTitle, @NonNull ProgressBar progress,
      @NonNull LottieAnimationView startingAnimation,
      @NonNull LottieAnimationView successCarAnimation, @NonNull RelativeLayout webLayout,
      @NonNull WebView wv3DSecurePage) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.footerTextLayout = footerTextLayout;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
    this.placeBookingScreenCancelBtn = placeBookingScreenCancelBtn;
    this.placeBookingScreenCancelIcon = placeBookingScreenCancelIcon;
    this.placeBookingScreenDeferredLayout = placeBookingScreenDeferredLayout;
    this.placeBookingScreenDeferredMessage = placeBookingScreenDeferredMessage;
    this.placeBookingScreenDeferredTitle = placeBookingScreenDeferredTitle;
    this.progress = progress;
    this.startingAnimation = startingAnimation;
    this.successCarAnimation = successCarAnimation;
    this.webLayout = webLayout;
    this.wv3DSecurePage = wv3DSecurePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false keeps the inflater from attaching, so
    // attaching happens at most once, below.
    View root = inflater.inflate(R.layout.place_booking_screen, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceBookingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first records its id so a break leaves id pointing at the missing view.
      id = R.id.bottomSheet;
      // The generic result is cast to MaterialCardView on assignment, so a different view class
      // under this id throws ClassCastException instead of breaking.
      MaterialCardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.footerTextLayout;
      LinearLayout footerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerTextLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextSwitcher loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenCancelBtn;
      MaterialCardView placeBookingScreenCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenCancelBtn == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenCancelIcon;
      IconicsImageView placeBookingScreenCancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenCancelIcon == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredLayout;
      MaterialCardView placeBookingScreenDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredLayout == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredMessage;
      TextView placeBookingScreenDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredMessage == null) {
        break missingId;
      }

      id = R.id.placeBookingScreenDeferredTitle;
      TextView placeBookingScreenDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingScreenDeferredTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up like the others; a layout that lacks R.id.progress makes binding fail even if
      // nothing else uses this field.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.startingAnimation;
      LottieAnimationView startingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (startingAnimation == null) {
        break missingId;
      }

      id = R.id.successCarAnimation;
      LottieAnimationView successCarAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successCarAnimation == null) {
        break missingId;
      }

      id = R.id.webLayout;
      RelativeLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor means all fourteen ids were found.
      id = R.id.wv3DSecurePage;
      WebView wv3DSecurePage = ViewBindings.findChildViewById(rootView, id);
      if (wv3DSecurePage == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a RelativeLayout throws ClassCastException
      // even after every child was found.
      return new PlaceBookingScreenBinding((RelativeLayout) rootView, bottomSheet, footerTextLayout,
          loadingLayout, loadingText, placeBookingScreenCancelBtn, placeBookingScreenCancelIcon,
          placeBookingScreenDeferredLayout, placeBookingScreenDeferredMessage,
          placeBookingScreenDeferredTitle, progress, startingAnimation, successCarAnimation,
          webLayout, wv3DSecurePage);
    }
    // Worked case: if loadingText and webLayout are both absent, the break happens at the
    // loadingText check, so id is R.id.loadingText and webLayout is never searched.
    // getResourceName gives a name of the form package:id/loadingText, and concat appends it to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
