/*
 * Wraps travel_accounts_layout, a LinearLayout root with five required views (two text views, a
 * nested LinearLayout, a spinner and a switch), in typed fields. The one-argument inflate calls
 * the three-argument one, which inflates without attaching, adds the root to parent when asked,
 * and hands the root to bind. bind resolves each id in field order and throws on the first one it
 * does not find, so a returned binding has every field set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the travel_accounts_layout layout.
 */
public final class TravelAccountsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout accountsWrapper;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final SwitchCompat toggle;

  /**
   * Takes views that bind has already resolved. The fields are final, so they keep pointing at
   * these instances for the binding's lifetime.
   */
  private TravelAccountsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView accountText,
      @NonNull LinearLayout accountsWrapper, @NonNull TextView hintText, @NonNull Spinner spinner,
      @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.accountsWrapper = accountsWrapper;
    this.hintText = hintText;
    this.spinner = spinner;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelAccountsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelAccountsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that parent without attaching it. The
    // returned view is therefore the layout's own root, which is what bind expects. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.travel_accounts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelAccountsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before searching. If accountText is found but accountsWrapper is
      // not, the break leaves id at R.id.accountsWrapper, and the exception names that view.
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.accountsWrapper;
      LinearLayout accountsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (accountsWrapper == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new TravelAccountsLayoutBinding((LinearLayout) rootView, accountText, accountsWrapper,
          hintText, spinner, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
