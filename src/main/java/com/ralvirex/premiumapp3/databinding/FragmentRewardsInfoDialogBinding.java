/*
 * Wraps fragment_rewards_info_dialog: inflate builds the view tree, bind finds its four required
 * children by id, and the private constructor keeps them in public final fields beside the
 * FrameLayout root. A missing child stops bind with a NullPointerException carrying that child's
 * resource name, so callers either get every view or no binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the fragment_rewards_info_dialog layout.
 */
public final class FragmentRewardsInfoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView rewardsInfoDialogBtn;

  /**
   * Declared as IconicsImageView, so bind fails with ClassCastException if the layout gives this
   * id to a different view class.
   */
  @NonNull
  public final IconicsImageView rewardsInfoDialogBtnTxt;

  @NonNull
  public final TextView rewardsInfoDialogDescription;

  @NonNull
  public final MaterialCardView rewardsInfoDialogMainHolder;

  /**
   * Called only by bind after all four lookups succeeded.
   */
  private FragmentRewardsInfoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView rewardsInfoDialogBtn,
      @NonNull IconicsImageView rewardsInfoDialogBtnTxt,
      @NonNull TextView rewardsInfoDialogDescription,
      @NonNull MaterialCardView rewardsInfoDialogMainHolder) {
    this.rootView = rootView;
    this.rewardsInfoDialogBtn = rewardsInfoDialogBtn;
    this.rewardsInfoDialogBtnTxt = rewardsInfoDialogBtnTxt;
    this.rewardsInfoDialogDescription = rewardsInfoDialogDescription;
    this.rewardsInfoDialogMainHolder = rewardsInfoDialogMainHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating detached lets the root take layout parameters from parent.
    // The separate addView requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rewards_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsInfoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report which view was
      // missing.
      id = R.id.rewardsInfoDialogBtn;
      MaterialCardView rewardsInfoDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInfoDialogBtn == null) {
        break missingId;
      }

      id = R.id.rewardsInfoDialogBtnTxt;
      IconicsImageView rewardsInfoDialogBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInfoDialogBtnTxt == null) {
        break missingId;
      }

      id = R.id.rewardsInfoDialogDescription;
      TextView rewardsInfoDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInfoDialogDescription == null) {
        break missingId;
      }

      id = R.id.rewardsInfoDialogMainHolder;
      MaterialCardView rewardsInfoDialogMainHolder = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInfoDialogMainHolder == null) {
        break missingId;
      }

      // rootView must be a FrameLayout here, otherwise the cast throws ClassCastException.
      return new FragmentRewardsInfoDialogBinding((FrameLayout) rootView, rewardsInfoDialogBtn,
          rewardsInfoDialogBtnTxt, rewardsInfoDialogDescription, rewardsInfoDialogMainHolder);
    }
    // Example: with rewardsInfoDialogDescription absent, the first two lookups pass, id holds
    // R.id.rewardsInfoDialogDescription, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
