/*
 * Binds the add_address_screen layout to typed fields: a RelativeLayout holding a RecyclerView, an
 * editable address field and a set-on-map card. inflate builds the tree and hands its root to
 * bind. bind takes bookingScreen straight from the root, looks up the other eight views by id, and
 * throws on the first one that is absent. The private constructor stores the results, so rootView
 * and bookingScreen end up as the same object.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the add_address_screen layout.
 */
public final class AddAddressScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView addressRecyclerView;

  /**
   * Same object as rootView, kept as its own field so code can reach the root under this name.
   */
  @NonNull
  public final RelativeLayout bookingScreen;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsImageView editIcon;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsImageView setOnMapIcon;

  @NonNull
  public final TextView title;

  private AddAddressScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView addressRecyclerView, @NonNull RelativeLayout bookingScreen,
      @NonNull EditText editAddress, @NonNull IconicsImageView editIcon,
      @NonNull LinearLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsImageView setOnMapIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addressRecyclerView = addressRecyclerView;
    this.bookingScreen = bookingScreen;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params until it is added to one.
   */
  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching through inflate itself would return the
    // parent, so the root is added separately when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.add_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and id is set before each one, so after a break it holds the
    // missing view's id. If locationPinText is absent, id ends as R.id.locationPinText and the
    // later lookups never run.
    missingId: {
      id = R.id.addressRecyclerView;
      RecyclerView addressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it needs no null check. A root that
      // is not a RelativeLayout throws ClassCastException here, before any later lookup.
      RelativeLayout bookingScreen = (RelativeLayout) rootView;

      id = R.id.editAddress;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editIcon;
      IconicsImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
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

      id = R.id.setOnMapCard;
      MaterialCardView setOnMapCard = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapCard == null) {
        break missingId;
      }

      id = R.id.setOnMapIcon;
      IconicsImageView setOnMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (setOnMapIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AddAddressScreenBinding((RelativeLayout) rootView, addressRecyclerView,
          bookingScreen, editAddress, editIcon, locationPinLayout, locationPinText, setOnMapCard,
          setOnMapIcon, title);
    }
    // Reached only through a break. Turns the id into its resource name for the message of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
