/*
 * Binds the rate_booking layout. Its root LinearLayout holds a ChipCloud, a confirm card with its
 * text, a message card with its EditText, and two rating TextViews. It also holds five star
 * groups, each made of a FrameLayout, a LottieAnimationView and an ImageView cover. bind checks
 * all twenty-two children in a fixed order and builds the binding only when each is present;
 * otherwise it throws NullPointerException naming the first id it did not find. Both inflate
 * methods create the tree and then call bind, and the resulting binding only exposes the views
 * captured in its constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.ralvirex.chipcloud.ChipCloud;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the rate_booking layout.
 */
public final class RateBookingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it is the view given to bind, cast after all twenty-two
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields are final and non-null once construction succeeds, and each is assigned
   * exactly once by the constructor.
   */
  @NonNull
  public final ChipCloud chipCloud;

  @NonNull
  public final MaterialCardView confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final MaterialCardView messageCard;

  @NonNull
  public final EditText messageTxt;

  @NonNull
  public final TextView ratingDescriptionTxt;

  @NonNull
  public final TextView ratingNameTxt;

  /**
   * The stars come in groups of three with matching numbers: star1, star1Animation and star1Cover,
   * and so on up to star5. Each group is its own set of fields with no array, so code that works
   * on all stars has to touch fifteen separate fields.
   */
  @NonNull
  public final FrameLayout star1;

  @NonNull
  public final LottieAnimationView star1Animation;

  @NonNull
  public final ImageView star1Cover;

  @NonNull
  public final FrameLayout star2;

  @NonNull
  public final LottieAnimationView star2Animation;

  @NonNull
  public final ImageView star2Cover;

  @NonNull
  public final FrameLayout star3;

  @NonNull
  public final LottieAnimationView star3Animation;

  @NonNull
  public final ImageView star3Cover;

  @NonNull
  public final FrameLayout star4;

  @NonNull
  public final LottieAnimationView star4Animation;

  @NonNull
  public final ImageView star4Cover;

  @NonNull
  public final FrameLayout star5;

  @NonNull
  public final LottieAnimationView star5Animation;

  @NonNull
  public final ImageView star5Cover;

  /**
   * Private, and the argument list is long and positional: the order here must match the order of
   * the arguments in bind's constructor call, or views of the same type would be stored under the
   * wrong field without any compile error. For example, swapping star2Cover and star3Cover in the
   * call would still compile, because both are ImageViews.
   */
  private RateBookingBinding(@NonNull LinearLayout rootView, @NonNull ChipCloud chipCloud,
      @NonNull MaterialCardView confirmBtn, @NonNull TextView confirmBtnText,
      @NonNull MaterialCardView messageCard, @NonNull EditText messageTxt,
      @NonNull TextView ratingDescriptionTxt, @NonNull TextView ratingNameTxt,
      @NonNull FrameLayout star1, @NonNull LottieAnimationView star1Animation,
      @NonNull ImageView star1Cover, @NonNull FrameLayout star2,
      @NonNull LottieAnimationView star2Animation, @NonNull ImageView star2Cover,
      @NonNull FrameLayout star3, @NonNull LottieAnimationView star3Animation,
      @NonNull ImageView star3Cover, @NonNull FrameLayout star4,
      @NonNull LottieAnimationView star4Animation, @NonNull ImageView star4Cover,
      @NonNull FrameLayout star5, @NonNull LottieAnimationView star5Animation,
      @NonNull ImageView star5Cover) {
    this.rootView = rootView;
    this.chipCloud = chipCloud;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.messageCard = messageCard;
    this.messageTxt = messageTxt;
    this.ratingDescriptionTxt = ratingDescriptionTxt;
    this.ratingNameTxt = ratingNameTxt;
    this.star1 = star1;
    this.star1Animation = star1Animation;
    this.star1Cover = star1Cover;
    this.star2 = star2;
    this.star2Animation = star2Animation;
    this.star2Cover = star2Cover;
    this.star3 = star3;
    this.star3Animation = star3Animation;
    this.star3Cover = star3Cover;
    this.star4 = star4;
    this.star4Animation = star4Animation;
    this.star4Cover = star4Cover;
    this.star5 = star5;
    this.star5Animation = star5Animation;
    this.star5Cover = star5Cover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller adds getRoot() to a container and no
   * parent-based layout params are applied.
   */
  @NonNull
  public static RateBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attachToParent is handled by the
    // addView below. If it is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.rate_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateBookingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup first stores its id, so a break leaves id at the first child not found. Views
    // after it are never searched. If star1 through star2 are found but star2Cover is not, the
    // message names star2Cover and the star3 to star5 views are skipped.
    missingId: {
      id = R.id.chipCloud;
      ChipCloud chipCloud = ViewBindings.findChildViewById(rootView, id);
      if (chipCloud == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MaterialCardView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtnText;
      TextView confirmBtnText = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnText == null) {
        break missingId;
      }

      id = R.id.messageCard;
      MaterialCardView messageCard = ViewBindings.findChildViewById(rootView, id);
      if (messageCard == null) {
        break missingId;
      }

      id = R.id.messageTxt;
      EditText messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.ratingDescriptionTxt;
      TextView ratingDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (ratingDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.ratingNameTxt;
      TextView ratingNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (ratingNameTxt == null) {
        break missingId;
      }

      // The star lookups run group by group, with the frame, then its animation, then its cover,
      // from star1 to star5. That order decides which id is reported when more than one view is
      // absent.
      id = R.id.star1;
      FrameLayout star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star1Animation;
      LottieAnimationView star1Animation = ViewBindings.findChildViewById(rootView, id);
      if (star1Animation == null) {
        break missingId;
      }

      id = R.id.star1Cover;
      ImageView star1Cover = ViewBindings.findChildViewById(rootView, id);
      if (star1Cover == null) {
        break missingId;
      }

      id = R.id.star2;
      FrameLayout star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star2Animation;
      LottieAnimationView star2Animation = ViewBindings.findChildViewById(rootView, id);
      if (star2Animation == null) {
        break missingId;
      }

      id = R.id.star2Cover;
      ImageView star2Cover = ViewBindings.findChildViewById(rootView, id);
      if (star2Cover == null) {
        break missingId;
      }

      id = R.id.star3;
      FrameLayout star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star3Animation;
      LottieAnimationView star3Animation = ViewBindings.findChildViewById(rootView, id);
      if (star3Animation == null) {
        break missingId;
      }

      id = R.id.star3Cover;
      ImageView star3Cover = ViewBindings.findChildViewById(rootView, id);
      if (star3Cover == null) {
        break missingId;
      }

      id = R.id.star4;
      FrameLayout star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star4Animation;
      LottieAnimationView star4Animation = ViewBindings.findChildViewById(rootView, id);
      if (star4Animation == null) {
        break missingId;
      }

      id = R.id.star4Cover;
      ImageView star4Cover = ViewBindings.findChildViewById(rootView, id);
      if (star4Cover == null) {
        break missingId;
      }

      id = R.id.star5;
      FrameLayout star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star5Animation;
      LottieAnimationView star5Animation = ViewBindings.findChildViewById(rootView, id);
      if (star5Animation == null) {
        break missingId;
      }

      id = R.id.star5Cover;
      ImageView star5Cover = ViewBindings.findChildViewById(rootView, id);
      if (star5Cover == null) {
        break missingId;
      }

      // Reached only after all twenty-two checks pass; a root that is not a LinearLayout still
      // throws ClassCastException at this cast.
      return new RateBookingBinding((LinearLayout) rootView, chipCloud, confirmBtn, confirmBtnText,
          messageCard, messageTxt, ratingDescriptionTxt, ratingNameTxt, star1, star1Animation,
          star1Cover, star2, star2Animation, star2Cover, star3, star3Animation, star3Cover, star4,
          star4Animation, star4Cover, star5, star5Animation, star5Cover);
    }
    // Reached only through a break, so id is one of the looked-up ids. getResourceName maps it to
    // a package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
