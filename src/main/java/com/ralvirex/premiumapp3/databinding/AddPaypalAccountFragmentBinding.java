/*
 * Wraps the add_paypal_account_fragment layout, whose root is a FrameLayout, and exposes its one
 * PayPalWebView child as a typed final field. Callers get an instance from inflate, which builds
 * the view tree and hands it to bind, or from bind directly on a tree that already exists. bind
 * checks that the child is present before the constructor runs, so a constructed binding never
 * holds a null view.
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
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * Holds typed references to the views of the add_paypal_account_fragment layout.
 */
public final class AddPaypalAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PayPalWebView payPalWebView;

  private AddPaypalAccountFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PayPalWebView payPalWebView) {
    this.rootView = rootView;
    this.payPalWebView = payPalWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaypalAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaypalAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout parameters. The explicit
    // addView below does the attaching, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.add_paypal_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaypalAccountFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.payPalWebView;
      PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
      if (payPalWebView == null) {
        break missingId;
      }

      return new AddPaypalAccountFragmentBinding((FrameLayout) rootView, payPalWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
