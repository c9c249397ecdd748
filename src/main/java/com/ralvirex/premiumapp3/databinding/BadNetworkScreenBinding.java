/*
 * Binds the bad_network_screen layout, a LinearLayout root holding two required text views.
 * inflate builds the tree and passes its top view to bind. bind finds both children by id and
 * throws NullPointerException naming whichever is absent first.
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
 * Holds typed references to the views of the bad_network_screen layout.
 */
public final class BadNetworkScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badNetworkLoadingText1;

  @NonNull
  public final TextView badNetworkLoadingText2;

  private BadNetworkScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badNetworkLoadingText1, @NonNull TextView badNetworkLoadingText2) {
    this.rootView = rootView;
    this.badNetworkLoadingText1 = badNetworkLoadingText1;
    this.badNetworkLoadingText2 = badNetworkLoadingText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadNetworkScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadNetworkScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's top view rather than parent.
    // Attaching it afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.bad_network_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadNetworkScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before badNetworkLoadingText2, so when both are absent the message names this one.
      id = R.id.badNetworkLoadingText1;
      TextView badNetworkLoadingText1 = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkLoadingText1 == null) {
        break missingId;
      }

      id = R.id.badNetworkLoadingText2;
      TextView badNetworkLoadingText2 = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkLoadingText2 == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException here.
      return new BadNetworkScreenBinding((LinearLayout) rootView, badNetworkLoadingText1,
          badNetworkLoadingText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
