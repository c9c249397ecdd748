/*
 * Binds the sign_up_credentials layout. inflate creates the view tree and passes its root to bind,
 * which resolves eight child views by id in a fixed order and stops at the first one absent. On
 * success every field holds a non-null view, and the root LinearLayout is exposed both through
 * getRoot and as credentialsBackground. On failure a NullPointerException names the missing id.
 * Code that already has the inflated tree can call bind directly on its root.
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
 * Holds typed references to the views of the sign_up_credentials layout.
 */
public final class SignUpCredentialsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout as credentialsBackground.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout credentialsBackground;

  @NonNull
  public final TextView credentialsCheers;

  @NonNull
  public final MaterialCardView credentialsConfirm;

  @NonNull
  public final IconicsImageView credentialsConfirmIcon;

  @NonNull
  public final TextView credentialsDescription;

  /**
   * CardViewEditText is the app's own control. bind only requires that a view with this id exists
   * below the root and is of that class.
   */
  @NonNull
  public final CardViewEditText credentialsEmail;

  @NonNull
  public final ProgressBar credentialsEmailProgressBar;

  /**
   * Same control type as credentialsEmail, but resolved through its own id, so the two fields are
   * distinct views.
   */
  @NonNull
  public final CardViewEditText credentialsPassword;

  @NonNull
  public final TextView credentialsPasswordRequirements;

  private SignUpCredentialsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout credentialsBackground, @NonNull TextView credentialsCheers,
      @NonNull MaterialCardView credentialsConfirm,
      @NonNull IconicsImageView credentialsConfirmIcon, @NonNull TextView credentialsDescription,
      @NonNull CardViewEditText credentialsEmail, @NonNull ProgressBar credentialsEmailProgressBar,
      @NonNull CardViewEditText credentialsPassword,
      @NonNull TextView credentialsPasswordRequirements) {
    this.rootView = rootView;
    this.credentialsBackground = credentialsBackground;
    this.credentialsCheers = credentialsCheers;
    this.credentialsConfirm = credentialsConfirm;
    this.credentialsConfirmIcon = credentialsConfirmIcon;
    this.credentialsDescription = credentialsDescription;
    this.credentialsEmail = credentialsEmail;
    this.credentialsEmailProgressBar = credentialsEmailProgressBar;
    this.credentialsPassword = credentialsPassword;
    this.credentialsPasswordRequirements = credentialsPasswordRequirements;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes produce no layout params and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the binding always receives the layout's own root
    // rather than parent. attachToParent true needs a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.sign_up_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpCredentialsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes before every lookup. If the root is not a LinearLayout,
      // ClassCastException is thrown, not the missing-view exception.
      LinearLayout credentialsBackground = (LinearLayout) rootView;

      id = R.id.credentialsCheers;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none has the id. Its result is cast to the declared type, so a view of another class
      // under this id throws ClassCastException here.
      TextView credentialsCheers = ViewBindings.findChildViewById(rootView, id);
      if (credentialsCheers == null) {
        break missingId;
      }

      id = R.id.credentialsConfirm;
      MaterialCardView credentialsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (credentialsConfirm == null) {
        break missingId;
      }

      id = R.id.credentialsConfirmIcon;
      IconicsImageView credentialsConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (credentialsConfirmIcon == null) {
        break missingId;
      }

      id = R.id.credentialsDescription;
      TextView credentialsDescription = ViewBindings.findChildViewById(rootView, id);
      if (credentialsDescription == null) {
        break missingId;
      }

      id = R.id.credentialsEmail;
      // Order matters only for reporting: if several ids are absent, the message names the one
      // checked first in this sequence.
      CardViewEditText credentialsEmail = ViewBindings.findChildViewById(rootView, id);
      if (credentialsEmail == null) {
        break missingId;
      }

      id = R.id.credentialsEmailProgressBar;
      ProgressBar credentialsEmailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (credentialsEmailProgressBar == null) {
        break missingId;
      }

      id = R.id.credentialsPassword;
      CardViewEditText credentialsPassword = ViewBindings.findChildViewById(rootView, id);
      if (credentialsPassword == null) {
        break missingId;
      }

      id = R.id.credentialsPasswordRequirements;
      TextView credentialsPasswordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (credentialsPasswordRequirements == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view, so every argument passed in is non-null.
      return new SignUpCredentialsBinding((LinearLayout) rootView, credentialsBackground,
          credentialsCheers, credentialsConfirm, credentialsConfirmIcon, credentialsDescription,
          credentialsEmail, credentialsEmailProgressBar, credentialsPassword,
          credentialsPasswordRequirements);
    }
    // With credentialsEmail missing, for example, the first four checks pass, id holds
    // R.id.credentialsEmail, and the message ends with that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
