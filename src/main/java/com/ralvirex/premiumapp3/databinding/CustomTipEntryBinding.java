/*
 * Wraps an inflated custom tip entry layout whose root is a LinearLayout, and exposes its close
 * icon, confirm card and text field as final fields. Both inflate overloads end in bind. bind
 * finds each child by id and throws at the first one that is absent. Only when all three are found
 * does it call the private constructor, so every instance holds non-null references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the custom_tip_entry layout.
 */
public final class CustomTipEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView close;

  @NonNull
  public final MaterialCardView confirmCustomTip;

  @NonNull
  public final EditText customTipEntryEditText;

  /**
   * Reachable only from bind, after all three lookups have returned non-null views, so the fields
   * are never null once set.
   */
  private CustomTipEntryBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView close,
      @NonNull MaterialCardView confirmCustomTip, @NonNull EditText customTipEntryEditText) {
    this.rootView = rootView;
    this.close = close;
    this.confirmCustomTip = confirmCustomTip;
    this.customTipEntryEditText = customTipEntryEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTipEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach hard-wired to false, so the parent only supplies layout parameters, then
   * adds the root itself when asked; parent must be non-null when attachToParent is true or
   * addView throws.
   */
  @NonNull
  public static CustomTipEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tip_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTipEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      IconicsImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirmCustomTip;
      MaterialCardView confirmCustomTip = ViewBindings.findChildViewById(rootView, id);
      if (confirmCustomTip == null) {
        break missingId;
      }

      id = R.id.customTipEntryEditText;
      EditText customTipEntryEditText = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntryEditText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type gives a
      // ClassCastException here rather than the missing-view error.
      return new CustomTipEntryBinding((LinearLayout) rootView, close, confirmCustomTip,
          customTipEntryEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
