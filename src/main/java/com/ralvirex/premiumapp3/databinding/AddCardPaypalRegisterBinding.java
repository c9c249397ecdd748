/*
 * Binds the add_card_paypal_register layout: a RelativeLayout root, also exposed as
 * addPayPalCardBackground, plus a skip Button and a PopUpFab. bind takes the background from the
 * root, looks up the other two views by id, and throws naming the first one that is absent. The
 * private constructor stores the three views with the root.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PopUpFab;

/**
 * Holds typed references to the views of the add_card_paypal_register layout.
 */
public final class AddCardPaypalRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addPayPalCardBackground;

  @NonNull
  public final Button addPayPalCardSkip;

  @NonNull
  public final PopUpFab popUpFab;

  private AddCardPaypalRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addPayPalCardBackground, @NonNull Button addPayPalCardSkip,
      @NonNull PopUpFab popUpFab) {
    this.rootView = rootView;
    this.addPayPalCardBackground = addPayPalCardBackground;
    this.addPayPalCardSkip = addPayPalCardSkip;
    this.popUpFab = popUpFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardPaypalRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardPaypalRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Attaching with addView below keeps root as
    // the layout's own root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_card_paypal_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardPaypalRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Needs no lookup or null check because it is the root itself. It and getRoot() return the
      // same RelativeLayout.
      RelativeLayout addPayPalCardBackground = (RelativeLayout) rootView;

      id = R.id.addPayPalCardSkip;
      Button addPayPalCardSkip = ViewBindings.findChildViewById(rootView, id);
      if (addPayPalCardSkip == null) {
        break missingId;
      }

      // The resource id is pop_up_fab while the field is popUpFab, so renaming the id in the
      // layout means changing this line too.
      id = R.id.pop_up_fab;
      PopUpFab popUpFab = ViewBindings.findChildViewById(rootView, id);
      if (popUpFab == null) {
        break missingId;
      }

      return new AddCardPaypalRegisterBinding((RelativeLayout) rootView, addPayPalCardBackground,
          addPayPalCardSkip, popUpFab);
    }
    // Resolves the last assigned id to its name for the exception message. For a missing skip
    // button, that id is R.id.addPayPalCardSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
