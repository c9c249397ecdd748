/*
 * Binds the select_flight_pickup_screen layout: a flight-number input, date and flight rows, a
 * confirm card and an included flight result. bind looks up nine children by id in field order.
 * For the last one, it passes the found view to FlightResultBinding.bind, so that field holds a
 * nested binding. An instance exists only after every lookup succeeded; the first missing id goes
 * into the exception message. All fields are final and set once in the private constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the select_flight_pickup_screen layout.
 */
public final class SelectFlightPickupScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmFlightTxt;

  @NonNull
  public final LinearLayout date;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final LinearLayout flight;

  @NonNull
  public final IconicsImageView flightArrow;

  @NonNull
  public final TextView orTimePickup;

  @NonNull
  public final MaterialCardView selectFlightConfirm;

  @NonNull
  public final AutoCompleteTextView txtFlightNumber;

  /**
   * Nested binding, not a view; its root is the view found under R.id.txtFlightResult.
   */
  @NonNull
  public final FlightResultBinding txtFlightResult;

  /**
   * Private; bind is the only caller, and each argument it passes is non-null.
   */
  private SelectFlightPickupScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmFlightTxt, @NonNull LinearLayout date, @NonNull TextView dateValue,
      @NonNull LinearLayout flight, @NonNull IconicsImageView flightArrow,
      @NonNull TextView orTimePickup, @NonNull MaterialCardView selectFlightConfirm,
      @NonNull AutoCompleteTextView txtFlightNumber, @NonNull FlightResultBinding txtFlightResult) {
    this.rootView = rootView;
    this.confirmFlightTxt = confirmFlightTxt;
    this.date = date;
    this.dateValue = dateValue;
    this.flight = flight;
    this.flightArrow = flightArrow;
    this.orTimePickup = orTimePickup;
    this.selectFlightConfirm = selectFlightConfirm;
    this.txtFlightNumber = txtFlightNumber;
    this.txtFlightResult = txtFlightResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFlightPickupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand, so a non-null parent is required when attachToParent
   * is true.
   */
  @NonNull
  public static SelectFlightPickupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_flight_pickup_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFlightPickupScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Nine checks run in order. For example, if both dateValue and flightArrow are missing, id is
    // R.id.dateValue when the block exits, so the message names dateValue.
    missingId: {
      id = R.id.confirmFlightTxt;
      TextView confirmFlightTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmFlightTxt == null) {
        break missingId;
      }

      id = R.id.date;
      LinearLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.flight;
      LinearLayout flight = ViewBindings.findChildViewById(rootView, id);
      if (flight == null) {
        break missingId;
      }

      id = R.id.flightArrow;
      IconicsImageView flightArrow = ViewBindings.findChildViewById(rootView, id);
      if (flightArrow == null) {
        break missingId;
      }

      id = R.id.orTimePickup;
      TextView orTimePickup = ViewBindings.findChildViewById(rootView, id);
      if (orTimePickup == null) {
        break missingId;
      }

      id = R.id.selectFlightConfirm;
      MaterialCardView selectFlightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (selectFlightConfirm == null) {
        break missingId;
      }

      id = R.id.txtFlightNumber;
      // The declared type drives an implicit cast of the lookup result. A view under this id that
      // is not an AutoCompleteTextView throws ClassCastException rather than taking the
      // missing-view path.
      AutoCompleteTextView txtFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtFlightNumber == null) {
        break missingId;
      }

      id = R.id.txtFlightResult;
      View txtFlightResult = ViewBindings.findChildViewById(rootView, id);
      if (txtFlightResult == null) {
        break missingId;
      }
      // Runs last, after the other eight lookups have succeeded; its result is what the
      // txtFlightResult field holds.
      FlightResultBinding binding_txtFlightResult = FlightResultBinding.bind(txtFlightResult);

      // The cast requires a LinearLayout root.
      return new SelectFlightPickupScreenBinding((LinearLayout) rootView, confirmFlightTxt, date,
          dateValue, flight, flightArrow, orTimePickup, selectFlightConfirm, txtFlightNumber,
          binding_txtFlightResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
