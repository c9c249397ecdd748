/*
 * Wraps the apply_reward_valid_balance_screen layout, a LinearLayout root holding a
 * MaterialCardView with its label text, a stars image, a title and a balance value. It is reached
 * from ApplyRewardBinding as validBalanceScreen or inflated alone. bind verifies the five children
 * in a fixed order, returning a binding whose fields are all non-null or throwing with the first
 * missing view's name.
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

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the apply_reward_valid_balance_screen layout.
 */
public final class ApplyRewardValidBalanceScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView validBalanceApply;

  @NonNull
  public final TextView validBalanceApplyTxt;

  @NonNull
  public final ImageView validBalanceStars;

  @NonNull
  public final TextView validBalanceTitle;

  @NonNull
  public final TextView validBalanceValue;

  private ApplyRewardValidBalanceScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView validBalanceApply, @NonNull TextView validBalanceApplyTxt,
      @NonNull ImageView validBalanceStars, @NonNull TextView validBalanceTitle,
      @NonNull TextView validBalanceValue) {
    this.rootView = rootView;
    this.validBalanceApply = validBalanceApply;
    this.validBalanceApplyTxt = validBalanceApplyTxt;
    this.validBalanceStars = validBalanceStars;
    this.validBalanceTitle = validBalanceTitle;
    this.validBalanceValue = validBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardValidBalanceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardValidBalanceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout parameters; with attachToParent true the
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.apply_reward_valid_balance_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardValidBalanceScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each search so that a break leaves it naming the absent view. Example: if
      // validBalanceApply, validBalanceApplyTxt and validBalanceStars are found but
      // validBalanceTitle is not, the block breaks with id equal to R.id.validBalanceTitle and
      // validBalanceValue is never searched.
      id = R.id.validBalanceApply;
      // Assigned to MaterialCardView; a view with this id of a different type throws
      // ClassCastException rather than reaching the missing-id path.
      MaterialCardView validBalanceApply = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApply == null) {
        break missingId;
      }

      id = R.id.validBalanceApplyTxt;
      TextView validBalanceApplyTxt = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApplyTxt == null) {
        break missingId;
      }

      id = R.id.validBalanceStars;
      ImageView validBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceStars == null) {
        break missingId;
      }

      id = R.id.validBalanceTitle;
      TextView validBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceTitle == null) {
        break missingId;
      }

      id = R.id.validBalanceValue;
      TextView validBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceValue == null) {
        break missingId;
      }

      return new ApplyRewardValidBalanceScreenBinding((LinearLayout) rootView, validBalanceApply,
          validBalanceApplyTxt, validBalanceStars, validBalanceTitle, validBalanceValue);
    }
    // Only a break reaches this line; getResourceName gives the package:id/entry form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
