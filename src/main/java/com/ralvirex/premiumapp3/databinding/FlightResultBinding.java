/*
 * Binds the flight_result layout: six TextViews for airline, flight number, departure and arrival
 * airports and times, plus an underline view. inflate builds the tree and hands it to bind, which
 * searches the root for each of the seven ids in the order the fields are declared. The first
 * lookup that returns null aborts with a NullPointerException naming that id; otherwise the views
 * are stored in public final fields and the LinearLayout root is exposed through getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the flight_result layout.
 */
public final class FlightResultBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout. It is the only field not found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAirline;

  @NonNull
  public final TextView txtArrivalAirport;

  @NonNull
  public final TextView txtArrivalTime;

  @NonNull
  public final TextView txtDepartureAirport;

  @NonNull
  public final TextView txtDepartureTime;

  @NonNull
  public final TextView txtFlightNum;

  /**
   * Bound as a plain View, so any view class under this id satisfies the lookup, while the other
   * six fields need TextViews.
   */
  @NonNull
  public final View vUnderline;

  private FlightResultBinding(@NonNull LinearLayout rootView, @NonNull TextView txtAirline,
      @NonNull TextView txtArrivalAirport, @NonNull TextView txtArrivalTime,
      @NonNull TextView txtDepartureAirport, @NonNull TextView txtDepartureTime,
      @NonNull TextView txtFlightNum, @NonNull View vUnderline) {
    this.rootView = rootView;
    this.txtAirline = txtAirline;
    this.txtArrivalAirport = txtArrivalAirport;
    this.txtArrivalTime = txtArrivalTime;
    this.txtDepartureAirport = txtDepartureAirport;
    this.txtDepartureTime = txtDepartureTime;
    this.txtFlightNum = txtFlightNum;
    this.vUnderline = vUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightResultBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by an explicit addView after inflation rather than by the
    // inflater. A true flag with a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.flight_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout lacking both txtArrivalTime and vUnderline fails at the third check. The
    // exception reports txtArrivalTime, and vUnderline is never looked up.
    missingId: {
      id = R.id.txtAirline;
      TextView txtAirline = ViewBindings.findChildViewById(rootView, id);
      if (txtAirline == null) {
        break missingId;
      }

      id = R.id.txtArrivalAirport;
      TextView txtArrivalAirport = ViewBindings.findChildViewById(rootView, id);
      if (txtArrivalAirport == null) {
        break missingId;
      }

      id = R.id.txtArrivalTime;
      TextView txtArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtArrivalTime == null) {
        break missingId;
      }

      id = R.id.txtDepartureAirport;
      TextView txtDepartureAirport = ViewBindings.findChildViewById(rootView, id);
      if (txtDepartureAirport == null) {
        break missingId;
      }

      id = R.id.txtDepartureTime;
      TextView txtDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDepartureTime == null) {
        break missingId;
      }

      id = R.id.txtFlightNum;
      TextView txtFlightNum = ViewBindings.findChildViewById(rootView, id);
      if (txtFlightNum == null) {
        break missingId;
      }

      id = R.id.vUnderline;
      View vUnderline = ViewBindings.findChildViewById(rootView, id);
      if (vUnderline == null) {
        break missingId;
      }

      // All seven lookups succeeded at this point. The cast still requires the root to be a
      // LinearLayout.
      return new FlightResultBinding((LinearLayout) rootView, txtAirline, txtArrivalAirport,
          txtArrivalTime, txtDepartureAirport, txtDepartureTime, txtFlightNum, vUnderline);
    }
    // The int id that caused the break is turned into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
