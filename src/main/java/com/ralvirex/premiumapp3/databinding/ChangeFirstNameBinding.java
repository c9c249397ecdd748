/*
 * Gives typed access to the four views of the change_first_name layout under a LinearLayout root:
 * two CardViewEditText fields, changeFirstName and firstNamePassword, and a MaterialCardView
 * confirm control holding an IconicsImageView icon. Callers inflate the layout or hand an existing
 * root to bind. bind resolves the four ids in order and either returns a complete binding or
 * throws a NullPointerException naming the first id it could not find. No setter exists, and every
 * field is final.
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
 * Holds typed references to the views of the change_first_name layout.
 */
public final class ChangeFirstNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewEditText changeFirstName;

  @NonNull
  public final MaterialCardView changeFirstNameConfirm;

  @NonNull
  public final IconicsImageView changeFirstNameConfirmIcon;

  @NonNull
  public final CardViewEditText firstNamePassword;

  /**
   * Reachable only from bind, which has already rejected any null view, so the constructor assigns
   * without further checks.
   */
  private ChangeFirstNameBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText changeFirstName, @NonNull MaterialCardView changeFirstNameConfirm,
      @NonNull IconicsImageView changeFirstNameConfirmIcon,
      @NonNull CardViewEditText firstNamePassword) {
    this.rootView = rootView;
    this.changeFirstName = changeFirstName;
    this.changeFirstNameConfirm = changeFirstNameConfirm;
    this.changeFirstNameConfirmIcon = changeFirstNameConfirmIcon;
    this.firstNamePassword = firstNamePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides where getRoot()
    // is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeFirstNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the new root; when attachToParent is true,
    // the root is added to the parent here, so a null parent fails at that call.
    View root = inflater.inflate(R.layout.change_first_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. For example, a layout lacking both
   * changeFirstNameConfirmIcon and firstNamePassword reports only changeFirstNameConfirmIcon,
   * because the block breaks before the fourth lookup.
   */
  @NonNull
  public static ChangeFirstNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeFirstName;
      CardViewEditText changeFirstName = ViewBindings.findChildViewById(rootView, id);
      if (changeFirstName == null) {
        break missingId;
      }

      id = R.id.changeFirstNameConfirm;
      MaterialCardView changeFirstNameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changeFirstNameConfirm == null) {
        break missingId;
      }

      id = R.id.changeFirstNameConfirmIcon;
      IconicsImageView changeFirstNameConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeFirstNameConfirmIcon == null) {
        break missingId;
      }

      id = R.id.firstNamePassword;
      CardViewEditText firstNamePassword = ViewBindings.findChildViewById(rootView, id);
      if (firstNamePassword == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all four children were found, so a wrong root
      // type shows up as a ClassCastException at this line.
      return new ChangeFirstNameBinding((LinearLayout) rootView, changeFirstName,
          changeFirstNameConfirm, changeFirstNameConfirmIcon, firstNamePassword);
    }
    // The stored id always matches the failed lookup, because it is reassigned before each search,
    // so the resolved name points at the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
