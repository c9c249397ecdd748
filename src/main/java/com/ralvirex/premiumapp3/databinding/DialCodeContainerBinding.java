/*
 * Wraps a dial code container layout: a LinearLayout root holding an arrow icon, a country image
 * and a dial code text. inflate creates the view tree and passes it to bind. bind fetches the
 * three children in order and builds the binding only if all of them exist; otherwise it throws
 * with the resource name of the first missing id.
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

import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the dial_code_container layout.
 */
public final class DialCodeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView countryArrow;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final TextView intDialCode;

  private DialCodeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull IconicsImageView countryArrow, @NonNull ImageView countryIcon,
      @NonNull TextView intDialCode) {
    this.rootView = rootView;
    this.countryArrow = countryArrow;
    this.countryIcon = countryIcon;
    this.intDialCode = intDialCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialCodeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only provides layout params, then attaches manually;
   * callers passing true must supply a non-null parent.
   */
  @NonNull
  public static DialCodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dial_code_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialCodeContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so on a break it names the view that failed, and later
    // lookups are skipped.
    missingId: {
      id = R.id.countryArrow;
      IconicsImageView countryArrow = ViewBindings.findChildViewById(rootView, id);
      if (countryArrow == null) {
        break missingId;
      }

      id = R.id.countryIcon;
      ImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.intDialCode;
      TextView intDialCode = ViewBindings.findChildViewById(rootView, id);
      if (intDialCode == null) {
        break missingId;
      }

      // Casting requires a LinearLayout root; another root type throws ClassCastException.
      return new DialCodeContainerBinding((LinearLayout) rootView, countryArrow, countryIcon,
          intDialCode);
    }
    // getResourceName puts the package-qualified resource name in the message rather than the bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
