/*
 * Binds a single country_picker_item row, an ImageView and a TextView under a LinearLayout root.
 * bind fetches the two by id and throws, naming the id, if either is absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the country_picker_item layout.
 */
public final class CountryPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView countryPickerItemIcon;

  @NonNull
  public final TextView countryPickerItemTxt;

  /**
   * Private; bind calls it only after both lookups succeed, so neither field is ever null.
   */
  private CountryPickerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView countryPickerItemIcon, @NonNull TextView countryPickerItemTxt) {
    this.rootView = rootView;
    this.countryPickerItemIcon = countryPickerItemIcon;
    this.countryPickerItemTxt = countryPickerItemTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout params from that parent
    // without adding the row to it, leaving the adding to the caller.
    View root = inflater.inflate(R.layout.country_picker_item, parent, false);
    // Requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.countryPickerItemIcon;
      ImageView countryPickerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerItemIcon == null) {
        break missingId;
      }

      // Checked only after the icon was found; when both are missing, the icon's id is the one in
      // the message.
      id = R.id.countryPickerItemTxt;
      TextView countryPickerItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerItemTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CountryPickerItemBinding((LinearLayout) rootView, countryPickerItemIcon,
          countryPickerItemTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
