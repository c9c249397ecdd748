/*
 * Binds the favourite_name layout: a name input card, a confirm card and that card's icon. inflate
 * creates the tree from the layout and passes it to bind. bind finds each required view under the
 * root in a fixed order and fails with a NullPointerException naming the first one it cannot find.
 * The resulting object exposes the three views as public final fields and the root through
 * getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the favourite_name layout.
 */
public final class FavouriteNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field uses the app's CardViewEditText control. A view of another class under this id
   * fails the cast when bind assigns the lookup result.
   */
  @NonNull
  public final CardViewEditText favouriteName;

  @NonNull
  public final MaterialCardView favouriteNameConfirm;

  @NonNull
  public final IconicsImageView favouriteNameConfirmIcon;

  private FavouriteNameBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText favouriteName, @NonNull MaterialCardView favouriteNameConfirm,
      @NonNull IconicsImageView favouriteNameConfirmIcon) {
    this.rootView = rootView;
    this.favouriteName = favouriteName;
    this.favouriteNameConfirm = favouriteNameConfirm;
    this.favouriteNameConfirmIcon = favouriteNameConfirmIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouriteNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams be applied to the root, while attaching happens only
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.favourite_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout with favouriteName but no favouriteNameConfirm stops at the second check.
    // favouriteNameConfirmIcon is then never looked up, and the exception names
    // favouriteNameConfirm even if the icon is also absent.
    missingId: {
      id = R.id.favouriteName;
      CardViewEditText favouriteName = ViewBindings.findChildViewById(rootView, id);
      if (favouriteName == null) {
        break missingId;
      }

      id = R.id.favouriteNameConfirm;
      MaterialCardView favouriteNameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (favouriteNameConfirm == null) {
        break missingId;
      }

      id = R.id.favouriteNameConfirmIcon;
      IconicsImageView favouriteNameConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteNameConfirmIcon == null) {
        break missingId;
      }

      // The given root is cast only after all three child views were found, so a root that is not
      // a LinearLayout fails here.
      return new FavouriteNameBinding((LinearLayout) rootView, favouriteName, favouriteNameConfirm,
          favouriteNameConfirmIcon);
    }
    // The resource name, not the raw int, goes into the message so the failing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
