/*
 * Connects the user_profile layout to typed view references on a CoordinatorLayout root. inflate
 * builds the view tree, optionally attaches it, and hands the root to bind. bind finds twenty
 * required descendants by id and passes them to the private constructor, so every public field is
 * non-null once a binding exists. Most profile values come as a TextView paired with a
 * MaterialCardView container (email, firstName, lastName, password, phone). The rest are header,
 * info, image, name bar, footer and delete-button views. The first id that cannot be found stops
 * binding with a NullPointerException naming that id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class UserProfileBinding implements ViewBinding {
  /**
   * The root view of this binding class, always returned in the method {@link #getRoot()}.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button deleteProfile;

  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialCardView emailContainer;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final MaterialCardView firstNameContainer;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final MaterialCardView lastNameContainer;

  @NonNull
  public final TextView password;

  @NonNull
  public final MaterialCardView passwordContainer;

  @NonNull
  public final TextView phone;

  @NonNull
  public final MaterialCardView phoneContainer;

  @NonNull
  public final LinearLayout profileFields;

  @NonNull
  public final MaterialCardView profileFooter;

  @NonNull
  public final TextView profileFullName;

  @NonNull
  public final FrameLayout profileHeader;

  @NonNull
  public final RelativeLayout profileInfo;

  /**
   * profileInfoImage and profileInfoImageBlank are two separate ImageViews, and bind requires
   * both; nothing in this binding decides which of them is visible.
   */
  @NonNull
  public final ImageView profileInfoImage;

  @NonNull
  public final ImageView profileInfoImageBlank;

  @NonNull
  public final MaterialCardView profileInfoImageContainer;

  @NonNull
  public final LinearLayout profileNameBar;

  /**
   * Only bind calls this, after checking every argument; the fields are final, so the references
   * cannot be swapped after construction, though the views they point to remain mutable.
   */
  private UserProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull Button deleteProfile,
      @NonNull TextView email, @NonNull MaterialCardView emailContainer,
      @NonNull TextView firstName, @NonNull MaterialCardView firstNameContainer,
      @NonNull TextView lastName, @NonNull MaterialCardView lastNameContainer,
      @NonNull TextView password, @NonNull MaterialCardView passwordContainer,
      @NonNull TextView phone, @NonNull MaterialCardView phoneContainer,
      @NonNull LinearLayout profileFields, @NonNull MaterialCardView profileFooter,
      @NonNull TextView profileFullName, @NonNull FrameLayout profileHeader,
      @NonNull RelativeLayout profileInfo, @NonNull ImageView profileInfoImage,
      @NonNull ImageView profileInfoImageBlank,
      @NonNull MaterialCardView profileInfoImageContainer,
      @NonNull LinearLayout profileNameBar) {
    this.rootView = rootView;
    this.deleteProfile = deleteProfile;
    this.email = email;
    this.emailContainer = emailContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.profileFields = profileFields;
    this.profileFooter = profileFooter;
    this.profileFullName = profileFullName;
    this.profileHeader = profileHeader;
    this.profileInfo = profileInfo;
    this.profileInfoImage = profileInfoImage;
    this.profileInfoImageBlank = profileInfoImageBlank;
    this.profileInfoImageContainer = profileInfoImageContainer;
    this.profileNameBar = profileNameBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attaching; the returned root is detached and has no container
   * layout params until the caller adds it somewhere.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, which only supplies layout params; with attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing, the root has already been
    // added to the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Unlike the sign-up binding, no field is taken from the root itself, so all twenty views are
   * searched below rootView. The CoordinatorLayout cast happens only when the binding is built, so
   * a root of the wrong type throws ClassCastException there, after every lookup has succeeded.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      // Each result is assigned to a typed local, so a view with the right id but a different
      // class raises ClassCastException here rather than a missing-view error; lookups follow the
      // id names alphabetically.
      id = R.id.deleteProfile;
      Button deleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfile == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Each container is checked right after its text view, so a layout with the email card but
      // without the email TextView reports email, not emailContainer.
      id = R.id.emailContainer;
      MaterialCardView emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      MaterialCardView firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      MaterialCardView lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      MaterialCardView passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      MaterialCardView phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.profileFields;
      LinearLayout profileFields = ViewBindings.findChildViewById(rootView, id);
      if (profileFields == null) {
        break missingId;
      }

      id = R.id.profileFooter;
      MaterialCardView profileFooter = ViewBindings.findChildViewById(rootView, id);
      if (profileFooter == null) {
        break missingId;
      }

      id = R.id.profileFullName;
      TextView profileFullName = ViewBindings.findChildViewById(rootView, id);
      if (profileFullName == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      FrameLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profileInfo;
      RelativeLayout profileInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.profileInfoImage;
      ImageView profileInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoImage == null) {
        break missingId;
      }

      id = R.id.profileInfoImageBlank;
      ImageView profileInfoImageBlank = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoImageBlank == null) {
        break missingId;
      }

      id = R.id.profileInfoImageContainer;
      MaterialCardView profileInfoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoImageContainer == null) {
        break missingId;
      }

      id = R.id.profileNameBar;
      LinearLayout profileNameBar = ViewBindings.findChildViewById(rootView, id);
      if (profileNameBar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. Arguments must follow the
      // constructor's parameter order, since adjacent parameters such as firstName and lastName
      // share a type and a swap would still compile.
      return new UserProfileBinding((CoordinatorLayout) rootView, deleteProfile, email,
          emailContainer, firstName, firstNameContainer, lastName, lastNameContainer, password,
          passwordContainer, phone, phoneContainer, profileFields, profileFooter, profileFullName,
          profileHeader, profileInfo, profileInfoImage, profileInfoImageBlank,
          profileInfoImageContainer, profileNameBar);
    }
    // If phone is the first view not found, id holds R.id.phone here and the message reads
    // "Missing required view with ID: com.ralvirex.premiumapp3:id/phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
