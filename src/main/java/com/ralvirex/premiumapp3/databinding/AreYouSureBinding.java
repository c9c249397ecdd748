/*
 * Wraps the inflated are_you_sure view tree in an object whose public fields point at its
 * ScrollView root, two buttons and two text views. Either inflate overload builds the tree and
 * hands its top view to bind. bind looks up each required child by id and calls the private
 * constructor only when all are found. Otherwise it throws, naming the first absent id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the are_you_sure layout.
 */
public final class AreYouSureBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView: bind fills this field by casting the layout's top view, not by
   * searching for a child.
   */
  @NonNull
  public final ScrollView areYouSureBackground;

  @NonNull
  public final Button areYouSureCancel;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final TextView rewardPointsLeft;

  @NonNull
  public final TextView savedLocations;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a view.
   */
  private AreYouSureBinding(@NonNull ScrollView rootView, @NonNull ScrollView areYouSureBackground,
      @NonNull Button areYouSureCancel, @NonNull Button deleteAccountButton,
      @NonNull TextView rewardPointsLeft, @NonNull TextView savedLocations) {
    this.rootView = rootView;
    this.areYouSureBackground = areYouSureBackground;
    this.areYouSureCancel = areYouSureCancel;
    this.deleteAccountButton = deleteAccountButton;
    this.rewardPointsLeft = rewardPointsLeft;
    this.savedLocations = savedLocations;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, the inflater returns the layout's own top view, which bind needs;
   * with true it would return parent. parent, when given, still shapes the layout params. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.are_you_sure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreYouSureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ScrollView throws
      // ClassCastException at once.
      ScrollView areYouSureBackground = (ScrollView) rootView;

      id = R.id.areYouSureCancel;
      Button areYouSureCancel = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureCancel == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.rewardPointsLeft;
      TextView rewardPointsLeft = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsLeft == null) {
        break missingId;
      }

      id = R.id.savedLocations;
      TextView savedLocations = ViewBindings.findChildViewById(rootView, id);
      if (savedLocations == null) {
        break missingId;
      }

      return new AreYouSureBinding((ScrollView) rootView, areYouSureBackground, areYouSureCancel,
          deleteAccountButton, rewardPointsLeft, savedLocations);
    }
    // Example: if deleteAccountButton is absent, id still holds R.id.deleteAccountButton here.
    // getResourceName turns it into its full resource name for the message, and rewardPointsLeft
    // and savedLocations are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
