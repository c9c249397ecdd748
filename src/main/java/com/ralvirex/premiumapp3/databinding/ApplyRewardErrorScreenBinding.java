/*
 * Wraps the apply_reward_error_screen layout, a LinearLayout root holding a gift image, a stars
 * image, a line image, a title and a try-again Button. It can be inflated on its own or, as
 * ApplyRewardBinding does, bound to an already inflated included tree through bind. bind checks
 * the five children in a fixed order and throws on the first one missing, naming it by resource
 * name.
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

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the apply_reward_error_screen layout.
 */
public final class ApplyRewardErrorScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView applyRewardErrorGiftImage;

  @NonNull
  public final ImageView applyRewardErrorGiftStars;

  @NonNull
  public final ImageView applyRewardErrorLine;

  @NonNull
  public final TextView applyRewardErrorTitle;

  @NonNull
  public final Button applyRewardErrorTryAgain;

  private ApplyRewardErrorScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView applyRewardErrorGiftImage, @NonNull ImageView applyRewardErrorGiftStars,
      @NonNull ImageView applyRewardErrorLine, @NonNull TextView applyRewardErrorTitle,
      @NonNull Button applyRewardErrorTryAgain) {
    this.rootView = rootView;
    this.applyRewardErrorGiftImage = applyRewardErrorGiftImage;
    this.applyRewardErrorGiftStars = applyRewardErrorGiftStars;
    this.applyRewardErrorLine = applyRewardErrorLine;
    this.applyRewardErrorTitle = applyRewardErrorTitle;
    this.applyRewardErrorTryAgain = applyRewardErrorTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root gets layout parameters from parent. Attaching
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.apply_reward_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardErrorScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves id naming the failing view.
      // Example: if the gift image and stars are found but applyRewardErrorLine is not, the block
      // breaks with id equal to R.id.applyRewardErrorLine and the title and button are never
      // searched.
      id = R.id.applyRewardErrorGiftImage;
      ImageView applyRewardErrorGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftImage == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorGiftStars;
      ImageView applyRewardErrorGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftStars == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorLine;
      ImageView applyRewardErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorLine == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorTitle;
      TextView applyRewardErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTitle == null) {
        break missingId;
      }

      // Typed as Button. If a view with this id exists but is of another type, the assignment from
      // the generic lookup throws ClassCastException instead of taking the missing-id path.
      id = R.id.applyRewardErrorTryAgain;
      Button applyRewardErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTryAgain == null) {
        break missingId;
      }

      return new ApplyRewardErrorScreenBinding((LinearLayout) rootView, applyRewardErrorGiftImage,
          applyRewardErrorGiftStars, applyRewardErrorLine, applyRewardErrorTitle,
          applyRewardErrorTryAgain);
    }
    // Only reached through a break, so id always holds an id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
