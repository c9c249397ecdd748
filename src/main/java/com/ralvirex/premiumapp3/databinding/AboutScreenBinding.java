/*
 * Maps the about_screen layout onto typed, final view fields so callers can reach each card, icon
 * and text without doing their own id lookups. Control runs from inflate to bind to the private
 * constructor. inflate builds the view tree, bind finds every required child by id and either
 * returns a filled binding or throws, and the constructor only stores what bind found. An instance
 * holds nothing but these references, and its root is exposed through getRoot().
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the about_screen layout.
 */
public final class AboutScreenBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to FrameLayout, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final MaterialCardView email;

  @NonNull
  public final IconicsImageView emailIcon;

  @NonNull
  public final MaterialCardView facebook;

  @NonNull
  public final IconicsImageView facebookIcon;

  @NonNull
  public final LinearLayout igoContainer;

  @NonNull
  public final MaterialCardView phone;

  @NonNull
  public final IconicsImageView phoneIcon;

  @NonNull
  public final MaterialCardView twitter;

  @NonNull
  public final IconicsImageView twitterIcon;

  @NonNull
  public final TextView viewCredits;

  @NonNull
  public final TextView viewIgo;

  @NonNull
  public final TextView viewPrivacyPolicy;

  @NonNull
  public final TextView viewTos;

  @NonNull
  public final MaterialCardView website;

  @NonNull
  public final IconicsImageView websiteIcon;

  /**
   * Reached only from bind, after every lookup has succeeded, so no argument is null. The fields
   * are final and are never reassigned.
   */
  private AboutScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView address,
      @NonNull TextView appTitle, @NonNull MaterialCardView email,
      @NonNull IconicsImageView emailIcon, @NonNull MaterialCardView facebook,
      @NonNull IconicsImageView facebookIcon, @NonNull LinearLayout igoContainer,
      @NonNull MaterialCardView phone, @NonNull IconicsImageView phoneIcon,
      @NonNull MaterialCardView twitter, @NonNull IconicsImageView twitterIcon,
      @NonNull TextView viewCredits, @NonNull TextView viewIgo, @NonNull TextView viewPrivacyPolicy,
      @NonNull TextView viewTos, @NonNull MaterialCardView website,
      @NonNull IconicsImageView websiteIcon) {
    this.rootView = rootView;
    this.address = address;
    this.appTitle = appTitle;
    this.email = email;
    this.emailIcon = emailIcon;
    this.facebook = facebook;
    this.facebookIcon = facebookIcon;
    this.igoContainer = igoContainer;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
    this.twitter = twitter;
    this.twitterIcon = twitterIcon;
    this.viewCredits = viewCredits;
    this.viewIgo = viewIgo;
    this.viewPrivacyPolicy = viewPrivacyPolicy;
    this.viewTos = viewTos;
    this.website = website;
    this.websiteIcon = websiteIcon;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, typed narrower than the ViewBinding
   * return type so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent
   * until something adds it to one.
   */
  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is then added with
   * parent.addView.
   */
  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. Here the parent only supplies layout params, and
    // inflate(..., true) would return the parent instead of the layout root, which bind cannot
    // use.
    View root = inflater.inflate(R.layout.about_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already carries this layout. Each required id is looked up in turn, and
   * the first one not found ends the search with an exception, so a tree that only partly matches
   * never yields a binding.
   */
  @NonNull
  public static AboutScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id in id before the lookup, so after a break id names exactly the
      // view that was missing. For example, if only viewCredits is absent, every earlier lookup
      // succeeds and id ends as R.id.viewCredits.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.email;
      MaterialCardView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      IconicsImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.facebook;
      MaterialCardView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.facebookIcon;
      IconicsImageView facebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.igoContainer;
      LinearLayout igoContainer = ViewBindings.findChildViewById(rootView, id);
      if (igoContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      MaterialCardView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      IconicsImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.twitter;
      MaterialCardView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.twitterIcon;
      IconicsImageView twitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.viewCredits;
      TextView viewCredits = ViewBindings.findChildViewById(rootView, id);
      if (viewCredits == null) {
        break missingId;
      }

      id = R.id.viewIgo;
      TextView viewIgo = ViewBindings.findChildViewById(rootView, id);
      if (viewIgo == null) {
        break missingId;
      }

      id = R.id.viewPrivacyPolicy;
      TextView viewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.viewTos;
      TextView viewTos = ViewBindings.findChildViewById(rootView, id);
      if (viewTos == null) {
        break missingId;
      }

      id = R.id.website;
      MaterialCardView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.websiteIcon;
      IconicsImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have returned a view. The labeled block is left
      // either here, by return, or by a break to the lines below.
      return new AboutScreenBinding((FrameLayout) rootView, address, appTitle, email, emailIcon,
          facebook, facebookIcon, igoContainer, phone, phoneIcon, twitter, twitterIcon, viewCredits,
          viewIgo, viewPrivacyPolicy, viewTos, website, websiteIcon);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message names
    // the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that a required view is absent, and no partly built binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
