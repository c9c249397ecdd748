/*
 * Binds the telephone layout, including a nested dial-code section that gets its own
 * DialCodeContainerBinding. bind casts the root LinearLayout, which is also exposed as
 * telephoneBackground, then resolves seven ids in order. It builds the nested binding as soon as
 * that container view is found. The first missing id ends the search with a NullPointerException
 * naming it, and inflate only builds the tree and forwards its root to bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * Holds typed references to the views of the telephone layout.
 */
public final class TelephoneBinding implements ViewBinding {
  /**
   * The same LinearLayout as telephoneBackground; both come from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout telephoneBackground;

  @NonNull
  public final MaterialCardView telephoneConfirm;

  @NonNull
  public final IconicsImageView telephoneConfirmIcon;

  @NonNull
  public final MaterialCardView telephoneCountryContainer;

  @NonNull
  public final ProgressBar telephoneCountryProgressBar;

  @NonNull
  public final TextView telephoneDescription;

  /**
   * Holds a binding rather than a view, built by DialCodeContainerBinding.bind from the view found
   * under R.id.telephoneDialCodeContainer.
   */
  @NonNull
  public final DialCodeContainerBinding telephoneDialCodeContainer;

  @NonNull
  public final EditText telephoneInput;

  private TelephoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout telephoneBackground, @NonNull MaterialCardView telephoneConfirm,
      @NonNull IconicsImageView telephoneConfirmIcon,
      @NonNull MaterialCardView telephoneCountryContainer,
      @NonNull ProgressBar telephoneCountryProgressBar, @NonNull TextView telephoneDescription,
      @NonNull DialCodeContainerBinding telephoneDialCodeContainer,
      @NonNull EditText telephoneInput) {
    this.rootView = rootView;
    this.telephoneBackground = telephoneBackground;
    this.telephoneConfirm = telephoneConfirm;
    this.telephoneConfirmIcon = telephoneConfirmIcon;
    this.telephoneCountryContainer = telephoneCountryContainer;
    this.telephoneCountryProgressBar = telephoneCountryProgressBar;
    this.telephoneDescription = telephoneDescription;
    this.telephoneDialCodeContainer = telephoneDialCodeContainer;
    this.telephoneInput = telephoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelephoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are created from the root's attributes and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind needs. Attaching
    // is done by addView afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.telephone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelephoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a LinearLayout throws ClassCastException rather
      // than the missing-view exception.
      LinearLayout telephoneBackground = (LinearLayout) rootView;

      id = R.id.telephoneConfirm;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. Its result is cast to the declared type.
      MaterialCardView telephoneConfirm = ViewBindings.findChildViewById(rootView, id);
      if (telephoneConfirm == null) {
        break missingId;
      }

      id = R.id.telephoneConfirmIcon;
      IconicsImageView telephoneConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (telephoneConfirmIcon == null) {
        break missingId;
      }

      id = R.id.telephoneCountryContainer;
      MaterialCardView telephoneCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (telephoneCountryContainer == null) {
        break missingId;
      }

      id = R.id.telephoneCountryProgressBar;
      ProgressBar telephoneCountryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (telephoneCountryProgressBar == null) {
        break missingId;
      }

      id = R.id.telephoneDescription;
      TextView telephoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (telephoneDescription == null) {
        break missingId;
      }

      id = R.id.telephoneDialCodeContainer;
      // Looked up as a plain View because only the nested binding built from it is stored, not the
      // view.
      View telephoneDialCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (telephoneDialCodeContainer == null) {
        break missingId;
      }
      // Runs before telephoneInput is checked. The nested binding's own work therefore happens
      // first, and anything it throws propagates before a missing telephoneInput could be
      // reported.
      DialCodeContainerBinding binding_telephoneDialCodeContainer = DialCodeContainerBinding.bind(telephoneDialCodeContainer);

      id = R.id.telephoneInput;
      EditText telephoneInput = ViewBindings.findChildViewById(rootView, id);
      if (telephoneInput == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded and the nested binding was built.
      return new TelephoneBinding((LinearLayout) rootView, telephoneBackground, telephoneConfirm,
          telephoneConfirmIcon, telephoneCountryContainer, telephoneCountryProgressBar,
          telephoneDescription, binding_telephoneDialCodeContainer, telephoneInput);
    }
    // For example, with telephoneInput absent, the nested binding is built, id is
    // R.id.telephoneInput, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
