/*
 * Binds the tracking_screen layout, whose CoordinatorLayout root holds about fifty views resolved
 * by id. Fourteen of these are included sections that are wrapped at once in their own bindings:
 * seven BookingDetailBinding, four StageBoxBinding, two DriverCardBinding and one
 * TrackingTotalPriceBinding. bind checks ids in the order written, building each nested binding as
 * soon as its view is found. The first absent id breaks out and is reported in a
 * NullPointerException. Failures inside a nested bind propagate from that call instead. inflate
 * only creates the tree and hands its root to bind, and the root is exposed both through getRoot
 * and as trackingScreen.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the tracking_screen layout.
 */
public final class TrackingScreenBinding implements ViewBinding {
  /**
   * Same object as trackingScreen; both are casts of the view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Despite the name, the lookup requires a TextView under this id.
   */
  @NonNull
  public final TextView bookingConfirmationPayAtEndLayout;

  @NonNull
  public final LinearLayout bookingDetailsDeferredLayout;

  @NonNull
  public final TextView bookingDetailsDeferredMessage;

  @NonNull
  public final TextView bookingDetailsDeferredTitle;

  @NonNull
  public final View bookingDetailsGradientBackground;

  @NonNull
  public final LinearLayout bookingDetailsRewardsContainer;

  @NonNull
  public final ImageView bookingDetailsRewardsGift;

  @NonNull
  public final TextView bookingDetailsRewardsTxt;

  @NonNull
  public final Button cancelActionBottom;

  @NonNull
  public final IconicsImageView cancelActionTop;

  @NonNull
  public final FrameLayout cancelBottom;

  @NonNull
  public final FloatingActionButton cancelTop;

  @NonNull
  public final LinearLayout cancellationProcessingLayout;

  @NonNull
  public final TextView cancellationProcessingMessage;

  @NonNull
  public final TextView cancellationProcessingTitle;

  /**
   * One of seven BookingDetailBinding fields, with dateDetail, paymentDetail, promoDetail,
   * timeDetail, tipDetail and vehicleDetail. Each is built by a separate bind call on a different
   * view found in this layout.
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding dateDetail;

  /**
   * One of four StageBoxBinding fields, with pickupBox, via1Box and via2Box. StageBoxBinding.bind
   * searches only below the view it is given, so each box resolves its seventeen child ids inside
   * its own subtree.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  /**
   * One of two DriverCardBinding fields, with driverCardPOB, each bound from the view found under
   * its own id.
   */
  @NonNull
  public final DriverCardBinding driverCardDispatched;

  @NonNull
  public final DriverCardBinding driverCardPOB;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout footerTextLayout;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final LinearLayout layoutVendor;

  /**
   * myLocation and myLocationIcon are separate lookups, so the button and the icon each need their
   * own id somewhere below the root.
   */
  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final TextView payInTaxi;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final Button shareBookingBtnBottom;

  @NonNull
  public final FloatingActionButton shareBookingBtnTop;

  /**
   * stageMessageText and stageTitleText must be TextSwitcher views, or the cast at lookup throws
   * ClassCastException.
   */
  @NonNull
  public final TextSwitcher stageMessageText;

  @NonNull
  public final TextSwitcher stageTitleText;

  @NonNull
  public final MaterialCardView stagesCard;

  @NonNull
  public final View stagesPill;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final BookingDetailBinding tipDetail;

  @NonNull
  public final NestedScrollView trackingLayout;

  /**
   * Not looked up by id: it is the root cast to CoordinatorLayout partway through bind, identical
   * to rootView.
   */
  @NonNull
  public final CoordinatorLayout trackingScreen;

  /**
   * Wraps the view under R.id.trackingTotalPrice in its own binding, built as soon as that view is
   * found.
   */
  @NonNull
  public final TrackingTotalPriceBinding trackingTotalPrice;

  @NonNull
  public final TextView txtJobId;

  @NonNull
  public final TextView txtJobStatus;

  @NonNull
  public final TextView txtJobTitle;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  private TrackingScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bookingConfirmationPayAtEndLayout,
      @NonNull LinearLayout bookingDetailsDeferredLayout,
      @NonNull TextView bookingDetailsDeferredMessage,
      @NonNull TextView bookingDetailsDeferredTitle, @NonNull View bookingDetailsGradientBackground,
      @NonNull LinearLayout bookingDetailsRewardsContainer,
      @NonNull ImageView bookingDetailsRewardsGift, @NonNull TextView bookingDetailsRewardsTxt,
      @NonNull Button cancelActionBottom, @NonNull IconicsImageView cancelActionTop,
      @NonNull FrameLayout cancelBottom, @NonNull FloatingActionButton cancelTop,
      @NonNull LinearLayout cancellationProcessingLayout,
      @NonNull TextView cancellationProcessingMessage,
      @NonNull TextView cancellationProcessingTitle, @NonNull BookingDetailBinding costDetail,
      @NonNull BookingDetailBinding dateDetail, @NonNull StageBoxBinding destinationBox,
      @NonNull DriverCardBinding driverCardDispatched, @NonNull DriverCardBinding driverCardPOB,
      @NonNull LinearLayout footer, @NonNull LinearLayout footerTextLayout,
      @NonNull ImageView igoLogo, @NonNull MaterialCardView instructionsCard,
      @NonNull TextView instructionsDescription, @NonNull TextView instructionsLabel,
      @NonNull LinearLayout layoutVendor, @NonNull FloatingActionButton myLocation,
      @NonNull IconicsImageView myLocationIcon, @NonNull TextView payInTaxi,
      @NonNull BookingDetailBinding paymentDetail, @NonNull StageBoxBinding pickupBox,
      @NonNull BookingDetailBinding promoDetail, @NonNull Button shareBookingBtnBottom,
      @NonNull FloatingActionButton shareBookingBtnTop, @NonNull TextSwitcher stageMessageText,
      @NonNull TextSwitcher stageTitleText, @NonNull MaterialCardView stagesCard,
      @NonNull View stagesPill, @NonNull BookingDetailBinding timeDetail,
      @NonNull BookingDetailBinding tipDetail, @NonNull NestedScrollView trackingLayout,
      @NonNull CoordinatorLayout trackingScreen,
      @NonNull TrackingTotalPriceBinding trackingTotalPrice, @NonNull TextView txtJobId,
      @NonNull TextView txtJobStatus, @NonNull TextView txtJobTitle, @NonNull TextView txtVendor,
      @NonNull BookingDetailBinding vehicleDetail, @NonNull StageBoxBinding via1Box,
      @NonNull StageBoxBinding via2Box) {
    this.rootView = rootView;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.bookingDetailsDeferredLayout = bookingDetailsDeferredLayout;
    this.bookingDetailsDeferredMessage = bookingDetailsDeferredMessage;
    this.bookingDetailsDeferredTitle = bookingDetailsDeferredTitle;
    this.bookingDetailsGradientBackground = bookingDetailsGradientBackground;
    this.bookingDetailsRewardsContainer = bookingDetailsRewardsContainer;
    this.bookingDetailsRewardsGift = bookingDetailsRewardsGift;
    this.bookingDetailsRewardsTxt = bookingDetailsRewardsTxt;
    this.cancelActionBottom = cancelActionBottom;
    this.cancelActionTop = cancelActionTop;
    this.cancelBottom = cancelBottom;
    this.cancelTop = cancelTop;
    this.cancellationProcessingLayout = cancellationProcessingLayout;
    this.cancellationProcessingMessage = cancellationProcessingMessage;
    this.cancellationProcessingTitle = cancellationProcessingTitle;
    this.costDetail = costDetail;
    this.dateDetail = dateDetail;
    this.destinationBox = destinationBox;
    this.driverCardDispatched = driverCardDispatched;
    this.driverCardPOB = driverCardPOB;
    this.footer = footer;
    this.footerTextLayout = footerTextLayout;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.layoutVendor = layoutVendor;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.payInTaxi = payInTaxi;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.promoDetail = promoDetail;
    this.shareBookingBtnBottom = shareBookingBtnBottom;
    this.shareBookingBtnTop = shareBookingBtnTop;
    this.stageMessageText = stageMessageText;
    this.stageTitleText = stageTitleText;
    this.stagesCard = stagesCard;
    this.stagesPill = stagesPill;
    this.timeDetail = timeDetail;
    this.tipDetail = tipDetail;
    this.trackingLayout = trackingLayout;
    this.trackingScreen = trackingScreen;
    this.trackingTotalPrice = trackingTotalPrice;
    this.txtJobId = txtJobId;
    this.txtJobStatus = txtJobStatus;
    this.txtJobTitle = txtJobTitle;
    this.txtVendor = txtVendor;
    this.vehicleDetail = vehicleDetail;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes yield no layout params and the screen is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the CoordinatorLayout root itself. attachToParent
    // true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.tracking_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Unlike the smaller layouts here, nothing checks the root's type before the lookups begin.
      id = R.id.bookingConfirmationPayAtEndLayout;
      // findChildViewById searches the root's descendants, not the root, and returns null when
      // nothing has the id. The result is cast to the declared type, so a view of another class
      // throws ClassCastException instead of breaking out.
      TextView bookingConfirmationPayAtEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndLayout == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredLayout;
      LinearLayout bookingDetailsDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredMessage;
      TextView bookingDetailsDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredMessage == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredTitle;
      TextView bookingDetailsDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingDetailsGradientBackground;
      View bookingDetailsGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsGradientBackground == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsContainer;
      LinearLayout bookingDetailsRewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsContainer == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsGift;
      ImageView bookingDetailsRewardsGift = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsGift == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsTxt;
      TextView bookingDetailsRewardsTxt = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsTxt == null) {
        break missingId;
      }

      id = R.id.cancelActionBottom;
      Button cancelActionBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionBottom == null) {
        break missingId;
      }

      id = R.id.cancelActionTop;
      IconicsImageView cancelActionTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionTop == null) {
        break missingId;
      }

      id = R.id.cancelBottom;
      FrameLayout cancelBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelBottom == null) {
        break missingId;
      }

      id = R.id.cancelTop;
      FloatingActionButton cancelTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelTop == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingLayout;
      LinearLayout cancellationProcessingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingLayout == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingMessage;
      TextView cancellationProcessingMessage = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingMessage == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingTitle;
      TextView cancellationProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingTitle == null) {
        break missingId;
      }

      id = R.id.costDetail;
      // Included sections are looked up as plain View and wrapped immediately. The cost binding is
      // therefore built before dateDetail is even searched for.
      View costDetail = ViewBindings.findChildViewById(rootView, id);
      if (costDetail == null) {
        break missingId;
      }
      // Runs inside the labeled block, but an exception thrown by this nested bind is not caught
      // by the break mechanism and propagates as is.
      BookingDetailBinding binding_costDetail = BookingDetailBinding.bind(costDetail);

      id = R.id.dateDetail;
      View dateDetail = ViewBindings.findChildViewById(rootView, id);
      if (dateDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_dateDetail = BookingDetailBinding.bind(dateDetail);

      id = R.id.destinationBox;
      View destinationBox = ViewBindings.findChildViewById(rootView, id);
      if (destinationBox == null) {
        break missingId;
      }
      // StageBoxBinding.bind throws its own NullPointerException if this box lacks one of its
      // seventeen ids. For example, if destinationBox has no editAddress, the message names
      // editAddress, not destinationBox, and no later id here is checked.
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      id = R.id.driverCardDispatched;
      View driverCardDispatched = ViewBindings.findChildViewById(rootView, id);
      if (driverCardDispatched == null) {
        break missingId;
      }
      // Both driver cards are bound with the same DriverCardBinding.bind, each on the view under
      // its own id.
      DriverCardBinding binding_driverCardDispatched = DriverCardBinding.bind(driverCardDispatched);

      id = R.id.driverCardPOB;
      View driverCardPOB = ViewBindings.findChildViewById(rootView, id);
      if (driverCardPOB == null) {
        break missingId;
      }
      // Must come from a view distinct from driverCardDispatched, since each is found under its
      // own id.
      DriverCardBinding binding_driverCardPOB = DriverCardBinding.bind(driverCardPOB);

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerTextLayout;
      LinearLayout footerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerTextLayout == null) {
        break missingId;
      }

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

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.payInTaxi;
      TextView payInTaxi = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxi == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      View paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }
      // Another BookingDetailBinding, built from its own view like costDetail.
      BookingDetailBinding binding_paymentDetail = BookingDetailBinding.bind(paymentDetail);

      id = R.id.pickupBox;
      View pickupBox = ViewBindings.findChildViewById(rootView, id);
      if (pickupBox == null) {
        break missingId;
      }
      // The pickup box is checked after paymentDetail and before promoDetail, so its nested
      // failures take precedence over any missing id later in this sequence.
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.promoDetail;
      View promoDetail = ViewBindings.findChildViewById(rootView, id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetail = BookingDetailBinding.bind(promoDetail);

      id = R.id.shareBookingBtnBottom;
      Button shareBookingBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnBottom == null) {
        break missingId;
      }

      id = R.id.shareBookingBtnTop;
      FloatingActionButton shareBookingBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnTop == null) {
        break missingId;
      }

      id = R.id.stageMessageText;
      // TextSwitcher is required here; any other view class under this id fails the cast.
      TextSwitcher stageMessageText = ViewBindings.findChildViewById(rootView, id);
      if (stageMessageText == null) {
        break missingId;
      }

      id = R.id.stageTitleText;
      TextSwitcher stageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (stageTitleText == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = ViewBindings.findChildViewById(rootView, id);
      if (stagesCard == null) {
        break missingId;
      }

      id = R.id.stagesPill;
      View stagesPill = ViewBindings.findChildViewById(rootView, id);
      if (stagesPill == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      id = R.id.tipDetail;
      View tipDetail = ViewBindings.findChildViewById(rootView, id);
      if (tipDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_tipDetail = BookingDetailBinding.bind(tipDetail);

      id = R.id.trackingLayout;
      // Must be a NestedScrollView, which is the last required lookup before the root cast.
      NestedScrollView trackingLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingLayout == null) {
        break missingId;
      }

      // The root cast sits between trackingLayout and trackingTotalPrice. A root that is not a
      // CoordinatorLayout throws ClassCastException only after the first forty-two lookups and
      // nested binds succeed.
      CoordinatorLayout trackingScreen = (CoordinatorLayout) rootView;

      id = R.id.trackingTotalPrice;
      View trackingTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (trackingTotalPrice == null) {
        break missingId;
      }
      // Wrapped straight away, like the other included sections, before the txtJob ids are
      // searched for.
      TrackingTotalPriceBinding binding_trackingTotalPrice = TrackingTotalPriceBinding.bind(trackingTotalPrice);

      id = R.id.txtJobId;
      TextView txtJobId = ViewBindings.findChildViewById(rootView, id);
      if (txtJobId == null) {
        break missingId;
      }

      id = R.id.txtJobStatus;
      TextView txtJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtJobStatus == null) {
        break missingId;
      }

      id = R.id.txtJobTitle;
      TextView txtJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtJobTitle == null) {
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

      id = R.id.via1Box;
      View via1Box = ViewBindings.findChildViewById(rootView, id);
      if (via1Box == null) {
        break missingId;
      }
      // via1Box and via2Box each get their own StageBoxBinding, resolved within their own view's
      // subtree.
      StageBoxBinding binding_via1Box = StageBoxBinding.bind(via1Box);

      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      // Last nested bind. If it returns, every required view and nested binding exists.
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      // The root is cast again here; it is the same object already cast into trackingScreen, so
      // this cast cannot fail at this point.
      return new TrackingScreenBinding((CoordinatorLayout) rootView,
          bookingConfirmationPayAtEndLayout, bookingDetailsDeferredLayout,
          bookingDetailsDeferredMessage, bookingDetailsDeferredTitle,
          bookingDetailsGradientBackground, bookingDetailsRewardsContainer,
          bookingDetailsRewardsGift, bookingDetailsRewardsTxt, cancelActionBottom, cancelActionTop,
          cancelBottom, cancelTop, cancellationProcessingLayout, cancellationProcessingMessage,
          cancellationProcessingTitle, binding_costDetail, binding_dateDetail,
          binding_destinationBox, binding_driverCardDispatched, binding_driverCardPOB, footer,
          footerTextLayout, igoLogo, instructionsCard, instructionsDescription, instructionsLabel,
          layoutVendor, myLocation, myLocationIcon, payInTaxi, binding_paymentDetail,
          binding_pickupBox, binding_promoDetail, shareBookingBtnBottom, shareBookingBtnTop,
          stageMessageText, stageTitleText, stagesCard, stagesPill, binding_timeDetail,
          binding_tipDetail, trackingLayout, trackingScreen, binding_trackingTotalPrice, txtJobId,
          txtJobStatus, txtJobTitle, txtVendor, binding_vehicleDetail, binding_via1Box,
          binding_via2Box);
    }
    // Example: if only txtVendor is missing, every earlier lookup, nested bind and the root cast
    // succeed, id holds R.id.txtVendor, and the message ends with its resource name. vehicleDetail
    // and the via boxes are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
