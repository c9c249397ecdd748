/*
 * Binds the minimum_requirements layout to five typed fields under a FrameLayout root: an error
 * title and description, a progress bar, a retry button and a WebView. inflate builds the tree and
 * passes its root to bind. bind fetches each view by id in order and constructs the object only
 * after all five are found; otherwise it throws, naming the first absent id. The instance only
 * stores references; it loads nothing into the WebView and attaches no listeners.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the minimum_requirements layout.
 */
public final class MinimumRequirementsBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the FrameLayout that bind cast it to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView minRequirementsErrorDescription;

  @NonNull
  public final TextView minRequirementsErrorTitle;

  @NonNull
  public final ProgressBar minRequirementsProgress;

  @NonNull
  public final Button minRequirementsRetry;

  /**
   * Held as found; this class applies no settings or content to it.
   */
  @NonNull
  public final WebView minRequirementsWebView;

  /**
   * Private; bind is its only caller.
   */
  private MinimumRequirementsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView minRequirementsErrorDescription,
      @NonNull TextView minRequirementsErrorTitle, @NonNull ProgressBar minRequirementsProgress,
      @NonNull Button minRequirementsRetry, @NonNull WebView minRequirementsWebView) {
    this.rootView = rootView;
    this.minRequirementsErrorDescription = minRequirementsErrorDescription;
    this.minRequirementsErrorTitle = minRequirementsErrorTitle;
    this.minRequirementsProgress = minRequirementsProgress;
    this.minRequirementsRetry = minRequirementsRetry;
    this.minRequirementsWebView = minRequirementsWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done separately. This way bind
    // always gets this layout's root, never the parent that the inflater returns when it attaches
    // by itself.
    View root = inflater.inflate(R.layout.minimum_requirements, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimumRequirementsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if only the WebView is missing, four lookups succeed, and id ends as
    // minRequirementsWebView's id when the block is left.
    missingId: {
      id = R.id.minRequirementsErrorDescription;
      TextView minRequirementsErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsErrorDescription == null) {
        break missingId;
      }

      id = R.id.minRequirementsErrorTitle;
      TextView minRequirementsErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsErrorTitle == null) {
        break missingId;
      }

      id = R.id.minRequirementsProgress;
      ProgressBar minRequirementsProgress = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsProgress == null) {
        break missingId;
      }

      id = R.id.minRequirementsRetry;
      Button minRequirementsRetry = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsRetry == null) {
        break missingId;
      }

      id = R.id.minRequirementsWebView;
      WebView minRequirementsWebView = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsWebView == null) {
        break missingId;
      }

      return new MinimumRequirementsBinding((FrameLayout) rootView, minRequirementsErrorDescription,
          minRequirementsErrorTitle, minRequirementsProgress, minRequirementsRetry,
          minRequirementsWebView);
    }
    // Looked up only on the failure path; it yields the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
