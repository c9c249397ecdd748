/*
 * Wraps update_address_screen, a RelativeLayout root, in typed fields for seven required views.
 * Two of these, addDestination and addPickup, are exposed as their own StageBoxBinding objects.
 * The inflate overloads build the tree and pass its root to bind, which walks the ids in field
 * order. For each of those two ids it finds the view and binds it with StageBoxBinding.bind before
 * moving on, so both nested bindings exist before the remaining plain views are checked. A missing
 * view at any step ends the walk and throws with that id's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds typed references to the views of the update_address_screen layout.
 */
public final class UpdateAddressScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the view with id addDestination, rather than that view
   * itself; addPickup below works the same way.
   */
  @NonNull
  public final StageBoxBinding addDestination;

  @NonNull
  public final StageBoxBinding addPickup;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsImageView setOnMapIcon;

  @NonNull
  public final RecyclerView updateRecyclerView;

  private UpdateAddressScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull StageBoxBinding addDestination, @NonNull StageBoxBinding addPickup,
      @NonNull LinearLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsImageView setOnMapIcon,
      @NonNull RecyclerView updateRecyclerView) {
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.updateRecyclerView = updateRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the RelativeLayout root and not parent. When
    // attachToParent is true, the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.update_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAddressScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addDestination;
      // Looked up as a plain View, because its concrete type is left to StageBoxBinding; only
      // whether it is present is checked here.
      View addDestination = ViewBindings.findChildViewById(rootView, id);
      if (addDestination == null) {
        break missingId;
      }
      // Built right after the null check, so the nested bind only ever receives a view that was
      // found.
      StageBoxBinding binding_addDestination = StageBoxBinding.bind(addDestination);

      id = R.id.addPickup;
      View addPickup = ViewBindings.findChildViewById(rootView, id);
      if (addPickup == null) {
        break missingId;
      }
      StageBoxBinding binding_addPickup = StageBoxBinding.bind(addPickup);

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

      id = R.id.updateRecyclerView;
      RecyclerView updateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (updateRecyclerView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. The two nested bindings take the places where the
      // raw included views were found.
      return new UpdateAddressScreenBinding((RelativeLayout) rootView, binding_addDestination,
          binding_addPickup, locationPinLayout, locationPinText, setOnMapCard, setOnMapIcon,
          updateRecyclerView);
    }
    // Reached only by a break, with id holding the last id tried. For example, it is
    // R.id.setOnMapIcon when setOnMapCard was found but the icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
