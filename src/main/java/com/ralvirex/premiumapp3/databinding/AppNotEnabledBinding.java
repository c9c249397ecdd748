/*
 * Wraps the app_not_enabled layout, a LinearLayout root with a single close Button, exposed as a
 * typed field. inflate builds the tree and passes it to bind, which fails with the button's
 * resource name if that child cannot be found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the app_not_enabled layout.
 */
public final class AppNotEnabledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button appNotEnabledClose;

  private AppNotEnabledBinding(@NonNull LinearLayout rootView, @NonNull Button appNotEnabledClose) {
    this.rootView = rootView;
    this.appNotEnabledClose = appNotEnabledClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppNotEnabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppNotEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; parent, when given, only shapes the layout parameters. The addView
    // below attaches the root, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.app_not_enabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppNotEnabledBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appNotEnabledClose;
      Button appNotEnabledClose = ViewBindings.findChildViewById(rootView, id);
      if (appNotEnabledClose == null) {
        break missingId;
      }

      return new AppNotEnabledBinding((LinearLayout) rootView, appNotEnabledClose);
    }
    // Reached only when the button lookup breaks out of the block, with id still holding
    // R.id.appNotEnabledClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
