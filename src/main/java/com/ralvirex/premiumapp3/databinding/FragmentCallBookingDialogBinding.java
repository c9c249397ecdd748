/*
 * Binds the fragment_call_booking_dialog layout: a FrameLayout root containing a mainHolder card,
 * four call-option LinearLayouts (callDriverLayout, callIgoLayout, callMultiLayout,
 * callOfficeLayout) and the two TextViews callIgoTxt and callMultiTxt. inflate builds the tree and
 * hands it to bind. bind finds all seven views beneath the root in declaration order and builds
 * the binding only if none is missing; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the fragment_call_booking_dialog layout.
 */
public final class FragmentCallBookingDialogBinding implements ViewBinding {
  /**
   * The top of the layout, typed as a FrameLayout and returned by getRoot with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout callDriverLayout;

  /**
   * Only callIgoLayout and callMultiLayout have matching TextViews bound here. callDriverLayout
   * and callOfficeLayout have none.
   */
  @NonNull
  public final LinearLayout callIgoLayout;

  @NonNull
  public final TextView callIgoTxt;

  @NonNull
  public final LinearLayout callMultiLayout;

  @NonNull
  public final TextView callMultiTxt;

  @NonNull
  public final LinearLayout callOfficeLayout;

  /**
   * A card found by id beneath the root. It is a different view from rootView.
   */
  @NonNull
  public final MaterialCardView mainHolder;

  private FragmentCallBookingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout callDriverLayout, @NonNull LinearLayout callIgoLayout,
      @NonNull TextView callIgoTxt, @NonNull LinearLayout callMultiLayout,
      @NonNull TextView callMultiTxt, @NonNull LinearLayout callOfficeLayout,
      @NonNull MaterialCardView mainHolder) {
    this.rootView = rootView;
    this.callDriverLayout = callDriverLayout;
    this.callIgoLayout = callIgoLayout;
    this.callIgoTxt = callIgoTxt;
    this.callMultiLayout = callMultiLayout;
    this.callMultiTxt = callMultiTxt;
    this.callOfficeLayout = callOfficeLayout;
    this.mainHolder = mainHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params during inflation. The root is added to it by
    // addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_call_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallBookingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if callDriverLayout and callIgoLayout are present but callIgoTxt is missing, the
    // third break leaves id at R.id.callIgoTxt, and the four later lookups are skipped.
    missingId: {
      id = R.id.callDriverLayout;
      LinearLayout callDriverLayout = ViewBindings.findChildViewById(rootView, id);
      if (callDriverLayout == null) {
        break missingId;
      }

      id = R.id.callIgoLayout;
      LinearLayout callIgoLayout = ViewBindings.findChildViewById(rootView, id);
      if (callIgoLayout == null) {
        break missingId;
      }

      id = R.id.callIgoTxt;
      TextView callIgoTxt = ViewBindings.findChildViewById(rootView, id);
      if (callIgoTxt == null) {
        break missingId;
      }

      id = R.id.callMultiLayout;
      LinearLayout callMultiLayout = ViewBindings.findChildViewById(rootView, id);
      if (callMultiLayout == null) {
        break missingId;
      }

      id = R.id.callMultiTxt;
      TextView callMultiTxt = ViewBindings.findChildViewById(rootView, id);
      if (callMultiTxt == null) {
        break missingId;
      }

      id = R.id.callOfficeLayout;
      LinearLayout callOfficeLayout = ViewBindings.findChildViewById(rootView, id);
      if (callOfficeLayout == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups succeed. The root must be a FrameLayout
      // or the cast throws ClassCastException.
      return new FragmentCallBookingDialogBinding((FrameLayout) rootView, callDriverLayout,
          callIgoLayout, callIgoTxt, callMultiLayout, callMultiTxt, callOfficeLayout, mainHolder);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
