/*
 * Turns the change_telephone layout into an object with one typed field per required child view.
 * inflate builds the view tree from the layout and passes it to bind, and bind can also take a
 * tree inflated elsewhere. bind finds each child by id, wraps the included dial code area in its
 * own nested binding, and constructs the object only after every lookup succeeds, so no field is
 * ever null. A missing child ends in a NullPointerException that names its id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * Holds typed references to the views of the change_telephone layout.
 */
public final class ChangeTelephoneBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot as a LinearLayout so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView changeTelephone;

  @NonNull
  public final MaterialCardView changeTelephoneConfirm;

  @NonNull
  public final IconicsImageView changeTelephoneConfirmIcon;

  /**
   * A nested binding rather than a View, so the dial code include's own children are reached
   * through it.
   */
  @NonNull
  public final DialCodeContainerBinding changeTelephoneDialCodeContainer;

  @NonNull
  public final ProgressBar countryProgressBar;

  @NonNull
  public final EditText telephone;

  @NonNull
  public final CardViewEditText telephonePassword;

  /**
   * Private, so the only way in is bind, which calls it once all seven lookups have returned
   * non-null views.
   */
  private ChangeTelephoneBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView changeTelephone, @NonNull MaterialCardView changeTelephoneConfirm,
      @NonNull IconicsImageView changeTelephoneConfirmIcon,
      @NonNull DialCodeContainerBinding changeTelephoneDialCodeContainer,
      @NonNull ProgressBar countryProgressBar, @NonNull EditText telephone,
      @NonNull CardViewEditText telephonePassword) {
    this.rootView = rootView;
    this.changeTelephone = changeTelephone;
    this.changeTelephoneConfirm = changeTelephoneConfirm;
    this.changeTelephoneConfirmIcon = changeTelephoneConfirmIcon;
    this.changeTelephoneDialCodeContainer = changeTelephoneDialCodeContainer;
    this.countryProgressBar = countryProgressBar;
    this.telephone = telephone;
    this.telephonePassword = telephonePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeTelephoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeTelephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it can supply layout params without being changed; with
    // true, inflate would return the parent itself, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.change_telephone, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeTelephoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeTelephone;
      MaterialCardView changeTelephone = ViewBindings.findChildViewById(rootView, id);
      if (changeTelephone == null) {
        break missingId;
      }

      id = R.id.changeTelephoneConfirm;
      MaterialCardView changeTelephoneConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changeTelephoneConfirm == null) {
        break missingId;
      }

      id = R.id.changeTelephoneConfirmIcon;
      IconicsImageView changeTelephoneConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeTelephoneConfirmIcon == null) {
        break missingId;
      }

      id = R.id.changeTelephoneDialCodeContainer;
      View changeTelephoneDialCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeTelephoneDialCodeContainer == null) {
        break missingId;
      }
      // The nested binding is built as soon as its include is found, before the progress bar is
      // looked up.
      DialCodeContainerBinding binding_changeTelephoneDialCodeContainer = DialCodeContainerBinding.bind(changeTelephoneDialCodeContainer);

      id = R.id.countryProgressBar;
      ProgressBar countryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countryProgressBar == null) {
        break missingId;
      }

      id = R.id.telephone;
      EditText telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.telephonePassword;
      CardViewEditText telephonePassword = ViewBindings.findChildViewById(rootView, id);
      if (telephonePassword == null) {
        break missingId;
      }

      // Beyond the null checks, the cast is a second requirement: a root that is not a
      // LinearLayout throws ClassCastException here.
      return new ChangeTelephoneBinding((LinearLayout) rootView, changeTelephone,
          changeTelephoneConfirm, changeTelephoneConfirmIcon,
          binding_changeTelephoneDialCodeContainer, countryProgressBar, telephone,
          telephonePassword);
    }
    // Reached only by a break, so id holds the first absent view; with telephone missing, the
    // message ends in a name of the form package:id/telephone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
