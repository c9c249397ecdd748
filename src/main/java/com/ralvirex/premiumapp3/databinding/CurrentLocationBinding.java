/*
 * Binds the current_location layout, a CoordinatorLayout root with forty-two required descendants,
 * among them cards, text views, icons, a RecyclerView, a Lottie animation and a nested
 * CoordinatorLayout. Four of them are included layouts wrapped in nested bindings: two use
 * StageBoxBinding and two use AddressSearchListItemBinding, each built from its own found view.
 * inflate builds the tree and hands it to bind, which looks the children up one by one in
 * alphabetical order of id and creates each nested binding as soon as its include is found. The
 * object is created only when every lookup succeeds; otherwise a NullPointerException names the
 * first missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the current_location layout.
 */
public final class CurrentLocationBinding implements ViewBinding {
  /**
   * Outer root returned by getRoot; footer is another CoordinatorLayout, found separately by its
   * own id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * addDestination and addPickup share the StageBoxBinding type but wrap views with different ids,
   * so each has its own set of child views.
   */
  @NonNull
  public final StageBoxBinding addDestination;

  @NonNull
  public final StageBoxBinding addPickup;

  /**
   * Each card field is found under its own id; none is reached through another view.
   */
  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final LinearLayout addressesContainer;

  @NonNull
  public final MaterialCardView backgroundBookingCard;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final RelativeLayout bottomSheetLayout;

  @NonNull
  public final RelativeLayout currentLocationTopFrame;

  @NonNull
  public final LinearLayout deliveryLink;

  @NonNull
  public final IconicsImageView deliveryLinkIcon;

  @NonNull
  public final RecyclerView destinationRecyclerView;

  @NonNull
  public final MaterialCardView enhancedPopularBar;

  /**
   * Same class as the root but found by id like any other child, so its presence is checked like
   * the rest.
   */
  @NonNull
  public final CoordinatorLayout footer;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final LinearLayout greetingContainer;

  @NonNull
  public final FrameLayout highlightParent;

  /**
   * A MaterialCardView rather than a Button, so card APIs apply to it.
   */
  @NonNull
  public final MaterialCardView latestBookingButton;

  @NonNull
  public final RelativeLayout latestBookingContainer;

  @NonNull
  public final TextView latestBookingDateText;

  @NonNull
  public final IconicsImageView latestBookingIcon;

  @NonNull
  public final TextView latestBookingTimeText;

  /**
   * Typed as LottieAnimationView, so animation control needs no cast.
   */
  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final TextView locationEnable;

  @NonNull
  public final MaterialCardView locationEnableBar;

  @NonNull
  public final Button locationEnableBtn;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  /**
   * Plain View, so only View methods are available on it.
   */
  @NonNull
  public final View pill;

  @NonNull
  public final IconicsImageView popularIcon;

  @NonNull
  public final TextView popularMessage;

  @NonNull
  public final TextView popularTitle;

  @NonNull
  public final LinearLayout popupLayout;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsImageView setOnMapIcon;

  @NonNull
  public final FrameLayout sizeContainer;

  /**
   * suggestion1 and suggestion2 both use AddressSearchListItemBinding over two different includes;
   * each field drives only its own row's children.
   */
  @NonNull
  public final AddressSearchListItemBinding suggestion1;

  @NonNull
  public final AddressSearchListItemBinding suggestion2;

  /**
   * A LinearLayout found apart from the two suggestion includes, and checked on its own.
   */
  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final IconicsImageView todIcon;

  @NonNull
  public final LinearLayout whereContainer;

  /**
   * Private and reached only from bind, after all forty-two lookups have returned non-null;
   * parameters follow the field order.
   */
  private CurrentLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StageBoxBinding addDestination, @NonNull StageBoxBinding addPickup,
      @NonNull MaterialCardView addressCard, @NonNull LinearLayout addressesContainer,
      @NonNull MaterialCardView backgroundBookingCard,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull RelativeLayout bottomSheetLayout,
      @NonNull RelativeLayout currentLocationTopFrame, @NonNull LinearLayout deliveryLink,
      @NonNull IconicsImageView deliveryLinkIcon, @NonNull RecyclerView destinationRecyclerView,
      @NonNull MaterialCardView enhancedPopularBar, @NonNull CoordinatorLayout footer,
      @NonNull TextView greeting, @NonNull LinearLayout greetingContainer,
      @NonNull FrameLayout highlightParent, @NonNull MaterialCardView latestBookingButton,
      @NonNull RelativeLayout latestBookingContainer, @NonNull TextView latestBookingDateText,
      @NonNull IconicsImageView latestBookingIcon, @NonNull TextView latestBookingTimeText,
      @NonNull LottieAnimationView loadingAnim, @NonNull TextView locationEnable,
      @NonNull MaterialCardView locationEnableBar, @NonNull Button locationEnableBtn,
      @NonNull LinearLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull FloatingActionButton myLocation, @NonNull IconicsImageView myLocationIcon,
      @NonNull View pill, @NonNull IconicsImageView popularIcon, @NonNull TextView popularMessage,
      @NonNull TextView popularTitle, @NonNull LinearLayout popupLayout,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsImageView setOnMapIcon,
      @NonNull FrameLayout sizeContainer, @NonNull AddressSearchListItemBinding suggestion1,
      @NonNull AddressSearchListItemBinding suggestion2, @NonNull LinearLayout suggestionsContainer,
      @NonNull IconicsImageView todIcon, @NonNull LinearLayout whereContainer) {
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.addressCard = addressCard;
    this.addressesContainer = addressesContainer;
    this.backgroundBookingCard = backgroundBookingCard;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetLayout = bottomSheetLayout;
    this.currentLocationTopFrame = currentLocationTopFrame;
    this.deliveryLink = deliveryLink;
    this.deliveryLinkIcon = deliveryLinkIcon;
    this.destinationRecyclerView = destinationRecyclerView;
    this.enhancedPopularBar = enhancedPopularBar;
    this.footer = footer;
    this.greeting = greeting;
    this.greetingContainer = greetingContainer;
    this.highlightParent = highlightParent;
    this.latestBookingButton = latestBookingButton;
    this.latestBookingContainer = latestBookingContainer;
    this.latestBookingDateText = latestBookingDateText;
    this.latestBookingIcon = latestBookingIcon;
    this.latestBookingTimeText = latestBookingTimeText;
    this.loadingAnim = loadingAnim;
    this.locationEnable = locationEnable;
    this.locationEnableBar = locationEnableBar;
    this.locationEnableBtn = locationEnableBtn;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pill = pill;
    this.popularIcon = popularIcon;
    this.popularMessage = popularMessage;
    this.popularTitle = popularTitle;
    this.popupLayout = popupLayout;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.sizeContainer = sizeContainer;
    this.suggestion1 = suggestion1;
    this.suggestion2 = suggestion2;
    this.suggestionsContainer = suggestionsContainer;
    this.todIcon = todIcon;
    this.whereContainer = whereContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Typed as CoordinatorLayout, so callers can use its API on the root without casting.
    return rootView;
  }

  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root rather than parent, which is
    // what bind casts to CoordinatorLayout; parent still supplies layout params.
    View root = inflater.inflate(R.layout.current_location, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in alphabetical order of id name, and that order decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.addDestination;
      // Fetched as a plain View because it is only handed to StageBoxBinding.bind and not stored.
      View addDestination = ViewBindings.findChildViewById(rootView, id);
      if (addDestination == null) {
        break missingId;
      }
      // Built immediately, before addPickup is looked up, so this nested binding is created even
      // when a later required view turns out missing and bind throws.
      StageBoxBinding binding_addDestination = StageBoxBinding.bind(addDestination);

      id = R.id.addPickup;
      // id is set before the lookup, so a null here reports addPickup, not addDestination.
      View addPickup = ViewBindings.findChildViewById(rootView, id);
      if (addPickup == null) {
        break missingId;
      }
      // A second StageBoxBinding over a different include: the same class with separate children.
      StageBoxBinding binding_addPickup = StageBoxBinding.bind(addPickup);

      // After both stage boxes, the lookups are direct typed fetches until suggestion1.
      id = R.id.addressCard;
      // The generic lookup's result is cast to the declared type on assignment, so a view with
      // this id but another class throws ClassCastException instead of taking the break.
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.addressesContainer;
      LinearLayout addressesContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressesContainer == null) {
        break missingId;
      }

      id = R.id.backgroundBookingCard;
      MaterialCardView backgroundBookingCard = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBookingCard == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      RelativeLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.currentLocationTopFrame;
      RelativeLayout currentLocationTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationTopFrame == null) {
        break missingId;
      }

      id = R.id.deliveryLink;
      LinearLayout deliveryLink = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLink == null) {
        break missingId;
      }

      id = R.id.deliveryLinkIcon;
      IconicsImageView deliveryLinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLinkIcon == null) {
        break missingId;
      }

      id = R.id.destinationRecyclerView;
      // The screen's only RecyclerView; if it is missing, binding stops as for any other view.
      RecyclerView destinationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (destinationRecyclerView == null) {
        break missingId;
      }

      id = R.id.enhancedPopularBar;
      MaterialCardView enhancedPopularBar = ViewBindings.findChildViewById(rootView, id);
      // Checked on its own; popularIcon, popularMessage and popularTitle are looked up later by
      // their own ids, not through this card.
      if (enhancedPopularBar == null) {
        break missingId;
      }

      id = R.id.footer;
      CoordinatorLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.greeting;
      TextView greeting = ViewBindings.findChildViewById(rootView, id);
      if (greeting == null) {
        break missingId;
      }

      id = R.id.greetingContainer;
      LinearLayout greetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (greetingContainer == null) {
        break missingId;
      }

      id = R.id.highlightParent;
      // One of two FrameLayout children, along with sizeContainer, each checked under its own id.
      FrameLayout highlightParent = ViewBindings.findChildViewById(rootView, id);
      if (highlightParent == null) {
        break missingId;
      }

      id = R.id.latestBookingButton;
      MaterialCardView latestBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingButton == null) {
        break missingId;
      }

      id = R.id.latestBookingContainer;
      RelativeLayout latestBookingContainer = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingContainer == null) {
        break missingId;
      }

      id = R.id.latestBookingDateText;
      // The date and time texts are separate TextViews, and each is required on its own.
      TextView latestBookingDateText = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingDateText == null) {
        break missingId;
      }

      id = R.id.latestBookingIcon;
      IconicsImageView latestBookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingIcon == null) {
        break missingId;
      }

      id = R.id.latestBookingTimeText;
      TextView latestBookingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (latestBookingTimeText == null) {
        break missingId;
      }

      id = R.id.loadingAnim;
      LottieAnimationView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.locationEnable;
      TextView locationEnable = ViewBindings.findChildViewById(rootView, id);
      if (locationEnable == null) {
        break missingId;
      }

      id = R.id.locationEnableBar;
      // locationEnableBar, locationEnableBtn and locationEnable are three distinct views, each
      // with its own required id.
      MaterialCardView locationEnableBar = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableBar == null) {
        break missingId;
      }

      id = R.id.locationEnableBtn;
      // The only Button bound here; the other bound controls are cards, layouts, icons or a
      // floating action button.
      Button locationEnableBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableBtn == null) {
        break missingId;
      }

      id = R.id.locationPinLayout;
      LinearLayout locationPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPinLayout == null) {
        break missingId;
      }

      id = R.id.locationPinText;
      TextView locationPinText = ViewBindings.findChildViewById(rootView, id);
      if (locationPinText == null) {
        break missingId;
      }

      id = R.id.myLocation;
      // The floating button and myLocationIcon are separate views with separate checks, and both
      // must be present.
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.pill;
      // pill needs no specific type, so the lookup is declared as View; the null check is the same
      // as for typed views.
      View pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.popularIcon;
      IconicsImageView popularIcon = ViewBindings.findChildViewById(rootView, id);
      if (popularIcon == null) {
        break missingId;
      }

      id = R.id.popularMessage;
      // popularMessage and popularTitle are two TextViews checked apart; if either is missing,
      // binding stops.
      TextView popularMessage = ViewBindings.findChildViewById(rootView, id);
      if (popularMessage == null) {
        break missingId;
      }

      id = R.id.popularTitle;
      TextView popularTitle = ViewBindings.findChildViewById(rootView, id);
      if (popularTitle == null) {
        break missingId;
      }

      id = R.id.popupLayout;
      LinearLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.setOnMapCard;
      // setOnMapCard and setOnMapIcon are separate lookups; the icon is not reached through the
      // card.
      MaterialCardView setOnMapCard = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapCard == null) {
        break missingId;
      }

      id = R.id.setOnMapIcon;
      IconicsImageView setOnMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapIcon == null) {
        break missingId;
      }

      id = R.id.sizeContainer;
      FrameLayout sizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeContainer == null) {
        break missingId;
      }

      id = R.id.suggestion1;
      // Found as a View and wrapped at once, like the two stage boxes.
      View suggestion1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestion1 == null) {
        break missingId;
      }
      AddressSearchListItemBinding binding_suggestion1 = AddressSearchListItemBinding.bind(suggestion1);

      id = R.id.suggestion2;
      View suggestion2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestion2 == null) {
        break missingId;
      }
      // Same binding class as suggestion1; swapping the two ids would swap which field controls
      // which row.
      AddressSearchListItemBinding binding_suggestion2 = AddressSearchListItemBinding.bind(suggestion2);

      id = R.id.suggestionsContainer;
      LinearLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.todIcon;
      IconicsImageView todIcon = ViewBindings.findChildViewById(rootView, id);
      if (todIcon == null) {
        break missingId;
      }

      // Final check: passing it means all forty-two references are non-null.
      id = R.id.whereContainer;
      LinearLayout whereContainer = ViewBindings.findChildViewById(rootView, id);
      if (whereContainer == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; with seven MaterialCardView
      // and seven TextView parameters, a swap of same-typed arguments would still compile. The
      // cast needs the root to be a CoordinatorLayout.
      return new CurrentLocationBinding((CoordinatorLayout) rootView, binding_addDestination,
          binding_addPickup, addressCard, addressesContainer, backgroundBookingCard,
          bottomSheetBackground, bottomSheetLayout, currentLocationTopFrame, deliveryLink,
          deliveryLinkIcon, destinationRecyclerView, enhancedPopularBar, footer, greeting,
          greetingContainer, highlightParent, latestBookingButton, latestBookingContainer,
          latestBookingDateText, latestBookingIcon, latestBookingTimeText, loadingAnim,
          locationEnable, locationEnableBar, locationEnableBtn, locationPinLayout, locationPinText,
          myLocation, myLocationIcon, pill, popularIcon, popularMessage, popularTitle, popupLayout,
          setOnMapCard, setOnMapIcon, sizeContainer, binding_suggestion1, binding_suggestion2,
          suggestionsContainer, todIcon, whereContainer);
    }
    // Example: with suggestion2 and todIcon both missing, the suggestion2 check breaks first, so
    // id holds R.id.suggestion2 and only that name, ending in id/suggestion2, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure, so callers see the same exception type as for
    // any null dereference, and only the message identifies the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
