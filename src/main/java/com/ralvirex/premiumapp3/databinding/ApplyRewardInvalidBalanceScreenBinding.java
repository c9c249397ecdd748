/*
 * Wraps the apply_reward_invalid_balance_screen layout, a LinearLayout root with a title, a value
 * and a description text plus a stars image. ApplyRewardBinding binds it through bind on an
 * included subtree, and it can also be inflated by itself. bind finds the four children in order
 * and throws with the first missing one's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the apply_reward_invalid_balance_screen layout.
 */
public final class ApplyRewardInvalidBalanceScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invalidBalanceDescription;

  @NonNull
  public final ImageView invalidBalanceStars;

  @NonNull
  public final TextView invalidBalanceTitle;

  @NonNull
  public final TextView invalidBalanceValue;

  private ApplyRewardInvalidBalanceScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invalidBalanceDescription, @NonNull ImageView invalidBalanceStars,
      @NonNull TextView invalidBalanceTitle, @NonNull TextView invalidBalanceValue) {
    this.rootView = rootView;
    this.invalidBalanceDescription = invalidBalanceDescription;
    this.invalidBalanceStars = invalidBalanceStars;
    this.invalidBalanceTitle = invalidBalanceTitle;
    this.invalidBalanceValue = invalidBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardInvalidBalanceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is left to the addView call below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.apply_reward_invalid_balance_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before every lookup keeps it equal to the view being searched, so a break
      // reports that view. Example: with invalidBalanceDescription present and invalidBalanceStars
      // missing, the message names invalidBalanceStars and the title and value are not looked up.
      id = R.id.invalidBalanceDescription;
      TextView invalidBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceDescription == null) {
        break missingId;
      }

      id = R.id.invalidBalanceStars;
      ImageView invalidBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceStars == null) {
        break missingId;
      }

      id = R.id.invalidBalanceTitle;
      TextView invalidBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceTitle == null) {
        break missingId;
      }

      id = R.id.invalidBalanceValue;
      TextView invalidBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceValue == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast requires the root to be a LinearLayout and
      // throws ClassCastException otherwise.
      return new ApplyRewardInvalidBalanceScreenBinding((LinearLayout) rootView,
          invalidBalanceDescription, invalidBalanceStars, invalidBalanceTitle, invalidBalanceValue);
    }
    // getResourceName converts the numeric id to a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
