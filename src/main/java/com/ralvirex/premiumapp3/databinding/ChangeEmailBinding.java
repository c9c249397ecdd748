/*
 * Gives typed access to the four views of the change_email layout under a LinearLayout root: the
 * CardViewEditText fields changeEmail and emailPassword, and the MaterialCardView
 * changeEmailConfirm with its IconicsImageView icon. The inflate overloads build the tree and pass
 * it to bind. bind finds each child by id and either returns a binding with all four fields set or
 * throws a NullPointerException naming the first id it could not find.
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
 * Holds typed references to the views of the change_email layout.
 */
public final class ChangeEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewEditText changeEmail;

  @NonNull
  public final MaterialCardView changeEmailConfirm;

  @NonNull
  public final IconicsImageView changeEmailConfirmIcon;

  @NonNull
  public final CardViewEditText emailPassword;

  /**
   * Private; instances come only from bind, after every reference has been checked for null.
   */
  private ChangeEmailBinding(@NonNull LinearLayout rootView, @NonNull CardViewEditText changeEmail,
      @NonNull MaterialCardView changeEmailConfirm,
      @NonNull IconicsImageView changeEmailConfirmIcon, @NonNull CardViewEditText emailPassword) {
    this.rootView = rootView;
    this.changeEmail = changeEmail;
    this.changeEmailConfirm = changeEmailConfirm;
    this.changeEmailConfirmIcon = changeEmailConfirmIcon;
    this.emailPassword = emailPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root by inflating unattached; a true attachToParent with a null
    // parent fails on the addView call.
    View root = inflater.inflate(R.layout.change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order changeEmail, changeEmailConfirm, changeEmailConfirmIcon,
   * emailPassword. If only emailPassword is missing, the first three lookups succeed and the
   * exception names emailPassword.
   */
  @NonNull
  public static ChangeEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeEmail;
      CardViewEditText changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      id = R.id.changeEmailConfirm;
      MaterialCardView changeEmailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailConfirm == null) {
        break missingId;
      }

      id = R.id.changeEmailConfirmIcon;
      IconicsImageView changeEmailConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailConfirmIcon == null) {
        break missingId;
      }

      id = R.id.emailPassword;
      CardViewEditText emailPassword = ViewBindings.findChildViewById(rootView, id);
      if (emailPassword == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type fails here
      // with a ClassCastException after all four lookups have passed.
      return new ChangeEmailBinding((LinearLayout) rootView, changeEmail, changeEmailConfirm,
          changeEmailConfirmIcon, emailPassword);
    }
    // Converts the failing int id into its resource name, so the error text identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
