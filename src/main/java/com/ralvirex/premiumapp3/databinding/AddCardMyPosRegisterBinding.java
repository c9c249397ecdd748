/*
 * Binds the add_card_my_pos_register layout: a LinearLayout root, also exposed as
 * addCardMyPosBackground, an add card with its icon, and a skip Button. inflate builds the tree.
 * bind takes the background from the root and finds the other three views by id, then the private
 * constructor stores them. The first missing id ends bind with an exception.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the add_card_my_pos_register layout.
 */
public final class AddCardMyPosRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addCardMyPosBackground;

  @NonNull
  public final MaterialCardView addMyPosCardAdd;

  @NonNull
  public final IconicsImageView addMyPosCardAddIcon;

  @NonNull
  public final Button addMyPosCardSkip;

  private AddCardMyPosRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addCardMyPosBackground, @NonNull MaterialCardView addMyPosCardAdd,
      @NonNull IconicsImageView addMyPosCardAddIcon, @NonNull Button addMyPosCardSkip) {
    this.rootView = rootView;
    this.addCardMyPosBackground = addCardMyPosBackground;
    this.addMyPosCardAdd = addMyPosCardAdd;
    this.addMyPosCardAddIcon = addMyPosCardAddIcon;
    this.addMyPosCardSkip = addMyPosCardSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardMyPosRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardMyPosRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout root. Attaching, if asked for, is done with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.add_card_my_pos_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardMyPosRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast from the root rather than searched for, so it cannot be missing and is the same
      // object as rootView. The cast fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout addCardMyPosBackground = (LinearLayout) rootView;

      // id is assigned before each lookup, so a break leaves the missing view's id there. With
      // addMyPosCardSkip absent, id ends as R.id.addMyPosCardSkip.
      id = R.id.addMyPosCardAdd;
      MaterialCardView addMyPosCardAdd = ViewBindings.findChildViewById(rootView, id);
      if (addMyPosCardAdd == null) {
        break missingId;
      }

      id = R.id.addMyPosCardAddIcon;
      IconicsImageView addMyPosCardAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (addMyPosCardAddIcon == null) {
        break missingId;
      }

      id = R.id.addMyPosCardSkip;
      Button addMyPosCardSkip = ViewBindings.findChildViewById(rootView, id);
      if (addMyPosCardSkip == null) {
        break missingId;
      }

      return new AddCardMyPosRegisterBinding((LinearLayout) rootView, addCardMyPosBackground,
          addMyPosCardAdd, addMyPosCardAddIcon, addMyPosCardSkip);
    }
    // Resource name of the missing id, used in the message that is thrown instead of returning a
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
