/*
 * Binds the load_up_screen layout, whose root is the project's RevealFrameLayout with three
 * required children: a LinearLayout, an ImageView and a TextView. bind resolves them in that order
 * and either returns a complete binding or throws naming the first missing id.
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

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.RevealFrameLayout;

/**
 * Holds typed references to the views of the load_up_screen layout.
 */
public final class LoadUpScreenBinding implements ViewBinding {
  /**
   * getRoot returns it typed as RevealFrameLayout, so callers reach that class's own methods
   * without a cast.
   */
  @NonNull
  private final RevealFrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView slogan;

  private LoadUpScreenBinding(@NonNull RevealFrameLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView logo, @NonNull TextView slogan) {
    this.rootView = rootView;
    this.container = container;
    this.logo = logo;
    this.slogan = slogan;
  }

  @Override
  @NonNull
  public RevealFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadUpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadUpScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return the layout root, which bind needs. Attaching
    // happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.load_up_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadUpScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If container is missing, the other two ids are never checked and the message names
      // container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RevealFrameLayout.
      return new LoadUpScreenBinding((RevealFrameLayout) rootView, container, logo, slogan);
    }
    // getResourceName renders the id as package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
