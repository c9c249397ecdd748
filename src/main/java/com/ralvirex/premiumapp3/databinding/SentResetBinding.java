/*
 * Wires the sent_reset layout to typed fields. inflate builds the view tree and passes its root to
 * bind. bind looks up each required child by id and either returns a binding holding them all or
 * throws, naming the first one it could not find. The root LinearLayout is kept twice, as rootView
 * and as sentResetBackground, so both refer to the same object.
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
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the sent_reset layout.
 */
public final class SentResetBinding implements ViewBinding {
  /**
   * Same object as sentResetBackground, because bind casts the passed root once for each.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sentResetBackground;

  @NonNull
  public final MaterialCardView sentResetConfirm;

  @NonNull
  public final IconicsImageView sentResetConfirmIcon;

  @NonNull
  public final TextView sentResetDescription;

  private SentResetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sentResetBackground, @NonNull MaterialCardView sentResetConfirm,
      @NonNull IconicsImageView sentResetConfirmIcon, @NonNull TextView sentResetDescription) {
    this.rootView = rootView;
    this.sentResetBackground = sentResetBackground;
    this.sentResetConfirm = sentResetConfirm;
    this.sentResetConfirmIcon = sentResetConfirmIcon;
    this.sentResetDescription = sentResetDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes produce no layout params and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root and uses parent only
    // for layout params. Attaching happens separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sent_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentResetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is the background view. If the layout's root is not a LinearLayout, this
      // cast throws ClassCastException before any id is checked, not the missing-view exception.
      LinearLayout sentResetBackground = (LinearLayout) rootView;

      id = R.id.sentResetConfirm;
      MaterialCardView sentResetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (sentResetConfirm == null) {
        break missingId;
      }

      id = R.id.sentResetConfirmIcon;
      IconicsImageView sentResetConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (sentResetConfirmIcon == null) {
        break missingId;
      }

      id = R.id.sentResetDescription;
      TextView sentResetDescription = ViewBindings.findChildViewById(rootView, id);
      if (sentResetDescription == null) {
        break missingId;
      }

      return new SentResetBinding((LinearLayout) rootView, sentResetBackground, sentResetConfirm,
          sentResetConfirmIcon, sentResetDescription);
    }
    // Only reached through a break. For example, with sentResetConfirmIcon absent, the first check
    // passes, id is R.id.sentResetConfirmIcon, and the message ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
