/*
 * Gives typed access to the via_top_frame layout, whose LinearLayout root holds a RecyclerView,
 * two MaterialCardViews and an IconicsImageView. Both inflate overloads feed bind, which finds
 * each child by id in a fixed order. bind throws on the first child that is missing, so a
 * constructed instance never holds a null view. The public final fields are set once in the
 * private constructor and never reassigned.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the via_top_frame layout.
 */
public final class ViaTopFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView stageRecyclerView;

  @NonNull
  public final MaterialCardView viaAddressCard;

  @NonNull
  public final MaterialCardView viaConfirm;

  @NonNull
  public final IconicsImageView viaConfirmIcon;

  private ViaTopFrameBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView stageRecyclerView, @NonNull MaterialCardView viaAddressCard,
      @NonNull MaterialCardView viaConfirm, @NonNull IconicsImageView viaConfirmIcon) {
    this.rootView = rootView;
    this.stageRecyclerView = stageRecyclerView;
    this.viaAddressCard = viaAddressCard;
    this.viaConfirm = viaConfirm;
    this.viaConfirmIcon = viaConfirmIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViaTopFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViaTopFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent is passed only so the root's layout params can be
    // built from it.
    View root = inflater.inflate(R.layout.via_top_frame, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViaTopFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both stageRecyclerView and viaConfirm are absent, the
      // exception names stageRecyclerView.
      id = R.id.stageRecyclerView;
      RecyclerView stageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stageRecyclerView == null) {
        break missingId;
      }

      id = R.id.viaAddressCard;
      MaterialCardView viaAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (viaAddressCard == null) {
        break missingId;
      }

      id = R.id.viaConfirm;
      MaterialCardView viaConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viaConfirm == null) {
        break missingId;
      }

      id = R.id.viaConfirmIcon;
      IconicsImageView viaConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (viaConfirmIcon == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException on this cast.
      return new ViaTopFrameBinding((LinearLayout) rootView, stageRecyclerView, viaAddressCard,
          viaConfirm, viaConfirmIcon);
    }
    // Resolves the numeric id to its package:id/name form, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
