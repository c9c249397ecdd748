/*
 * Gives callers typed, non-null access to the verification dialog layout's back button, web view,
 * progress bar, text view and toolbar. inflate creates the layout from its resource and forwards
 * the root to bind, which can also be called on an existing view. bind resolves all five children
 * by ID in order and throws on the first one absent, so a returned instance never holds a null
 * field.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrono.judokit.android.R;
import com.talrono.judokit.android.ui.cardverification.components.CardVerificationWebView;

public final class ThreeDsOneCardVerificationDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CardVerificationWebView cardVerificationWebView;

  @NonNull
  public final ProgressBar threeDSProgressBar;

  @NonNull
  public final TextView threeDSTextView;

  @NonNull
  public final ConstraintLayout toolbar;

  private ThreeDsOneCardVerificationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull CardVerificationWebView cardVerificationWebView,
      @NonNull ProgressBar threeDSProgressBar, @NonNull TextView threeDSTextView,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardVerificationWebView = cardVerificationWebView;
    this.threeDSProgressBar = threeDSProgressBar;
    this.threeDSTextView = threeDSTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeDsOneCardVerificationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeDsOneCardVerificationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. With
    // attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.three_ds_one_card_verification_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeDsOneCardVerificationDialogFragmentBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so when a break leaves the block it names the first view found
    // missing.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardVerificationWebView;
      CardVerificationWebView cardVerificationWebView = ViewBindings.findChildViewById(rootView, id);
      if (cardVerificationWebView == null) {
        break missingId;
      }

      id = R.id.threeDSProgressBar;
      ProgressBar threeDSProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (threeDSProgressBar == null) {
        break missingId;
      }

      id = R.id.threeDSTextView;
      TextView threeDSTextView = ViewBindings.findChildViewById(rootView, id);
      if (threeDSTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found. Passing a
      // root of another type ends in ClassCastException, not the missing-view exception.
      return new ThreeDsOneCardVerificationDialogFragmentBinding((ConstraintLayout) rootView, backButton,
          cardVerificationWebView, threeDSProgressBar, threeDSTextView, toolbar);
    }
    // The message carries the package:type/entry name from getResourceName, so a missing toolbar
    // reports its entry name toolbar rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
