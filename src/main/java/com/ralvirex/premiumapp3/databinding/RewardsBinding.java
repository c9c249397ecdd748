/*
 * Binds the rewards layout, a FrameLayout holding a title, a SkeletonLoadingView and two included
 * screens. bind looks each child up by id in field order. The two included roots are handed
 * straight to RewardsErrorScreenBinding.bind and RewardsSuccessScreenBinding.bind, so the returned
 * object exposes nested bindings rather than raw views. A missing child stops the build with an
 * exception naming the first id not found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;

/**
 * Holds typed references to the views of the rewards layout.
 */
public final class RewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the included error screen; its views are reached through this object, e.g.
   * rewardsErrorScreen.rewardsErrorTryAgain.
   */
  @NonNull
  public final RewardsErrorScreenBinding rewardsErrorScreen;

  @NonNull
  public final SkeletonLoadingView rewardsProgress;

  @NonNull
  public final RewardsSuccessScreenBinding rewardsSuccessScreen;

  @NonNull
  public final TextView rewardsTitle;

  private RewardsBinding(@NonNull FrameLayout rootView,
      @NonNull RewardsErrorScreenBinding rewardsErrorScreen,
      @NonNull SkeletonLoadingView rewardsProgress,
      @NonNull RewardsSuccessScreenBinding rewardsSuccessScreen, @NonNull TextView rewardsTitle) {
    this.rootView = rootView;
    this.rewardsErrorScreen = rewardsErrorScreen;
    this.rewardsProgress = rewardsProgress;
    this.rewardsSuccessScreen = rewardsSuccessScreen;
    this.rewardsTitle = rewardsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rewardsErrorScreen;
      View rewardsErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorScreen == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. A view missing inside the error screen
      // therefore throws with that inner id, even when outer views such as rewardsProgress are
      // also missing.
      RewardsErrorScreenBinding binding_rewardsErrorScreen = RewardsErrorScreenBinding.bind(rewardsErrorScreen);

      id = R.id.rewardsProgress;
      SkeletonLoadingView rewardsProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsProgress == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessScreen;
      // Held as a plain View because only its presence is checked here; its typed fields come from
      // the nested bind below.
      View rewardsSuccessScreen = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessScreen == null) {
        break missingId;
      }
      RewardsSuccessScreenBinding binding_rewardsSuccessScreen = RewardsSuccessScreenBinding.bind(rewardsSuccessScreen);

      id = R.id.rewardsTitle;
      TextView rewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; otherwise ClassCastException replaces the
      // missing-view error.
      return new RewardsBinding((FrameLayout) rootView, binding_rewardsErrorScreen, rewardsProgress,
          binding_rewardsSuccessScreen, rewardsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
