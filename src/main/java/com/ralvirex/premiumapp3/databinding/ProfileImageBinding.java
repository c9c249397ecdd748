/*
 * Binds the profile_image layout. bind checks nine children for presence in a fixed order, treats
 * the root LinearLayout itself as profileBackground, and returns an immutable binding holding
 * eleven view references. Both inflate methods create the tree and then call bind, so either a
 * failed lookup or a root of the wrong type surfaces as an exception at creation time. After that,
 * getRoot and the public fields only return the views captured in the constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Holds typed references to the views of the profile_image layout.
 */
public final class ProfileImageBinding implements ViewBinding {
  /**
   * Holds the same object as profileBackground, because bind passes the root view for both
   * arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields are final and non-null once construction succeeds. They are set only by the
   * constructor, whose arguments bind has already checked.
   */
  @NonNull
  public final TextView lookingGood;

  @NonNull
  public final Button profileAddImage;

  /**
   * Not found by id: bind assigns the root itself here, so changing this field's view also changes
   * getRoot().
   */
  @NonNull
  public final LinearLayout profileBackground;

  @NonNull
  public final Button profileChangeImage;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageConfirm;

  @NonNull
  public final IconicsImageView profileImageConfirmIcon;

  @NonNull
  public final Button profileSkip;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final IconicsImageView thumbsUp;

  /**
   * Private; instances come only from bind, which supplies the root twice, once as rootView and
   * once as profileBackground.
   */
  private ProfileImageBinding(@NonNull LinearLayout rootView, @NonNull TextView lookingGood,
      @NonNull Button profileAddImage, @NonNull LinearLayout profileBackground,
      @NonNull Button profileChangeImage, @NonNull TextView profileDescription,
      @NonNull ImageView profileImage, @NonNull MaterialCardView profileImageConfirm,
      @NonNull IconicsImageView profileImageConfirmIcon, @NonNull Button profileSkip,
      @NonNull TextView profileTitle, @NonNull IconicsImageView thumbsUp) {
    this.rootView = rootView;
    this.lookingGood = lookingGood;
    this.profileAddImage = profileAddImage;
    this.profileBackground = profileBackground;
    this.profileChangeImage = profileChangeImage;
    this.profileDescription = profileDescription;
    this.profileImage = profileImage;
    this.profileImageConfirm = profileImageConfirm;
    this.profileImageConfirmIcon = profileImageConfirmIcon;
    this.profileSkip = profileSkip;
    this.profileTitle = profileTitle;
    this.thumbsUp = thumbsUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach; the returned root still needs to be added to a
   * container by the caller.
   */
  @NonNull
  public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater: the parent only supplies
    // layout params here, and the explicit addView below does the attaching. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On the first null lookup the block is left with id set to that view's id, which the code
    // after the block turns into the exception message.
    missingId: {
      id = R.id.lookingGood;
      TextView lookingGood = ViewBindings.findChildViewById(rootView, id);
      if (lookingGood == null) {
        break missingId;
      }

      id = R.id.profileAddImage;
      Button profileAddImage = ViewBindings.findChildViewById(rootView, id);
      if (profileAddImage == null) {
        break missingId;
      }

      // Unlike the other entries, this does no lookup and cannot break out. If rootView is not a
      // LinearLayout, the cast throws ClassCastException here, before profileChangeImage and the
      // later views are checked.
      LinearLayout profileBackground = (LinearLayout) rootView;

      id = R.id.profileChangeImage;
      Button profileChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (profileChangeImage == null) {
        break missingId;
      }

      id = R.id.profileDescription;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageConfirm;
      MaterialCardView profileImageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (profileImageConfirm == null) {
        break missingId;
      }

      id = R.id.profileImageConfirmIcon;
      IconicsImageView profileImageConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileImageConfirmIcon == null) {
        break missingId;
      }

      id = R.id.profileSkip;
      Button profileSkip = ViewBindings.findChildViewById(rootView, id);
      if (profileSkip == null) {
        break missingId;
      }

      id = R.id.profileTitle;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.thumbsUp;
      IconicsImageView thumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      // The second cast repeats the one made for profileBackground; by this point it cannot fail,
      // because the earlier cast already succeeded.
      return new ProfileImageBinding((LinearLayout) rootView, lookingGood, profileAddImage,
          profileBackground, profileChangeImage, profileDescription, profileImage,
          profileImageConfirm, profileImageConfirmIcon, profileSkip, profileTitle, thumbsUp);
    }
    // Only reached through a break, so id is always one of the nine looked-up ids. getResourceName
    // gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
