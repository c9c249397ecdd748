/*
 * Binds the rewards_success_screen layout: a RecyclerView for transactions plus a divider and a
 * text for the empty state. bind fetches the three children in field order and returns an instance
 * only when all were found. Otherwise it throws with the first missing id's resource name.
 * RewardsBinding reaches this class through bind on its included view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the rewards_success_screen layout.
 */
public final class RewardsSuccessScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under this id is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View rewardsNoDataDivider;

  @NonNull
  public final TextView rewardsNoDataTxt;

  /**
   * Returned as found; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView rewardsTransactionsRecycler;

  private RewardsSuccessScreenBinding(@NonNull LinearLayout rootView,
      @NonNull View rewardsNoDataDivider, @NonNull TextView rewardsNoDataTxt,
      @NonNull RecyclerView rewardsTransactionsRecycler) {
    this.rootView = rootView;
    this.rewardsNoDataDivider = rewardsNoDataDivider;
    this.rewardsNoDataTxt = rewardsNoDataTxt;
    this.rewardsTransactionsRecycler = rewardsTransactionsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsSuccessScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsSuccessScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, supplies layout parameters only. Adding happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rewards_success_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsSuccessScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rewardsNoDataDivider;
      View rewardsNoDataDivider = ViewBindings.findChildViewById(rootView, id);
      if (rewardsNoDataDivider == null) {
        break missingId;
      }

      id = R.id.rewardsNoDataTxt;
      TextView rewardsNoDataTxt = ViewBindings.findChildViewById(rootView, id);
      if (rewardsNoDataTxt == null) {
        break missingId;
      }

      id = R.id.rewardsTransactionsRecycler;
      RecyclerView rewardsTransactionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTransactionsRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even after all
      // three lookups succeeded.
      return new RewardsSuccessScreenBinding((LinearLayout) rootView, rewardsNoDataDivider,
          rewardsNoDataTxt, rewardsTransactionsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
