/*
 * Binds the select_pickup_date_screen layout: date and time rows with value texts, an add-date
 * card, a time confirm card with its text, an ASAP confirmation text and a description. bind
 * checks nine child ids in field order. It returns a fully populated instance only when every one
 * is found; otherwise it throws with the resource name of the first missing id. Instances do
 * nothing beyond holding the references and returning the root.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the select_pickup_date_screen layout.
 */
public final class SelectPickupDateScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView addDateCard;

  @NonNull
  public final TextView confirmAsapPick;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * Shares the id name dateValue with SelectFlightPickupScreenBinding; both lookups use
   * R.id.dateValue, each within its own root.
   */
  @NonNull
  public final TextView dateValue;

  /**
   * Card under R.id.timeConfirm; its label is the separate timeConfirmText field.
   */
  @NonNull
  public final MaterialCardView timeConfirm;

  @NonNull
  public final TextView timeConfirmText;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView txtSelectDateDescText;

  /**
   * Private; only bind constructs instances, after all nine lookups returned non-null.
   */
  private SelectPickupDateScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView addDateCard, @NonNull TextView confirmAsapPick,
      @NonNull LinearLayout dateLayout, @NonNull TextView dateValue,
      @NonNull MaterialCardView timeConfirm, @NonNull TextView timeConfirmText,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeValue,
      @NonNull TextView txtSelectDateDescText) {
    this.rootView = rootView;
    this.addDateCard = addDateCard;
    this.confirmAsapPick = confirmAsapPick;
    this.dateLayout = dateLayout;
    this.dateValue = dateValue;
    this.timeConfirm = timeConfirm;
    this.timeConfirmText = timeConfirmText;
    this.timeLayout = timeLayout;
    this.timeValue = timeValue;
    this.txtSelectDateDescText = txtSelectDateDescText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPickupDateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attach set to false, LayoutInflater returns the layout's root; with true, it would return
   * parent, which bind could not treat as this layout. When attachToParent is true, parent must be
   * non-null for addView.
   */
  @NonNull
  public static SelectPickupDateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_pickup_date_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPickupDateScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with timeConfirm and timeValue both absent, the block exits while id is
    // R.id.timeConfirm, so that name appears in the message.
    missingId: {
      id = R.id.addDateCard;
      MaterialCardView addDateCard = ViewBindings.findChildViewById(rootView, id);
      if (addDateCard == null) {
        break missingId;
      }

      id = R.id.confirmAsapPick;
      TextView confirmAsapPick = ViewBindings.findChildViewById(rootView, id);
      if (confirmAsapPick == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.timeConfirm;
      MaterialCardView timeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (timeConfirm == null) {
        break missingId;
      }

      id = R.id.timeConfirmText;
      TextView timeConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (timeConfirmText == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.txtSelectDateDescText;
      TextView txtSelectDateDescText = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectDateDescText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise it throws ClassCastException.
      return new SelectPickupDateScreenBinding((LinearLayout) rootView, addDateCard,
          confirmAsapPick, dateLayout, dateValue, timeConfirm, timeConfirmText, timeLayout,
          timeValue, txtSelectDateDescText);
    }
    // getResourceName gives the package-qualified name, in the form package:id/name, for the id
    // left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
