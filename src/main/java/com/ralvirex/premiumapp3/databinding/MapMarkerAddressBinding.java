/*
 * Wraps the map_marker_address view tree in an object whose public fields point straight at twelve
 * of its descendants, so callers can read views without repeating id lookups. Both inflate
 * overloads build the tree from the layout resource and hand its root to bind. bind looks each
 * child up by id in a fixed order and creates the instance only when every lookup succeeds. If an
 * id finds nothing, the search ends and a NullPointerException carrying that id's resource name is
 * thrown. The object keeps no other state; every reference is set once in the private constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the map_marker_address layout.
 */
public final class MapMarkerAddressBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind, reachable only through getRoot. bind casts that same object
   * to LinearLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and filled from a lookup that was checked for null, so none can be
   * null once an instance exists.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final IconicsImageView arrow;

  @NonNull
  public final MaterialCardView cardBackground;

  @NonNull
  public final LinearLayout eta;

  @NonNull
  public final FrameLayout etaBackground;

  @NonNull
  public final ProgressBar etaLoading;

  @NonNull
  public final TextView etaUnit;

  @NonNull
  public final TextView etaValue;

  @NonNull
  public final IconicsImageView flight;

  @NonNull
  public final LinearLayout marker;

  @NonNull
  public final IconicsImageView noEta;

  @NonNull
  public final IconicsImageView nonAsap;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after all twelve
   * views were found.
   */
  private MapMarkerAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull IconicsImageView arrow, @NonNull MaterialCardView cardBackground,
      @NonNull LinearLayout eta, @NonNull FrameLayout etaBackground,
      @NonNull ProgressBar etaLoading, @NonNull TextView etaUnit, @NonNull TextView etaValue,
      @NonNull IconicsImageView flight, @NonNull LinearLayout marker,
      @NonNull IconicsImageView noEta, @NonNull IconicsImageView nonAsap) {
    this.rootView = rootView;
    this.address = address;
    this.arrow = arrow;
    this.cardBackground = cardBackground;
    this.eta = eta;
    this.etaBackground = etaBackground;
    this.etaLoading = etaLoading;
    this.etaUnit = etaUnit;
    this.etaValue = etaValue;
    this.flight = flight;
    this.marker = marker;
    this.noEta = noEta;
    this.nonAsap = nonAsap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can create layout params for the root, but attaching is
    // always refused here and done by hand below. Inflating with attach set would return the
    // parent, so this keeps the value handed to bind the layout's own root.
    View root = inflater.inflate(R.layout.map_marker_address, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so on any break id still holds the id that found
    // nothing. Only the first missing view in this order is reported: if both arrow and marker are
    // absent, the message names arrow and marker is never checked.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      MaterialCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.eta;
      LinearLayout eta = ViewBindings.findChildViewById(rootView, id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.etaBackground;
      FrameLayout etaBackground = ViewBindings.findChildViewById(rootView, id);
      if (etaBackground == null) {
        break missingId;
      }

      id = R.id.etaLoading;
      ProgressBar etaLoading = ViewBindings.findChildViewById(rootView, id);
      if (etaLoading == null) {
        break missingId;
      }

      id = R.id.etaUnit;
      TextView etaUnit = ViewBindings.findChildViewById(rootView, id);
      if (etaUnit == null) {
        break missingId;
      }

      id = R.id.etaValue;
      TextView etaValue = ViewBindings.findChildViewById(rootView, id);
      if (etaValue == null) {
        break missingId;
      }

      id = R.id.flight;
      IconicsImageView flight = ViewBindings.findChildViewById(rootView, id);
      if (flight == null) {
        break missingId;
      }

      id = R.id.marker;
      LinearLayout marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.noEta;
      IconicsImageView noEta = ViewBindings.findChildViewById(rootView, id);
      if (noEta == null) {
        break missingId;
      }

      id = R.id.nonAsap;
      IconicsImageView nonAsap = ViewBindings.findChildViewById(rootView, id);
      if (nonAsap == null) {
        break missingId;
      }

      return new MapMarkerAddressBinding((LinearLayout) rootView, address, arrow, cardBackground,
          eta, etaBackground, etaLoading, etaUnit, etaValue, flight, marker, noEta, nonAsap);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // exception text says which view is absent instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
