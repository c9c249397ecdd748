/*
 * Wraps the apply_reward layout, a FrameLayout root that stacks a skeleton progress placeholder
 * with three included screens: an error screen, an invalid-balance screen and a valid-balance
 * screen. Each included screen is exposed through its own nested binding, so callers reach inner
 * views as, for example, validBalanceScreen.validBalanceValue. bind checks the four children in
 * declaration order and binds each included screen right after finding it, so a nested bind
 * failure can surface before later siblings are checked.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the apply_reward layout.
 */
public final class ApplyRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding whose root is the included error screen; its own bind has already verified the
   * five views it holds.
   */
  @NonNull
  public final ApplyRewardErrorScreenBinding applyRewardErrorScreen;

  @NonNull
  public final SkeletonLoadingView applyRewardProgress;

  @NonNull
  public final ApplyRewardInvalidBalanceScreenBinding invalidBalanceScreen;

  @NonNull
  public final ApplyRewardValidBalanceScreenBinding validBalanceScreen;

  private ApplyRewardBinding(@NonNull FrameLayout rootView,
      @NonNull ApplyRewardErrorScreenBinding applyRewardErrorScreen,
      @NonNull SkeletonLoadingView applyRewardProgress,
      @NonNull ApplyRewardInvalidBalanceScreenBinding invalidBalanceScreen,
      @NonNull ApplyRewardValidBalanceScreenBinding validBalanceScreen) {
    this.rootView = rootView;
    this.applyRewardErrorScreen = applyRewardErrorScreen;
    this.applyRewardProgress = applyRewardProgress;
    this.invalidBalanceScreen = invalidBalanceScreen;
    this.validBalanceScreen = validBalanceScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apply_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.applyRewardErrorScreen;
      View applyRewardErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorScreen == null) {
        break missingId;
      }
      // Delegates to ApplyRewardErrorScreenBinding.bind, which throws with the name of its own
      // first missing child, such as applyRewardErrorTitle, rather than with an id from this
      // method.
      ApplyRewardErrorScreenBinding binding_applyRewardErrorScreen = ApplyRewardErrorScreenBinding.bind(applyRewardErrorScreen);

      // Example: with the error screen present and fully bound but applyRewardProgress absent, id
      // is R.id.applyRewardProgress when the block breaks. The exception names that view, and the
      // two balance screens are never looked up.
      id = R.id.applyRewardProgress;
      SkeletonLoadingView applyRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardProgress == null) {
        break missingId;
      }

      id = R.id.invalidBalanceScreen;
      View invalidBalanceScreen = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceScreen == null) {
        break missingId;
      }
      ApplyRewardInvalidBalanceScreenBinding binding_invalidBalanceScreen = ApplyRewardInvalidBalanceScreenBinding.bind(invalidBalanceScreen);

      id = R.id.validBalanceScreen;
      View validBalanceScreen = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceScreen == null) {
        break missingId;
      }
      ApplyRewardValidBalanceScreenBinding binding_validBalanceScreen = ApplyRewardValidBalanceScreenBinding.bind(validBalanceScreen);

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ApplyRewardBinding((FrameLayout) rootView, binding_applyRewardErrorScreen,
          applyRewardProgress, binding_invalidBalanceScreen, binding_validBalanceScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
