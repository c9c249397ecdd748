/*
 * Binds the rewards_error_screen layout, a LinearLayout with three images and a retry button. It
 * can be created on its own through inflate, or, as RewardsBinding does, by calling bind on an
 * included root. bind requires all four children and throws on the first missing id, so a returned
 * instance has every field non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the rewards_error_screen layout.
 */
public final class RewardsErrorScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so its id is the one reported when the whole image group is absent.
   */
  @NonNull
  public final ImageView rewardsErrorGiftImage;

  @NonNull
  public final ImageView rewardsErrorGiftStars;

  @NonNull
  public final ImageView rewardsErrorLine;

  @NonNull
  public final Button rewardsErrorTryAgain;

  /**
   * Private; reached only from bind after all four lookups succeeded.
   */
  private RewardsErrorScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rewardsErrorGiftImage, @NonNull ImageView rewardsErrorGiftStars,
      @NonNull ImageView rewardsErrorLine, @NonNull Button rewardsErrorTryAgain) {
    this.rootView = rootView;
    this.rewardsErrorGiftImage = rewardsErrorGiftImage;
    this.rewardsErrorGiftStars = rewardsErrorGiftStars;
    this.rewardsErrorLine = rewardsErrorLine;
    this.rewardsErrorTryAgain = rewardsErrorTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated without attaching so bind sees the layout's own root. With attachToParent true,
   * parent must be non-null since addView is called on it.
   */
  @NonNull
  public static RewardsErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsErrorScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rewardsErrorGiftImage;
      ImageView rewardsErrorGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorGiftImage == null) {
        break missingId;
      }

      id = R.id.rewardsErrorGiftStars;
      ImageView rewardsErrorGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorGiftStars == null) {
        break missingId;
      }

      id = R.id.rewardsErrorLine;
      ImageView rewardsErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorLine == null) {
        break missingId;
      }

      id = R.id.rewardsErrorTryAgain;
      // The generic lookup is cast to Button on assignment, so a view of another type under this
      // id throws ClassCastException instead of taking the missing-view path.
      Button rewardsErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorTryAgain == null) {
        break missingId;
      }

      // Requires a LinearLayout root. RewardsBinding passes the included view found under
      // rewardsErrorScreen, so that view must itself be a LinearLayout.
      return new RewardsErrorScreenBinding((LinearLayout) rootView, rewardsErrorGiftImage,
          rewardsErrorGiftStars, rewardsErrorLine, rewardsErrorTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
