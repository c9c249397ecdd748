/*
 * Builds typed access to the version_update_required layout, either by inflating it or by wrapping
 * a view already inflated. Both inflate overloads end in bind, which looks up the close Button and
 * the updateBtn card by id. It either returns an instance or throws, naming the first view that is
 * missing. The constructor is private and only bind calls it, so every instance holds non-null
 * views.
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

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the version_update_required layout.
 */
public final class VersionUpdateRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final MaterialCardView updateBtn;

  private VersionUpdateRequiredBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull MaterialCardView updateBtn) {
    this.rootView = rootView;
    this.close = close;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets layout params from it; the inflater never attaches, and
    // attaching happens below only when asked.
    View root = inflater.inflate(R.layout.version_update_required, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionUpdateRequiredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      MaterialCardView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new VersionUpdateRequiredBinding((LinearLayout) rootView, close, updateBtn);
    }
    // getResourceName gives the full name, such as com.ralvirex.premiumapp3:id/close, so the
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
