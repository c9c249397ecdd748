/*
 * Binds the fragment_custom_single_dialog layout: a FrameLayout root with a mainHolder card, a
 * title, a message text inside a scroll view, an edit field, and cancel and confirm cards, each
 * with its own label and icon. inflate creates the tree and passes it to bind. bind looks up all
 * eleven views under the root in the order the fields are declared, and stops at the first missing
 * one with a NullPointerException naming it. Only when every lookup succeeds are the views stored
 * in public final fields, with the root available from getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the fragment_custom_single_dialog layout.
 */
public final class FragmentCustomSingleDialogBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout. It is the only field not found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The cancel and confirm actions have the same shape: a card, a TextView label and an icon view,
   * six fields in all.
   */
  @NonNull
  public final MaterialCardView cancelButton;

  @NonNull
  public final TextView cancelButtonText;

  @NonNull
  public final IconicsImageView cancelIcon;

  @NonNull
  public final MaterialCardView confirmButton;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final IconicsImageView confirmIcon;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final MaterialCardView mainHolder;

  /**
   * Bound separately from messageTextView. bind requires both to exist but does not check that the
   * text sits inside the scroll view.
   */
  @NonNull
  public final ScrollView messageScrollView;

  @NonNull
  public final TextView messageTextView;

  /**
   * Like every field here, this one must resolve to a view. A layout without a title cannot be
   * bound, even if the title would not be shown.
   */
  @NonNull
  public final TextView titleTextView;

  private FragmentCustomSingleDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cancelButton, @NonNull TextView cancelButtonText,
      @NonNull IconicsImageView cancelIcon, @NonNull MaterialCardView confirmButton,
      @NonNull TextView confirmButtonText, @NonNull IconicsImageView confirmIcon,
      @NonNull EditText editTextView, @NonNull MaterialCardView mainHolder,
      @NonNull ScrollView messageScrollView, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonText = cancelButtonText;
    this.cancelIcon = cancelIcon;
    this.confirmButton = confirmButton;
    this.confirmButtonText = confirmButtonText;
    this.confirmIcon = confirmIcon;
    this.editTextView = editTextView;
    this.mainHolder = mainHolder;
    this.messageScrollView = messageScrollView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root without a parent, so it is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does so when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_custom_single_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Eleven checks run in order. If editTextView and titleTextView were both missing, the break
    // at editTextView fires first, so the message reports editTextView and the last four lookups
    // never run.
    missingId: {
      id = R.id.cancelButton;
      MaterialCardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelButtonText;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      IconicsImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialCardView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmButtonText;
      TextView confirmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonText == null) {
        break missingId;
      }

      id = R.id.confirmIcon;
      IconicsImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.editTextView;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      // mainHolder is looked up among the root's descendants. It is a separate view from the
      // FrameLayout root.
      id = R.id.mainHolder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.messageScrollView;
      ScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // FrameLayout fails here with ClassCastException.
      return new FragmentCustomSingleDialogBinding((FrameLayout) rootView, cancelButton,
          cancelButtonText, cancelIcon, confirmButton, confirmButtonText, confirmIcon, editTextView,
          mainHolder, messageScrollView, messageTextView, titleTextView);
    }
    // The id held at the break is turned into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
