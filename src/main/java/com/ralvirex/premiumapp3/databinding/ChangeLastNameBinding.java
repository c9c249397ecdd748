/*
 * Gives typed access to the four views of the change_last_name layout, held under a LinearLayout
 * root. These are the CardViewEditText inputs changeLastName and lastNamePassword, and the
 * MaterialCardView changeLastNameConfirm with the IconicsImageView inside it. Both inflate
 * overloads end in bind, and bind can also be called on an already inflated root. It either
 * returns an instance with every field non-null or throws a NullPointerException naming the first
 * absent id.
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
 * Holds typed references to the views of the change_last_name layout.
 */
public final class ChangeLastNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewEditText changeLastName;

  @NonNull
  public final MaterialCardView changeLastNameConfirm;

  @NonNull
  public final IconicsImageView changeLastNameConfirmIcon;

  @NonNull
  public final CardViewEditText lastNamePassword;

  /**
   * Private constructor; bind is its only caller and guarantees that none of the arguments is
   * null.
   */
  private ChangeLastNameBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText changeLastName, @NonNull MaterialCardView changeLastNameConfirm,
      @NonNull IconicsImageView changeLastNameConfirmIcon,
      @NonNull CardViewEditText lastNamePassword) {
    this.rootView = rootView;
    this.changeLastName = changeLastName;
    this.changeLastNameConfirm = changeLastNameConfirm;
    this.changeLastNameConfirmIcon = changeLastNameConfirmIcon;
    this.lastNamePassword = lastNamePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLastNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; layout parameters on the root are therefore not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLastNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so inflate returns the layout root; attachment, when requested,
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.change_last_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves changeLastName, changeLastNameConfirm, changeLastNameConfirmIcon and lastNamePassword
   * in that order. If changeLastName itself is missing, the block breaks at once and the other
   * three are never searched.
   */
  @NonNull
  public static ChangeLastNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeLastName;
      CardViewEditText changeLastName = ViewBindings.findChildViewById(rootView, id);
      if (changeLastName == null) {
        break missingId;
      }

      id = R.id.changeLastNameConfirm;
      MaterialCardView changeLastNameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changeLastNameConfirm == null) {
        break missingId;
      }

      id = R.id.changeLastNameConfirmIcon;
      IconicsImageView changeLastNameConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeLastNameConfirmIcon == null) {
        break missingId;
      }

      id = R.id.lastNamePassword;
      CardViewEditText lastNamePassword = ViewBindings.findChildViewById(rootView, id);
      if (lastNamePassword == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the root must be a LinearLayout, or the cast
      // throws a ClassCastException.
      return new ChangeLastNameBinding((LinearLayout) rootView, changeLastName,
          changeLastNameConfirm, changeLastNameConfirmIcon, lastNamePassword);
    }
    // Only one name is reported, the id held when the block was left, even if several views are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
