/*
 * Binds the favourites_list_screen layout, whose root is a RelativeLayout holding an add card, its
 * icon and a RecyclerView. inflate creates the tree and passes it to bind. bind finds the three
 * views under the root in a fixed order and returns the binding only when all were found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the favourites_list_screen layout.
 */
public final class FavouritesListScreenBinding implements ViewBinding {
  /**
   * The top of the layout, typed as a RelativeLayout. getRoot returns it with that type, so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView addFavourite;

  @NonNull
  public final IconicsImageView addFavouriteIcon;

  /**
   * Only the view reference is stored here, and this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView favouritesRecyclerView;

  private FavouritesListScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView addFavourite, @NonNull IconicsImageView addFavouriteIcon,
      @NonNull RecyclerView favouritesRecyclerView) {
    this.rootView = rootView;
    this.addFavourite = addFavourite;
    this.addFavouriteIcon = addFavouriteIcon;
    this.favouritesRecyclerView = favouritesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. It is attached afterwards by
    // addView, and only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.favourites_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if addFavourite exists but addFavouriteIcon does not, id equals
    // R.id.addFavouriteIcon at the break, and the recycler view is not searched.
    missingId: {
      id = R.id.addFavourite;
      MaterialCardView addFavourite = ViewBindings.findChildViewById(rootView, id);
      if (addFavourite == null) {
        break missingId;
      }

      id = R.id.addFavouriteIcon;
      IconicsImageView addFavouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (addFavouriteIcon == null) {
        break missingId;
      }

      id = R.id.favouritesRecyclerView;
      RecyclerView favouritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favouritesRecyclerView == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last step, so a wrong root type surfaces as
      // ClassCastException only after all lookups pass.
      return new FavouritesListScreenBinding((RelativeLayout) rootView, addFavourite,
          addFavouriteIcon, favouritesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
