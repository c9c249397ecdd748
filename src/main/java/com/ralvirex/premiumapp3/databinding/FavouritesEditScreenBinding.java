/*
 * Binds the favourites_edit_screen layout, which holds an address text with its container and
 * clear icon, a name input inside a card, a title, a delete button, and a save card with its
 * label. bind looks up all nine views under the root in the order the fields are declared. It
 * builds the binding only after every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first missing id. inflate just creates the tree and calls bind, so both entry points
 * go through the same checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Holds typed references to the views of the favourites_edit_screen layout.
 */
public final class FavouritesEditScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  /**
   * This is a LinearLayout found by id beneath the root, and it is a different view from rootView,
   * which is also a LinearLayout.
   */
  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final IconicsImageView clear;

  /**
   * A plain Button, unlike the save action, which is a MaterialCardView with a separate TextView
   * for its label.
   */
  @NonNull
  public final Button delete;

  @NonNull
  public final TextView favouriteEditTitle;

  @NonNull
  public final EditText name;

  /**
   * The card holding the name input. It is bound on its own, and bind does not check that name
   * sits inside it.
   */
  @NonNull
  public final MaterialCardView nameContainer;

  @NonNull
  public final MaterialCardView saveFavourite;

  @NonNull
  public final TextView saveFavouriteText;

  private FavouritesEditScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull LinearLayout addressLayout, @NonNull IconicsImageView clear, @NonNull Button delete,
      @NonNull TextView favouriteEditTitle, @NonNull EditText name,
      @NonNull MaterialCardView nameContainer, @NonNull MaterialCardView saveFavourite,
      @NonNull TextView saveFavouriteText) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.clear = clear;
    this.delete = delete;
    this.favouriteEditTitle = favouriteEditTitle;
    this.name = name;
    this.nameContainer = nameContainer;
    this.saveFavourite = saveFavourite;
    this.saveFavouriteText = saveFavouriteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesEditScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no container-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. If attachToParent is true, addView adds the root to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.favourites_edit_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesEditScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The nine checks run in declaration order. If name and saveFavourite were both missing, the
    // break at the name check fires first, so the message reports name and the later lookups never
    // run.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.clear;
      IconicsImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.favouriteEditTitle;
      TextView favouriteEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouriteEditTitle == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      MaterialCardView nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.saveFavourite;
      MaterialCardView saveFavourite = ViewBindings.findChildViewById(rootView, id);
      if (saveFavourite == null) {
        break missingId;
      }

      id = R.id.saveFavouriteText;
      TextView saveFavouriteText = ViewBindings.findChildViewById(rootView, id);
      if (saveFavouriteText == null) {
        break missingId;
      }

      // This line is reached only if all nine views were found. The root must be a LinearLayout or
      // the cast throws ClassCastException.
      return new FavouritesEditScreenBinding((LinearLayout) rootView, address, addressLayout, clear,
          delete, favouriteEditTitle, name, nameContainer, saveFavourite, saveFavouriteText);
    }
    // An id unknown to these resources would make getResourceName throw
    // Resources.NotFoundException instead of producing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
