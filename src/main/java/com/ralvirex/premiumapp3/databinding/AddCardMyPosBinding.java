/*
 * Wraps the add_card_my_pos layout, whose binding exposes only its FrameLayout root. inflate
 * builds the tree and bind casts it, with no child lookups.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the add_card_my_pos layout.
 */
public final class AddCardMyPosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AddCardMyPosBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardMyPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardMyPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The root is added below when attachToParent is true,
    // so bind always receives the layout root.
    View root = inflater.inflate(R.layout.add_card_my_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardMyPosBinding bind(@NonNull View rootView) {
    // With no children to look up, null is checked directly and reported by name. A root that is
    // not a FrameLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AddCardMyPosBinding((FrameLayout) rootView);
  }
}
