/*
 * Binds the reason_for_leaving layout and exposes its card, option container, free-text field and
 * two buttons as typed final fields. Both inflate overloads funnel into bind, which looks each
 * required child up by id in a fixed order. An instance is built only after every lookup
 * succeeded; otherwise bind throws, naming the first missing id. The root ScrollView doubles as
 * reasonBackground.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the reason_for_leaving layout.
 */
public final class ReasonForLeavingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same ScrollView object stored in
   * reasonBackground.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView cardOther;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final LinearLayout otherReason;

  @NonNull
  public final EditText otherReasonText;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * one instance.
   */
  @NonNull
  public final ScrollView reasonBackground;

  @NonNull
  public final Button reasonCancel;

  @NonNull
  public final Button reasonDeleteAccount;

  /**
   * Private, so instances come only from bind, after every lookup returned non-null.
   */
  private ReasonForLeavingBinding(@NonNull ScrollView rootView, @NonNull MaterialCardView cardOther,
      @NonNull LinearLayout options, @NonNull LinearLayout otherReason,
      @NonNull EditText otherReasonText, @NonNull ScrollView reasonBackground,
      @NonNull Button reasonCancel, @NonNull Button reasonDeleteAccount) {
    this.rootView = rootView;
    this.cardOther = cardOther;
    this.options = options;
    this.otherReason = otherReason;
    this.otherReasonText = otherReasonText;
    this.reasonBackground = reasonBackground;
    this.reasonCancel = reasonCancel;
    this.reasonDeleteAccount = reasonDeleteAccount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so bind receives the layout's own root, then attaches by hand. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reason_for_leaving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in this order: cardOther, options, otherReason, otherReasonText, reasonCancel,
   * reasonDeleteAccount. If cardOther and otherReasonText were both absent, the error names
   * cardOther.
   */
  @NonNull
  public static ReasonForLeavingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardOther;
      MaterialCardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.otherReason;
      LinearLayout otherReason = ViewBindings.findChildViewById(rootView, id);
      if (otherReason == null) {
        break missingId;
      }

      id = R.id.otherReasonText;
      EditText otherReasonText = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonText == null) {
        break missingId;
      }

      // Cast without a lookup; a root that is not a ScrollView fails here with ClassCastException
      // rather than the missing-view error.
      ScrollView reasonBackground = (ScrollView) rootView;

      id = R.id.reasonCancel;
      Button reasonCancel = ViewBindings.findChildViewById(rootView, id);
      if (reasonCancel == null) {
        break missingId;
      }

      id = R.id.reasonDeleteAccount;
      Button reasonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (reasonDeleteAccount == null) {
        break missingId;
      }

      return new ReasonForLeavingBinding((ScrollView) rootView, cardOther, options, otherReason,
          otherReasonText, reasonBackground, reasonCancel, reasonDeleteAccount);
    }
    // Reached only by a break, so id holds the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
