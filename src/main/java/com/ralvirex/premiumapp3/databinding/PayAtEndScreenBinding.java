/*
 * Binds pay_at_end_screen, a FrameLayout root with thirty-eight exposed members. These include
 * text and image views for fare, driver and payment details, tip controls, cards, a ScrollView, a
 * WebView with its holder, two SkeletonLoadingView placeholders and one nested
 * CustomTipEntryBinding. inflate builds the tree and passes the root to bind, which resolves each
 * id in a fixed order and constructs the object only once the last one is found. Along the way,
 * the customTipEntry subtree is handed to its own binding class, so that binding exists before
 * this one is built. A missing id stops the search with a NullPointerException naming it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds typed references to the views of the pay_at_end_screen layout.
 */
public final class PayAtEndScreenBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as the FrameLayout that bind cast it to.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Capitalised like its layout id. bind looks it up first, so it is the first view whose absence
   * can be reported.
   */
  @NonNull
  public final TextView FareSubText;

  @NonNull
  public final IconicsImageView arrow;

  @NonNull
  public final LinearLayout cardSelect;

  @NonNull
  public final TextView clearCustomTip;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView currentTip;

  @NonNull
  public final TextView customTip;

  /**
   * Not a view but the binding object built from the view under the customTipEntry id. The views
   * inside that subtree are reached through it rather than through fields of this class.
   */
  @NonNull
  public final CustomTipEntryBinding customTipEntry;

  @NonNull
  public final LinearLayout customTipHolder;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id; the same holds for
   * the other View-typed field further down.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView driverCard;

  @NonNull
  public final ImageView driverImage;

  /**
   * SkeletonLoadingView is the app's own control. This field and driverNameLoading are looked up
   * and stored like any other view, with no state set on them here.
   */
  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final SkeletonLoadingView driverNameLoading;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView fareBeforeLoyalty;

  @NonNull
  public final TextView fareSubTextLoyalty;

  @NonNull
  public final TextView fareToPay;

  @NonNull
  public final TextView noTip;

  @NonNull
  public final TextView payAtEndCarDetails;

  @NonNull
  public final MaterialCardView payNow;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final LinearLayout paymentInfoOuterHolder;

  @NonNull
  public final ImageView paymentMethodListGooglePayIcon;

  @NonNull
  public final IconicsImageView paymentMethodListPaymentIcon;

  @NonNull
  public final View paypalBackground;

  /**
   * Held as found; this class sets no WebView settings, client or content.
   */
  @NonNull
  public final WebView threeDSecurePage;

  @NonNull
  public final LinearLayout tipChooserHolder;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipThree;

  @NonNull
  public final TextView tipTwo;

  @NonNull
  public final MaterialCardView tipping;

  @NonNull
  public final MaterialCardView tippingAmountCard;

  @NonNull
  public final TextView tippingAmountName;

  @NonNull
  public final TextView txtPaymentDescription;

  @NonNull
  public final TextView txtPaymentTitle;

  @NonNull
  public final FrameLayout webLayout;

  /**
   * Private; bind is the only caller, and for customTipEntry it passes the nested binding, not the
   * raw view.
   */
  private PayAtEndScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView FareSubText,
      @NonNull IconicsImageView arrow, @NonNull LinearLayout cardSelect,
      @NonNull TextView clearCustomTip, @NonNull ScrollView content, @NonNull TextView currentTip,
      @NonNull TextView customTip, @NonNull CustomTipEntryBinding customTipEntry,
      @NonNull LinearLayout customTipHolder, @NonNull View divider,
      @NonNull MaterialCardView driverCard, @NonNull ImageView driverImage,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull TextView driverName,
      @NonNull SkeletonLoadingView driverNameLoading, @NonNull TextView driverRating,
      @NonNull TextView fareBeforeLoyalty, @NonNull TextView fareSubTextLoyalty,
      @NonNull TextView fareToPay, @NonNull TextView noTip, @NonNull TextView payAtEndCarDetails,
      @NonNull MaterialCardView payNow, @NonNull MaterialCardView paymentCard,
      @NonNull LinearLayout paymentInfoOuterHolder,
      @NonNull ImageView paymentMethodListGooglePayIcon,
      @NonNull IconicsImageView paymentMethodListPaymentIcon, @NonNull View paypalBackground,
      @NonNull WebView threeDSecurePage, @NonNull LinearLayout tipChooserHolder,
      @NonNull TextView tipOne, @NonNull TextView tipThree, @NonNull TextView tipTwo,
      @NonNull MaterialCardView tipping, @NonNull MaterialCardView tippingAmountCard,
      @NonNull TextView tippingAmountName, @NonNull TextView txtPaymentDescription,
      @NonNull TextView txtPaymentTitle, @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.FareSubText = FareSubText;
    this.arrow = arrow;
    this.cardSelect = cardSelect;
    this.clearCustomTip = clearCustomTip;
    this.content = content;
    this.currentTip = currentTip;
    this.customTip = customTip;
    this.customTipEntry = customTipEntry;
    this.customTipHolder = customTipHolder;
    this.divider = divider;
    this.driverCard = driverCard;
    this.driverImage = driverImage;
    this.driverImageLoading = driverImageLoading;
    this.driverName = driverName;
    this.driverNameLoading = driverNameLoading;
    this.driverRating = driverRating;
    this.fareBeforeLoyalty = fareBeforeLoyalty;
    this.fareSubTextLoyalty = fareSubTextLoyalty;
    this.fareToPay = fareToPay;
    this.noTip = noTip;
    this.payAtEndCarDetails = payAtEndCarDetails;
    this.payNow = payNow;
    this.paymentCard = paymentCard;
    this.paymentInfoOuterHolder = paymentInfoOuterHolder;
    this.paymentMethodListGooglePayIcon = paymentMethodListGooglePayIcon;
    this.paymentMethodListPaymentIcon = paymentMethodListPaymentIcon;
    this.paypalBackground = paypalBackground;
    this.threeDSecurePage = threeDSecurePage;
    this.tipChooserHolder = tipChooserHolder;
    this.tipOne = tipOne;
    this.tipThree = tipThree;
    this.tipTwo = tipTwo;
    this.tipping = tipping;
    this.tippingAmountCard = tippingAmountCard;
    this.tippingAmountName = tippingAmountName;
    this.txtPaymentDescription = txtPaymentDescription;
    this.txtPaymentTitle = txtPaymentTitle;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same object bind received, narrowed to FrameLayout.
    return rootView;
  }

  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so the inflater returns the layout's own root, which
    // bind needs; a requested attach is done below instead.
    View root = inflater.inflate(R.layout.pay_at_end_screen, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayAtEndScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Thirty-eight lookups run in the order below, and the first empty one decides the message. If
    // tipTwo and webLayout were both missing, id would hold tipTwo's id at the break, and
    // webLayout would never be searched.
    missingId: {
      id = R.id.FareSubText;
      TextView FareSubText = ViewBindings.findChildViewById(rootView, id);
      if (FareSubText == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardSelect;
      LinearLayout cardSelect = ViewBindings.findChildViewById(rootView, id);
      if (cardSelect == null) {
        break missingId;
      }

      id = R.id.clearCustomTip;
      TextView clearCustomTip = ViewBindings.findChildViewById(rootView, id);
      if (clearCustomTip == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.currentTip;
      TextView currentTip = ViewBindings.findChildViewById(rootView, id);
      if (currentTip == null) {
        break missingId;
      }

      id = R.id.customTip;
      TextView customTip = ViewBindings.findChildViewById(rootView, id);
      if (customTip == null) {
        break missingId;
      }

      id = R.id.customTipEntry;
      // Looked up as a plain View; typed access to its contents comes from the nested binding
      // built next.
      View customTipEntry = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntry == null) {
        break missingId;
      }
      // Delegates to the nested class's bind. If that call throws, the exception leaves this
      // method at once and the later ids here are never checked; id then still holds
      // customTipEntry's id, but this method's failure path is not reached.
      CustomTipEntryBinding binding_customTipEntry = CustomTipEntryBinding.bind(customTipEntry);

      id = R.id.customTipHolder;
      LinearLayout customTipHolder = ViewBindings.findChildViewById(rootView, id);
      if (customTipHolder == null) {
        break missingId;
      }

      id = R.id.divider;
      // A View lookup cannot mismatch type, so this step fails only when the id has no view.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverCard;
      MaterialCardView driverCard = ViewBindings.findChildViewById(rootView, id);
      if (driverCard == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverNameLoading;
      SkeletonLoadingView driverNameLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverNameLoading == null) {
        break missingId;
      }

      id = R.id.driverRating;
      TextView driverRating = ViewBindings.findChildViewById(rootView, id);
      if (driverRating == null) {
        break missingId;
      }

      id = R.id.fareBeforeLoyalty;
      TextView fareBeforeLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareBeforeLoyalty == null) {
        break missingId;
      }

      id = R.id.fareSubTextLoyalty;
      TextView fareSubTextLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareSubTextLoyalty == null) {
        break missingId;
      }

      id = R.id.fareToPay;
      TextView fareToPay = ViewBindings.findChildViewById(rootView, id);
      if (fareToPay == null) {
        break missingId;
      }

      id = R.id.noTip;
      TextView noTip = ViewBindings.findChildViewById(rootView, id);
      if (noTip == null) {
        break missingId;
      }

      id = R.id.payAtEndCarDetails;
      TextView payAtEndCarDetails = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndCarDetails == null) {
        break missingId;
      }

      id = R.id.payNow;
      MaterialCardView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentInfoOuterHolder;
      LinearLayout paymentInfoOuterHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoOuterHolder == null) {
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

      id = R.id.paypalBackground;
      View paypalBackground = ViewBindings.findChildViewById(rootView, id);
      if (paypalBackground == null) {
        break missingId;
      }

      id = R.id.threeDSecurePage;
      WebView threeDSecurePage = ViewBindings.findChildViewById(rootView, id);
      if (threeDSecurePage == null) {
        break missingId;
      }

      id = R.id.tipChooserHolder;
      LinearLayout tipChooserHolder = ViewBindings.findChildViewById(rootView, id);
      if (tipChooserHolder == null) {
        break missingId;
      }

      id = R.id.tipOne;
      TextView tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      // tipThree is searched before tipTwo, so with both absent the message names tipThree.
      id = R.id.tipThree;
      TextView tipThree = ViewBindings.findChildViewById(rootView, id);
      if (tipThree == null) {
        break missingId;
      }

      id = R.id.tipTwo;
      TextView tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tipping;
      MaterialCardView tipping = ViewBindings.findChildViewById(rootView, id);
      if (tipping == null) {
        break missingId;
      }

      id = R.id.tippingAmountCard;
      MaterialCardView tippingAmountCard = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountCard == null) {
        break missingId;
      }

      id = R.id.tippingAmountName;
      TextView tippingAmountName = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountName == null) {
        break missingId;
      }

      id = R.id.txtPaymentDescription;
      TextView txtPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      id = R.id.webLayout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The FrameLayout cast is applied only after all lookups. A wrong root class is therefore
      // reported as ClassCastException only when every child and the nested binding resolved.
      return new PayAtEndScreenBinding((FrameLayout) rootView, FareSubText, arrow, cardSelect,
          clearCustomTip, content, currentTip, customTip, binding_customTipEntry, customTipHolder,
          divider, driverCard, driverImage, driverImageLoading, driverName, driverNameLoading,
          driverRating, fareBeforeLoyalty, fareSubTextLoyalty, fareToPay, noTip, payAtEndCarDetails,
          payNow, paymentCard, paymentInfoOuterHolder, paymentMethodListGooglePayIcon,
          paymentMethodListPaymentIcon, paypalBackground, threeDSecurePage, tipChooserHolder,
          tipOne, tipThree, tipTwo, tipping, tippingAmountCard, tippingAmountName,
          txtPaymentDescription, txtPaymentTitle, webLayout);
    }
    // Runs only on the failure path and converts the numeric id to its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
