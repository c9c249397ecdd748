/*
 * Wraps the add_via_screen layout, a RelativeLayout root that includes a via top frame. It exposes
 * that included part as a nested ViaTopFrameBinding rather than as a bare view. inflate builds the
 * tree and passes it to bind, which locates the included root and delegates the lookup of its
 * inner views to ViaTopFrameBinding.bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the add_via_screen layout.
 */
public final class AddViaScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViaTopFrameBinding viaTopFrame;

  private AddViaScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ViaTopFrameBinding viaTopFrame) {
    this.rootView = rootView;
    this.viaTopFrame = viaTopFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddViaScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddViaScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_via_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddViaScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.viaTopFrame;
      View viaTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (viaTopFrame == null) {
        break missingId;
      }
      // Runs only after the included root was found. Any error raised while binding its own
      // children comes from ViaTopFrameBinding.bind, not from the missing-id path below.
      ViaTopFrameBinding binding_viaTopFrame = ViaTopFrameBinding.bind(viaTopFrame);

      // The cast assumes the layout root is a RelativeLayout; binding a view of another type
      // throws ClassCastException here.
      return new AddViaScreenBinding((RelativeLayout) rootView, binding_viaTopFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
