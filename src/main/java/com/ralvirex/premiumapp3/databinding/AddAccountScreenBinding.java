/*
 * Binds the add_account_screen layout to four typed fields: a confirm card with its icon and two
 * CardViewEditText inputs. inflate creates the tree. bind looks up each id in a fixed order, then
 * either passes the views to the private constructor or throws naming the first missing id.
 * getRoot() returns the LinearLayout root.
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
 * Holds typed references to the views of the add_account_screen layout.
 */
public final class AddAccountScreenBinding implements ViewBinding {
  /**
   * The LinearLayout root. bind casts its argument to this type, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView addAccountConfirmBtn;

  @NonNull
  public final IconicsImageView addAccountConfirmIcon;

  @NonNull
  public final CardViewEditText addAccountId;

  @NonNull
  public final CardViewEditText addAccountPassword;

  private AddAccountScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView addAccountConfirmBtn,
      @NonNull IconicsImageView addAccountConfirmIcon, @NonNull CardViewEditText addAccountId,
      @NonNull CardViewEditText addAccountPassword) {
    this.rootView = rootView;
    this.addAccountConfirmBtn = addAccountConfirmBtn;
    this.addAccountConfirmIcon = addAccountConfirmIcon;
    this.addAccountId = addAccountId;
    this.addAccountPassword = addAccountPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAccountScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAccountScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout params. Attaching is done by the addView below,
    // so root stays the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.add_account_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and id holds the id being searched, so a break leaves it
   * naming the missing view. With addAccountId absent, the first two lookups succeed and id ends
   * as R.id.addAccountId.
   */
  @NonNull
  public static AddAccountScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addAccountConfirmBtn;
      MaterialCardView addAccountConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAccountConfirmBtn == null) {
        break missingId;
      }

      id = R.id.addAccountConfirmIcon;
      IconicsImageView addAccountConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (addAccountConfirmIcon == null) {
        break missingId;
      }

      id = R.id.addAccountId;
      CardViewEditText addAccountId = ViewBindings.findChildViewById(rootView, id);
      if (addAccountId == null) {
        break missingId;
      }

      id = R.id.addAccountPassword;
      CardViewEditText addAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (addAccountPassword == null) {
        break missingId;
      }

      return new AddAccountScreenBinding((LinearLayout) rootView, addAccountConfirmBtn,
          addAccountConfirmIcon, addAccountId, addAccountPassword);
    }
    // Resolves the id to its resource name for the exception message. The exception is thrown
    // instead of returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
