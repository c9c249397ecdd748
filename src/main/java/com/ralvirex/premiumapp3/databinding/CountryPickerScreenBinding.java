/*
 * Binds the country_picker_screen layout: a title TextView, a CardViewEditText filter and a
 * RecyclerView of countries inside a LinearLayout root. The background field is the root itself,
 * so it is cast rather than looked up. bind then resolves the three children in order and throws
 * with the first missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the country_picker_screen layout.
 */
public final class CountryPickerScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both this field and rootView refer to the root LinearLayout, one object under two names.
   */
  @NonNull
  public final LinearLayout countryPickerBackground;

  @NonNull
  public final RecyclerView countryPickerCountries;

  @NonNull
  public final CardViewEditText countryPickerFilter;

  @NonNull
  public final TextView countryPickerTitle;

  private CountryPickerScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout countryPickerBackground, @NonNull RecyclerView countryPickerCountries,
      @NonNull CardViewEditText countryPickerFilter, @NonNull TextView countryPickerTitle) {
    this.rootView = rootView;
    this.countryPickerBackground = countryPickerBackground;
    this.countryPickerCountries = countryPickerCountries;
    this.countryPickerFilter = countryPickerFilter;
    this.countryPickerTitle = countryPickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_picker_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // missing child is reported; no null check is needed because the root cannot be absent.
      LinearLayout countryPickerBackground = (LinearLayout) rootView;

      // The first assignment to id; the background step sets none, since it can never break out.
      id = R.id.countryPickerCountries;
      RecyclerView countryPickerCountries = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerCountries == null) {
        break missingId;
      }

      id = R.id.countryPickerFilter;
      CardViewEditText countryPickerFilter = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerFilter == null) {
        break missingId;
      }

      // Last lookup; once it passes, all three children exist.
      id = R.id.countryPickerTitle;
      TextView countryPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerTitle == null) {
        break missingId;
      }

      // Casts rootView again, and this cannot fail because the same cast already succeeded at the
      // top of the block.
      return new CountryPickerScreenBinding((LinearLayout) rootView, countryPickerBackground,
          countryPickerCountries, countryPickerFilter, countryPickerTitle);
    }
    // Reached only after a break, so id is one of the three looked-up ids and never unset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
