/*
 * Wraps the loading_screen layout: eight required children under a FrameLayout root, including two
 * LottieAnimationView animations, a plain View, four text views and a LinearLayout. inflate builds
 * the tree and hands it to bind, which resolves each id in turn and leaves a labeled block at the
 * first absent one. Only when all eight are found does the private constructor run, so no field of
 * a returned binding is null.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the loading_screen layout.
 */
public final class LoadingScreenBinding implements ViewBinding {
  /**
   * Not found by lookup; bind casts the view passed in to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingCompleteAnimation;

  /**
   * Typed as plain View, so any view class under this id binds without a ClassCastException.
   */
  @NonNull
  public final View loadingDimmerPanel;

  @NonNull
  public final TextView loadingDismissMessage;

  @NonNull
  public final TextView loadingMessage1;

  @NonNull
  public final TextView loadingMessage2;

  @NonNull
  public final LinearLayout loadingMessagesContainer;

  @NonNull
  public final LottieAnimationView loadingProgressAnimation;

  @NonNull
  public final TextView loadingSubMessage;

  /**
   * Arguments arrive from bind in lookup order, already checked for null.
   */
  private LoadingScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingCompleteAnimation, @NonNull View loadingDimmerPanel,
      @NonNull TextView loadingDismissMessage, @NonNull TextView loadingMessage1,
      @NonNull TextView loadingMessage2, @NonNull LinearLayout loadingMessagesContainer,
      @NonNull LottieAnimationView loadingProgressAnimation, @NonNull TextView loadingSubMessage) {
    this.rootView = rootView;
    this.loadingCompleteAnimation = loadingCompleteAnimation;
    this.loadingDimmerPanel = loadingDimmerPanel;
    this.loadingDismissMessage = loadingDismissMessage;
    this.loadingMessage1 = loadingMessage1;
    this.loadingMessage2 = loadingMessage2;
    this.loadingMessagesContainer = loadingMessagesContainer;
    this.loadingProgressAnimation = loadingProgressAnimation;
    this.loadingSubMessage = loadingSubMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps the inflated layout root as the return value for bind. The
    // later addView runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingCompleteAnimation;
      // The generic lookup casts to LottieAnimationView, so a view of another class under this id
      // throws ClassCastException instead of reporting a missing view.
      LottieAnimationView loadingCompleteAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingCompleteAnimation == null) {
        break missingId;
      }

      id = R.id.loadingDimmerPanel;
      View loadingDimmerPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingDimmerPanel == null) {
        break missingId;
      }

      id = R.id.loadingDismissMessage;
      TextView loadingDismissMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingDismissMessage == null) {
        break missingId;
      }

      id = R.id.loadingMessage1;
      TextView loadingMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage1 == null) {
        break missingId;
      }

      id = R.id.loadingMessage2;
      TextView loadingMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage2 == null) {
        break missingId;
      }

      id = R.id.loadingMessagesContainer;
      LinearLayout loadingMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessagesContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgressAnimation;
      LottieAnimationView loadingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressAnimation == null) {
        break missingId;
      }

      // If every lookup but this last one succeeds, id is R.id.loadingSubMessage when the block is
      // left.
      id = R.id.loadingSubMessage;
      TextView loadingSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingSubMessage == null) {
        break missingId;
      }

      // Every local is non-null here, because a null at any step would have broken out earlier.
      return new LoadingScreenBinding((FrameLayout) rootView, loadingCompleteAnimation,
          loadingDimmerPanel, loadingDismissMessage, loadingMessage1, loadingMessage2,
          loadingMessagesContainer, loadingProgressAnimation, loadingSubMessage);
    }
    // Reached only by a break; getResourceName gives text like package:id/loadingMessage2 for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
