/*
 * Gives typed access to the three required views of the fragment_terms_update_dialog layout: an
 * accept card, a description text view and a progress bar. inflate creates the tree, and bind
 * checks each id in turn. It builds the binding only if none is missing and otherwise throws with
 * the missing view's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the fragment_terms_update_dialog layout.
 */
public final class FragmentTermsUpdateDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout, the type bind casts it to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView termsUpdateDialogAccept;

  @NonNull
  public final TextView termsUpdateDialogDescription;

  @NonNull
  public final ProgressBar termsUpdateDialogSpinner;

  /**
   * Private, so bind is the only way in and its null checks always come before construction.
   */
  private FragmentTermsUpdateDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView termsUpdateDialogAccept,
      @NonNull TextView termsUpdateDialogDescription,
      @NonNull ProgressBar termsUpdateDialogSpinner) {
    this.rootView = rootView;
    this.termsUpdateDialogAccept = termsUpdateDialogAccept;
    this.termsUpdateDialogDescription = termsUpdateDialogDescription;
    this.termsUpdateDialogSpinner = termsUpdateDialogSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs.
    // Attaching is done by hand and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_terms_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsUpdateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.termsUpdateDialogAccept;
      MaterialCardView termsUpdateDialogAccept = ViewBindings.findChildViewById(rootView, id);
      if (termsUpdateDialogAccept == null) {
        break missingId;
      }

      // Reached only if termsUpdateDialogAccept was found; each check gates the next.
      id = R.id.termsUpdateDialogDescription;
      TextView termsUpdateDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (termsUpdateDialogDescription == null) {
        break missingId;
      }

      id = R.id.termsUpdateDialogSpinner;
      ProgressBar termsUpdateDialogSpinner = ViewBindings.findChildViewById(rootView, id);
      if (termsUpdateDialogSpinner == null) {
        break missingId;
      }

      // All three locals are non-null at this point, since a null at any lookup above would have
      // broken out.
      return new FragmentTermsUpdateDialogBinding((FrameLayout) rootView, termsUpdateDialogAccept,
          termsUpdateDialogDescription, termsUpdateDialogSpinner);
    }
    // With only the spinner missing, id is R.id.termsUpdateDialogSpinner and the message ends in
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
