/*
 * Binds the add_card_screen layout to typed fields: a card form with name, number, date, address
 * and country inputs plus two PayPalWebView views. inflate builds the tree and passes its root to
 * bind. bind runs 46 id lookups in a fixed order, takes cardsBackground from the root itself, and
 * wraps the included travel-accounts section in its own TravelAccountsLayoutBinding. If every
 * lookup succeeds, the private constructor stores the results; otherwise bind throws naming the
 * first missing id. The binding keeps only these references and reads nothing from the views.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * Holds typed references to the views of the add_card_screen layout.
 */
public final class AddCardScreenBinding implements ViewBinding {
  /**
   * Root RelativeLayout, set from bind's cast. It is the same object stored in cardsBackground.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView addCardConfirm;

  @NonNull
  public final IconicsImageView addCardConfirmIcon;

  /**
   * Typed as a binding, not a View. It is the child binding built from the included section, so
   * that section's views are reached through this object rather than by id lookups here.
   */
  @NonNull
  public final TravelAccountsLayoutBinding addCardTravelAccountsLayout;

  @NonNull
  public final EditText cardName;

  /**
   * Most inputs are paired with a MaterialCardView container of matching name, and some also with
   * a Desc TextView. Each of these is a separate required lookup in bind, so removing a container
   * from the layout breaks binding just as removing its input would.
   */
  @NonNull
  public final MaterialCardView cardNameContainer;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final MaterialCardView cardNumberContainer;

  @NonNull
  public final TextView cardNumberDesc;

  @NonNull
  public final Button cardSkip;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView cardType;

  /**
   * Same object as rootView, filled from the root rather than by id.
   */
  @NonNull
  public final RelativeLayout cardsBackground;

  @NonNull
  public final EditText city;

  @NonNull
  public final MaterialCardView cityContainer;

  @NonNull
  public final LinearLayout countryChildContainer;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final MaterialCardView countryParentContainer;

  @NonNull
  public final ProgressBar countryProgressBar;

  /**
   * One of two PayPalWebView fields. This one is found by R.id.customPayWebView and the other,
   * payPalWebView, by its own id, so both must exist in the layout.
   */
  @NonNull
  public final PayPalWebView customPayWebView;

  @NonNull
  public final EditText cvv;

  @NonNull
  public final MaterialCardView cvvContainer;

  @NonNull
  public final TextView cvvDesc;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final MaterialCardView expiryDateContainer;

  @NonNull
  public final TextView expiryDateDesc;

  @NonNull
  public final EditText firstAddress;

  @NonNull
  public final MaterialCardView firstAddressContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final MaterialCardView firstNameContainer;

  @NonNull
  public final EditText issue;

  @NonNull
  public final MaterialCardView issueContainer;

  @NonNull
  public final TextView issueDesc;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final MaterialCardView lastNameContainer;

  /**
   * Despite its name, bind requires this view and throws if it is absent.
   */
  @NonNull
  public final LinearLayout optionalContainer;

  @NonNull
  public final PayPalWebView payPalWebView;

  @NonNull
  public final EditText postcode;

  @NonNull
  public final MaterialCardView postcodeContainer;

  @NonNull
  public final EditText secondAddress;

  @NonNull
  public final MaterialCardView secondAddressContainer;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final MaterialCardView startDateContainer;

  @NonNull
  public final TextView startDateDesc;

  /**
   * Typed AutoCompleteTextView, unlike the EditText used for the other text inputs.
   */
  @NonNull
  public final AutoCompleteTextView state;

  @NonNull
  public final MaterialCardView stateContainer;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View webViewCover;

  /**
   * Called only from bind once all lookups have succeeded. Every argument is stored unchanged in
   * the final field of the same name.
   */
  private AddCardScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView addCardConfirm, @NonNull IconicsImageView addCardConfirmIcon,
      @NonNull TravelAccountsLayoutBinding addCardTravelAccountsLayout, @NonNull EditText cardName,
      @NonNull MaterialCardView cardNameContainer, @NonNull EditText cardNumber,
      @NonNull MaterialCardView cardNumberContainer, @NonNull TextView cardNumberDesc,
      @NonNull Button cardSkip, @NonNull TextView cardTitle, @NonNull ImageView cardType,
      @NonNull RelativeLayout cardsBackground, @NonNull EditText city,
      @NonNull MaterialCardView cityContainer, @NonNull LinearLayout countryChildContainer,
      @NonNull ImageView countryIcon, @NonNull TextView countryName,
      @NonNull MaterialCardView countryParentContainer, @NonNull ProgressBar countryProgressBar,
      @NonNull PayPalWebView customPayWebView, @NonNull EditText cvv,
      @NonNull MaterialCardView cvvContainer, @NonNull TextView cvvDesc,
      @NonNull EditText expiryDate, @NonNull MaterialCardView expiryDateContainer,
      @NonNull TextView expiryDateDesc, @NonNull EditText firstAddress,
      @NonNull MaterialCardView firstAddressContainer, @NonNull EditText firstName,
      @NonNull MaterialCardView firstNameContainer, @NonNull EditText issue,
      @NonNull MaterialCardView issueContainer, @NonNull TextView issueDesc,
      @NonNull EditText lastName, @NonNull MaterialCardView lastNameContainer,
      @NonNull LinearLayout optionalContainer, @NonNull PayPalWebView payPalWebView,
      @NonNull EditText postcode, @NonNull MaterialCardView postcodeContainer,
      @NonNull EditText secondAddress, @NonNull MaterialCardView secondAddressContainer,
      @NonNull EditText startDate, @NonNull MaterialCardView startDateContainer,
      @NonNull TextView startDateDesc, @NonNull AutoCompleteTextView state,
      @NonNull MaterialCardView stateContainer, @NonNull View webViewCover) {
    this.rootView = rootView;
    this.addCardConfirm = addCardConfirm;
    this.addCardConfirmIcon = addCardConfirmIcon;
    this.addCardTravelAccountsLayout = addCardTravelAccountsLayout;
    this.cardName = cardName;
    this.cardNameContainer = cardNameContainer;
    this.cardNumber = cardNumber;
    this.cardNumberContainer = cardNumberContainer;
    this.cardNumberDesc = cardNumberDesc;
    this.cardSkip = cardSkip;
    this.cardTitle = cardTitle;
    this.cardType = cardType;
    this.cardsBackground = cardsBackground;
    this.city = city;
    this.cityContainer = cityContainer;
    this.countryChildContainer = countryChildContainer;
    this.countryIcon = countryIcon;
    this.countryName = countryName;
    this.countryParentContainer = countryParentContainer;
    this.countryProgressBar = countryProgressBar;
    this.customPayWebView = customPayWebView;
    this.cvv = cvv;
    this.cvvContainer = cvvContainer;
    this.cvvDesc = cvvDesc;
    this.expiryDate = expiryDate;
    this.expiryDateContainer = expiryDateContainer;
    this.expiryDateDesc = expiryDateDesc;
    this.firstAddress = firstAddress;
    this.firstAddressContainer = firstAddressContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.issue = issue;
    this.issueContainer = issueContainer;
    this.issueDesc = issueDesc;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.optionalContainer = optionalContainer;
    this.payPalWebView = payPalWebView;
    this.postcode = postcode;
    this.postcodeContainer = postcodeContainer;
    this.secondAddress = secondAddress;
    this.secondAddressContainer = secondAddressContainer;
    this.startDate = startDate;
    this.startDateContainer = startDateContainer;
    this.startDateDesc = startDateDesc;
    this.state = state;
    this.stateContainer = stateContainer;
    this.webViewCover = webViewCover;
  }

  /**
   * Returns the RelativeLayout passed to bind, which is the same object as cardsBackground.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent.
   */
  @NonNull
  public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflate(..., true) returns the parent, not this
    // layout's root. parent is used only for layout params and addView attaches afterwards, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_card_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from add_card_screen by any means. It either returns a binding whose
   * every field is non-null or throws, and never gives a partial result.
   */
  @NonNull
  public static AddCardScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id. For
    // example, if only cvvDesc is absent, the 21 lookups before it succeed, id ends as
    // R.id.cvvDesc, and the later lookups never run.
    missingId: {
      // The lookup order fixes which id is reported when several views are missing at once, since
      // only the first failure is named.
      id = R.id.addCardConfirm;
      MaterialCardView addCardConfirm = ViewBindings.findChildViewById(rootView, id);
      if (addCardConfirm == null) {
        break missingId;
      }

      id = R.id.addCardConfirmIcon;
      IconicsImageView addCardConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (addCardConfirmIcon == null) {
        break missingId;
      }

      id = R.id.addCardTravelAccountsLayout;
      // Found as a plain View and null-checked here, so a missing include is reported with this
      // screen's id before the child binding is created.
      View addCardTravelAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardTravelAccountsLayout == null) {
        break missingId;
      }
      // Delegates to TravelAccountsLayoutBinding.bind with the found view as its root. Any
      // exception from that call leaves this method directly rather than through the missingId
      // break.
      TravelAccountsLayoutBinding binding_addCardTravelAccountsLayout = TravelAccountsLayoutBinding.bind(addCardTravelAccountsLayout);

      id = R.id.cardName;
      EditText cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNameContainer;
      MaterialCardView cardNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardNameContainer == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cardNumberContainer;
      MaterialCardView cardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberContainer == null) {
        break missingId;
      }

      id = R.id.cardNumberDesc;
      TextView cardNumberDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberDesc == null) {
        break missingId;
      }

      id = R.id.cardSkip;
      Button cardSkip = ViewBindings.findChildViewById(rootView, id);
      if (cardSkip == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardType;
      ImageView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      // Taken from the root itself, so it has no lookup or null check. A root that is not a
      // RelativeLayout throws ClassCastException here, before the city lookup.
      RelativeLayout cardsBackground = (RelativeLayout) rootView;

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityContainer;
      MaterialCardView cityContainer = ViewBindings.findChildViewById(rootView, id);
      if (cityContainer == null) {
        break missingId;
      }

      // The country section is bound as five separate required views, countryChildContainer
      // through countryProgressBar, so each needs its own id in the layout.
      id = R.id.countryChildContainer;
      LinearLayout countryChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryChildContainer == null) {
        break missingId;
      }

      id = R.id.countryIcon;
      ImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.countryParentContainer;
      MaterialCardView countryParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryParentContainer == null) {
        break missingId;
      }

      id = R.id.countryProgressBar;
      ProgressBar countryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countryProgressBar == null) {
        break missingId;
      }

      id = R.id.customPayWebView;
      PayPalWebView customPayWebView = ViewBindings.findChildViewById(rootView, id);
      if (customPayWebView == null) {
        break missingId;
      }

      id = R.id.cvv;
      EditText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.cvvContainer;
      MaterialCardView cvvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvvContainer == null) {
        break missingId;
      }

      id = R.id.cvvDesc;
      TextView cvvDesc = ViewBindings.findChildViewById(rootView, id);
      if (cvvDesc == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      EditText expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryDateContainer;
      MaterialCardView expiryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateContainer == null) {
        break missingId;
      }

      id = R.id.expiryDateDesc;
      TextView expiryDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateDesc == null) {
        break missingId;
      }

      id = R.id.firstAddress;
      EditText firstAddress = ViewBindings.findChildViewById(rootView, id);
      if (firstAddress == null) {
        break missingId;
      }

      id = R.id.firstAddressContainer;
      MaterialCardView firstAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstAddressContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      MaterialCardView firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.issue;
      EditText issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.issueContainer;
      MaterialCardView issueContainer = ViewBindings.findChildViewById(rootView, id);
      if (issueContainer == null) {
        break missingId;
      }

      id = R.id.issueDesc;
      TextView issueDesc = ViewBindings.findChildViewById(rootView, id);
      if (issueDesc == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      MaterialCardView lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.optionalContainer;
      LinearLayout optionalContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionalContainer == null) {
        break missingId;
      }

      // Second PayPalWebView, looked up by an id distinct from customPayWebView's, so the two
      // fields hold different views.
      id = R.id.payPalWebView;
      PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
      if (payPalWebView == null) {
        break missingId;
      }

      id = R.id.postcode;
      EditText postcode = ViewBindings.findChildViewById(rootView, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.postcodeContainer;
      MaterialCardView postcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (postcodeContainer == null) {
        break missingId;
      }

      id = R.id.secondAddress;
      EditText secondAddress = ViewBindings.findChildViewById(rootView, id);
      if (secondAddress == null) {
        break missingId;
      }

      id = R.id.secondAddressContainer;
      MaterialCardView secondAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondAddressContainer == null) {
        break missingId;
      }

      id = R.id.startDate;
      EditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateContainer;
      MaterialCardView startDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (startDateContainer == null) {
        break missingId;
      }

      id = R.id.startDateDesc;
      TextView startDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (startDateDesc == null) {
        break missingId;
      }

      // The lookup's generic result is assigned to AutoCompleteTextView. A view of another type
      // under this id therefore fails with ClassCastException rather than breaking to missingId.
      id = R.id.state;
      AutoCompleteTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      MaterialCardView stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 46 lookups found their views.
      id = R.id.webViewCover;
      View webViewCover = ViewBindings.findChildViewById(rootView, id);
      if (webViewCover == null) {
        break missingId;
      }

      // Passes the child binding, not the raw included View. It also passes the root twice: once
      // as rootView and once as cardsBackground.
      return new AddCardScreenBinding((RelativeLayout) rootView, addCardConfirm, addCardConfirmIcon,
          binding_addCardTravelAccountsLayout, cardName, cardNameContainer, cardNumber,
          cardNumberContainer, cardNumberDesc, cardSkip, cardTitle, cardType, cardsBackground, city,
          cityContainer, countryChildContainer, countryIcon, countryName, countryParentContainer,
          countryProgressBar, customPayWebView, cvv, cvvContainer, cvvDesc, expiryDate,
          expiryDateContainer, expiryDateDesc, firstAddress, firstAddressContainer, firstName,
          firstNameContainer, issue, issueContainer, issueDesc, lastName, lastNameContainer,
          optionalContainer, payPalWebView, postcode, postcodeContainer, secondAddress,
          secondAddressContainer, startDate, startDateContainer, startDateDesc, state,
          stateContainer, webViewCover);
    }
    // Reached only by a break. Converts the id to its resource name in package:type/entry form, so
    // the message names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException marks the missing required view. Nothing is returned, so callers never
    // see a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
