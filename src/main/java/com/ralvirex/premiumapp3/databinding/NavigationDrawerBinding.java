/*
 * Binds the navigation_drawer layout, exposing sixteen of its descendants as public fields under a
 * LinearLayout root: a RecyclerView, several text and image views, and nested layouts. inflate
 * builds the tree and passes its root to bind, which resolves the sixteen ids one after another.
 * The instance is built only after the last lookup succeeds. The first id without a matching view
 * halts the search and is named in a NullPointerException. The object holds references only; it
 * fills in no text, images or list items itself.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the navigation_drawer layout.
 */
public final class NavigationDrawerBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it with the LinearLayout type that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null once an instance exists, since each came from a
   * lookup checked against null.
   */
  @NonNull
  public final TextView aboutCompany;

  @NonNull
  public final LinearLayout aboutCompanyLayout;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView btnCallUs;

  @NonNull
  public final TextView btnSignOut;

  @NonNull
  public final ImageView headerBackground;

  /**
   * Named as its layout id is. Like the other image fields, it is only a reference; no drawable is
   * set here.
   */
  @NonNull
  public final ImageView igoIcon;

  /**
   * The list view only; this class attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView leftDrawer;

  @NonNull
  public final TextView minimumRequirements;

  @NonNull
  public final FrameLayout nameBar;

  /**
   * Typed as plain View, so any view class placed under this id in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View nameBarGradient;

  @NonNull
  public final TextView userFirstName;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final ImageView userInfoImage;

  /**
   * Looked up separately from userInfoImage; bind requires both to be present.
   */
  @NonNull
  public final ImageView userInfoImageBlank;

  @NonNull
  public final MaterialCardView userInfoImageContainer;

  /**
   * Private, and called only from bind after all sixteen lookups passed.
   */
  private NavigationDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutCompany,
      @NonNull LinearLayout aboutCompanyLayout, @NonNull TextView appVersion,
      @NonNull TextView btnCallUs, @NonNull TextView btnSignOut,
      @NonNull ImageView headerBackground, @NonNull ImageView igoIcon,
      @NonNull RecyclerView leftDrawer, @NonNull TextView minimumRequirements,
      @NonNull FrameLayout nameBar, @NonNull View nameBarGradient, @NonNull TextView userFirstName,
      @NonNull LinearLayout userInfo, @NonNull ImageView userInfoImage,
      @NonNull ImageView userInfoImageBlank, @NonNull MaterialCardView userInfoImageContainer) {
    this.rootView = rootView;
    this.aboutCompany = aboutCompany;
    this.aboutCompanyLayout = aboutCompanyLayout;
    this.appVersion = appVersion;
    this.btnCallUs = btnCallUs;
    this.btnSignOut = btnSignOut;
    this.headerBackground = headerBackground;
    this.igoIcon = igoIcon;
    this.leftDrawer = leftDrawer;
    this.minimumRequirements = minimumRequirements;
    this.nameBar = nameBar;
    this.nameBarGradient = nameBarGradient;
    this.userFirstName = userFirstName;
    this.userInfo = userInfo;
    this.userInfoImage = userInfoImage;
    this.userInfoImageBlank = userInfoImageBlank;
    this.userInfoImageContainer = userInfoImageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so that the inflater returns this layout's root, not the
    // parent; any requested attach is done by hand below.
    View root = inflater.inflate(R.layout.navigation_drawer, parent, false);
    // The parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the order below, so the reported id is the earliest missing one. If
    // leftDrawer and userInfo were both absent, the message would name leftDrawer, and userInfo
    // would never be searched.
    missingId: {
      id = R.id.aboutCompany;
      TextView aboutCompany = ViewBindings.findChildViewById(rootView, id);
      if (aboutCompany == null) {
        break missingId;
      }

      id = R.id.aboutCompanyLayout;
      LinearLayout aboutCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCompanyLayout == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnCallUs;
      TextView btnCallUs = ViewBindings.findChildViewById(rootView, id);
      if (btnCallUs == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      TextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.igoIcon;
      ImageView igoIcon = ViewBindings.findChildViewById(rootView, id);
      if (igoIcon == null) {
        break missingId;
      }

      id = R.id.leftDrawer;
      RecyclerView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.minimumRequirements;
      TextView minimumRequirements = ViewBindings.findChildViewById(rootView, id);
      if (minimumRequirements == null) {
        break missingId;
      }

      id = R.id.nameBar;
      FrameLayout nameBar = ViewBindings.findChildViewById(rootView, id);
      if (nameBar == null) {
        break missingId;
      }

      id = R.id.nameBarGradient;
      // A plain View lookup has no type constraint, so this step can fail only for a missing id,
      // never for a wrong view class.
      View nameBarGradient = ViewBindings.findChildViewById(rootView, id);
      if (nameBarGradient == null) {
        break missingId;
      }

      id = R.id.userFirstName;
      TextView userFirstName = ViewBindings.findChildViewById(rootView, id);
      if (userFirstName == null) {
        break missingId;
      }

      id = R.id.userInfo;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userInfoImage;
      ImageView userInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImage == null) {
        break missingId;
      }

      id = R.id.userInfoImageBlank;
      ImageView userInfoImageBlank = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImageBlank == null) {
        break missingId;
      }

      id = R.id.userInfoImageContainer;
      MaterialCardView userInfoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImageContainer == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all lookups, so a wrong root class surfaces
      // as ClassCastException only when every child exists.
      return new NavigationDrawerBinding((LinearLayout) rootView, aboutCompany, aboutCompanyLayout,
          appVersion, btnCallUs, btnSignOut, headerBackground, igoIcon, leftDrawer,
          minimumRequirements, nameBar, nameBarGradient, userFirstName, userInfo, userInfoImage,
          userInfoImageBlank, userInfoImageContainer);
    }
    // Resolved only on failure; it gives the package:type/entry name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
