/*
 * Gives typed access to the eight views of the change_password layout under a LinearLayout root.
 * These are three CardViewEditText fields (oldPassword, newPassword, confirmPassword), a
 * ProgressBar beside newPassword and beside confirmPassword, a passwordRequirements TextView, and
 * a MaterialCardView confirm control with its IconicsImageView icon. The inflate overloads create
 * the tree and call bind, and bind also accepts an existing root. bind resolves the ids in field
 * order, which is alphabetical, not the order of the views on screen, and either returns a binding
 * with all eight fields set or throws on the first missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the change_password layout.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView changePasswordConfirm;

  @NonNull
  public final IconicsImageView changePasswordConfirmIcon;

  @NonNull
  public final CardViewEditText confirmPassword;

  @NonNull
  public final ProgressBar confirmPasswordProgressBar;

  @NonNull
  public final CardViewEditText newPassword;

  @NonNull
  public final ProgressBar newPasswordProgressBar;

  @NonNull
  public final CardViewEditText oldPassword;

  @NonNull
  public final TextView passwordRequirements;

  /**
   * Private; only bind constructs instances, and bind has already checked every view for null.
   */
  private ChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView changePasswordConfirm,
      @NonNull IconicsImageView changePasswordConfirmIcon,
      @NonNull CardViewEditText confirmPassword, @NonNull ProgressBar confirmPasswordProgressBar,
      @NonNull CardViewEditText newPassword, @NonNull ProgressBar newPasswordProgressBar,
      @NonNull CardViewEditText oldPassword, @NonNull TextView passwordRequirements) {
    this.rootView = rootView;
    this.changePasswordConfirm = changePasswordConfirm;
    this.changePasswordConfirmIcon = changePasswordConfirmIcon;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordProgressBar = confirmPasswordProgressBar;
    this.newPassword = newPassword;
    this.newPasswordProgressBar = newPasswordProgressBar;
    this.oldPassword = oldPassword;
    this.passwordRequirements = passwordRequirements;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment; the caller must place getRoot() into its own
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is this layout's root; a true attachToParent with a null
    // parent fails on addView.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight children in the order changePasswordConfirm, changePasswordConfirmIcon,
   * confirmPassword, confirmPasswordProgressBar, newPassword, newPasswordProgressBar, oldPassword,
   * passwordRequirements. For example, if confirmPasswordProgressBar and oldPassword are both
   * missing, the block breaks at the fourth lookup with id set to R.id.confirmPasswordProgressBar,
   * and oldPassword is never checked.
   */
  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changePasswordConfirm;
      MaterialCardView changePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.changePasswordConfirmIcon;
      IconicsImageView changePasswordConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordConfirmIcon == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      CardViewEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPasswordProgressBar;
      ProgressBar confirmPasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordProgressBar == null) {
        break missingId;
      }

      id = R.id.newPassword;
      CardViewEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordProgressBar;
      ProgressBar newPasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordProgressBar == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      CardViewEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.passwordRequirements;
      TextView passwordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirements == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views; the root cast to LinearLayout throws
      // a ClassCastException if the layout's root is of another type.
      return new ChangePasswordBinding((LinearLayout) rootView, changePasswordConfirm,
          changePasswordConfirmIcon, confirmPassword, confirmPasswordProgressBar, newPassword,
          newPasswordProgressBar, oldPassword, passwordRequirements);
    }
    // Resolves the id left by the failed lookup into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate or bind do not have to catch it; any mismatch between the
    // layout's ids and this class's ids shows up here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
