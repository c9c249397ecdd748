/*
 * Binds the select_payment_screen layout, a RelativeLayout with a payment RecyclerView and a
 * PopUpFab. inflate creates the tree without attaching and adds it to the parent only on request.
 * bind then looks up both children and, if either is absent, throws with the first missing id's
 * name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PopUpFab;

/**
 * Holds typed references to the views of the select_payment_screen layout.
 */
public final class SelectPaymentScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView paymentRecyclerView;

  /**
   * The field name is camelCase while the layout id is pop_up_fab; code using R.id must use the
   * underscored form.
   */
  @NonNull
  public final PopUpFab popUpFab;

  private SelectPaymentScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView paymentRecyclerView, @NonNull PopUpFab popUpFab) {
    this.rootView = rootView;
    this.paymentRecyclerView = paymentRecyclerView;
    this.popUpFab = popUpFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout attributes have no parent to build layout parameters
   * from at inflation.
   */
  @NonNull
  public static SelectPaymentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_payment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.paymentRecyclerView;
      // Checked first: if both children are missing, the message names paymentRecyclerView.
      RecyclerView paymentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentRecyclerView == null) {
        break missingId;
      }

      id = R.id.pop_up_fab;
      PopUpFab popUpFab = ViewBindings.findChildViewById(rootView, id);
      if (popUpFab == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; another root type throws ClassCastException.
      return new SelectPaymentScreenBinding((RelativeLayout) rootView, paymentRecyclerView,
          popUpFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
