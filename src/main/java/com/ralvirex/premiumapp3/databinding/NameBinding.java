/*
 * Binds the name layout: its LinearLayout root, also exposed as nameBackground, plus a confirm
 * card, its icon and two CardViewEditText fields. inflate creates the tree and passes the root to
 * bind. bind takes the root first, then looks up the four children by id and throws on the first
 * one not found. Only a fully resolved tree produces an instance, and the instance just holds
 * these references.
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
 * Holds typed references to the views of the name layout.
 */
public final class NameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final LinearLayout nameBackground;

  @NonNull
  public final MaterialCardView nameConfirm;

  @NonNull
  public final IconicsImageView nameConfirmIcon;

  /**
   * Typed as CardViewEditText, so the view under this id must be that class or a subclass. The
   * generic lookup casts on assignment, so a mismatch surfaces as a ClassCastException there.
   */
  @NonNull
  public final CardViewEditText nameFirstName;

  @NonNull
  public final CardViewEditText nameLastName;

  private NameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout nameBackground,
      @NonNull MaterialCardView nameConfirm, @NonNull IconicsImageView nameConfirmIcon,
      @NonNull CardViewEditText nameFirstName, @NonNull CardViewEditText nameLastName) {
    this.rootView = rootView;
    this.nameBackground = nameBackground;
    this.nameConfirm = nameConfirm;
    this.nameConfirmIcon = nameConfirmIcon;
    this.nameFirstName = nameFirstName;
    this.nameLastName = nameLastName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.name, parent, false);
    // A true flag needs a non-null parent; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before id is ever assigned and before any lookup. A root that is not a
      // LinearLayout therefore throws ClassCastException instead of the missing-view exception.
      LinearLayout nameBackground = (LinearLayout) rootView;

      id = R.id.nameConfirm;
      MaterialCardView nameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (nameConfirm == null) {
        break missingId;
      }

      id = R.id.nameConfirmIcon;
      IconicsImageView nameConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameConfirmIcon == null) {
        break missingId;
      }

      id = R.id.nameFirstName;
      CardViewEditText nameFirstName = ViewBindings.findChildViewById(rootView, id);
      if (nameFirstName == null) {
        break missingId;
      }

      id = R.id.nameLastName;
      CardViewEditText nameLastName = ViewBindings.findChildViewById(rootView, id);
      if (nameLastName == null) {
        break missingId;
      }

      // The root goes in twice: once as the private root and once as nameBackground.
      return new NameBinding((LinearLayout) rootView, nameBackground, nameConfirm, nameConfirmIcon,
          nameFirstName, nameLastName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
